/*
 * One fan or follow entry: numeric user ID, avatar, nickname and status code.
 */
package com.sellelin.destiny.module.userhome.bean

import java.io.Serializable

data class FansFollowBO(var userID: Int,
                        var userAvatar: String,
                        var nickname: String,
                        var status: Int
) : Serializable
