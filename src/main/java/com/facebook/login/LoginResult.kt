package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * A DTO wrapping the results of a login attempt. On success, accessToken and
 * authenticationToken will be populated,
 *
 * @property accessToken The [AccessToken] obtained by a successful login.
 * @property authenticationToken The AuthenticationToken obtained by a successful login.
 * @property recentlyGrantedPermissions The all permissions that the
 * user consented to.
 * @property recentlyDeniedPermissions The all permissions that the
 * user did not consent to.
 */
data class LoginResult @JvmOverloads constructor(
    val accessToken: AccessToken,
    // The AuthenticationToken obtained by a successful login.
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
)
