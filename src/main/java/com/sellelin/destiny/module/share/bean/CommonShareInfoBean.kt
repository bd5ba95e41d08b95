/*
 * Serializable data class that groups the group info, room info, share title and content, two
 * image strings and a ShareUrlBO in one object.
 */
package com.sellelin.destiny.module.share.bean

import com.sellelin.destiny.module.dance.bean.ShareUrlBO
import java.io.Serializable

data class CommonShareInfoBean(var groupInfo: ShareGroupInfoBO, var roomInfoBO: ShareRoomInfoBO,
                               var shareTitle: String, var shareContent: String, var shareImageWeb: String,
                               var shareImage: String, var shareUrl: ShareUrlBO) : Serializable
