/*
 * Presenter base that adds two server calls for views implementing MessageGroupView, both sent
 * through the shared request helper with loading off. One enters a chat room with a user and opens
 * RoomChatActivity. The other fetches online users for a list of IDs and passes them to the view.
 */
package com.sellelin.destiny.module.message.fragment

import app.base.lib.module.message.api.ChannelUserApi
import app.message.presenter.RecentChannelPresenter
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.common.net.helper.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.message.bean.OnlineUserListBean

open class BaseMessagePresenter<V: MessageGroupView>: RecentChannelPresenter<V>() {


    fun enterRoomChat(userID: String){
        // With no connection it shows a toast and sends nothing.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance().getString(R.string.str_tips_not_net))
            return
        }
        val params = HashMap<String, Any>()
        params["targetUserID"] = userID
        request({
            val requestBody = ApiClient.buildRequestBody(params)
            ApiClient.createService(ChatApi::class.java).enterRoom(requestBody)
        },  { response->
            response?.let {
                // The activity opens whenever the response is non-null, even if roomInfo or its
                // roomID is null.
                RoomChatActivity.launch(1,userID, chatGroupId = it.roomInfo?.roomID)
            }
        }, showLoading = false
        )
    }

    fun getChannelUserInfo(userIDs:List<String>){
        val userInfo = hashMapOf<String,Any>()
        // joinToString's default separator sends the IDs as one string, e.g. ["a","b"] becomes "a,
        // b".
        userInfo["userIDList"] = userIDs.joinToString()
        request({
            val requestBody = ApiClient.buildRequestBody(userInfo)
            ApiClient.createService(ChannelUserApi::class.java).getOnlineUsers(requestBody)
        }, {bean: OnlineUserListBean? ->
            bean?.list?.let {
                view?.showOnlineUsers(it)
            }
        }
            ,object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?,data:Any?) {
                    super.showErrorToast(code, message,data)
                    // After the default error toast, the view still refreshes its content although
                    // no online list arrived.
                    view?.refreshContent()
                }
            }, showLoading = false

        )
    }
}
