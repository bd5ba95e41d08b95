/*
 * Asks the server to enter a given user's room and, when the reply carries a room ID, opens the
 * room chat screen for it. requestUserRoom builds the request and hands NetRequestHelper a builder
 * for ChatApi.enterRoom, a success callback and an error handler.
 */
package com.sellelin.destiny.module.tabmain.dynamic2

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.AudienceInfoBean
import com.sellelin.destiny.module.tabmain.fragment.MainTabFragment

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.net2.NetRequestHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class UserRoomPresenter : ApiPresenter<MainTabFragment>() {

    fun requestUserRoom(userID: String) {
        // When there is no connection, no request is built and the user only sees the
        // not-connected toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.context.getString(R.string.str_tips_not_net))
            return
        }
        val params: HashMap<String, Any> = hashMapOf()
        // The target user travels under this key; ApiClient.buildRequestBody turns the map into
        // the request body.
        params["targetUserID"] = userID
        NetRequestHelper.requestData(
            CoroutineScope(Dispatchers.IO),
            requestBuilder = {
                ApiClient.instance
                    .createService(ChatApi::class.java)
                    .enterRoom(ApiClient.instance.buildRequestBody(params))
            },
            doWhenSuccessed = { audienceInfo: AudienceInfoBean? ->
                if (audienceInfo != null) {
                    // If the reply is null or its roomID is missing, nothing is launched, because
                    // return@requestData leaves this success lambda before launch runs.
                    RoomChatActivity.launcher.launch(
                        type = 1,
                        userId = userID,
                        roomId = audienceInfo.roomInfo?.roomID ?: return@requestData
                    )
                }
            },
            onRequestError = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String, data: Any?) {
                    super.showErrorToast(code, msg, data)
                }
            }
        )
    }
}
