/*
 * Serializable holder whose seven nullable string properties all default to null, so it can be
 * built empty and filled by assignment later.
 */
package com.sellelin.destiny.helper.bean

import java.io.Serializable

data class TraceBean(
    var stsAccessKeyId: String? = null,
    var stsAccessKeySecret: String? = null,
    var stsSecurityToken: String? = null,
    var slsEndpoint: String? = null,
    var slsProject: String? = null,
    var slsLogstore: String? = null,
    var traceInstantId: String? = null
) : Serializable
