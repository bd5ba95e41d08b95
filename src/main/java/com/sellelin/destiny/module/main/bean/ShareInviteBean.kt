/*
 * Serializable share-invite data: texts, button label, show-action flag and an optional user
 * profile.
 */
package com.sellelin.destiny.module.main.bean

import java.io.Serializable

data class ShareInviteBean(
    var showAction: Boolean,
    var userInfo: ShareUserInfoBO?,
    var title: String,
    var content: String,
    var desc: String,
    var button: String
) : Serializable
