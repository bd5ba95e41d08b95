/*
 * Suspending fetch of room members: params are wrapped by buildRequestBody and sent to
 * getRoomUserList, and the RoomMemberInfoBean response is returned unchanged.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import app.net.ApiClient
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.RoomMemberInfoBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

suspend fun memberInfoRequest(params: Map<String, Any?>): BaseResponseBean<RoomMemberInfoBean> {
    return ApiClient.instance.createService(GirlFriendApi::class.java).getRoomUserList(ApiClient.instance.buildRequestBody(params))
}
