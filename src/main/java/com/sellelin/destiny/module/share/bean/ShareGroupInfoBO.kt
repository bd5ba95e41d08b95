/*
 * Serializable data class that holds a group's ID, name and avatar as strings.
 */
package com.sellelin.destiny.module.share.bean

import java.io.Serializable

data class ShareGroupInfoBO(var groupID: String, var groupName: String, var groupAvatar: String) : Serializable
