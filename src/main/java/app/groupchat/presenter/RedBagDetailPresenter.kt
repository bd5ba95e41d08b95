/*
 * Fetches the record of one red packet by its ID through RedPacketApi and hands it to
 * GroupRedBagDetailActivity's bindDetail.
 */
package app.groupchat.presenter

import app.groupchat.api.RedPacketApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.net.ext.request
import com.sellelin.destiny.module.groupChat.activity.GroupRedBagDetailActivity
import com.sellelin.destiny.module.groupChat.bean.RedBagDetailBean

class RedBagDetailPresenter : ApiPresenter<GroupRedBagDetailActivity>() {

    fun getRedBagDetail(redPacketID: Int) {
        val params = HashMap<String, Any>()
        params["redPacketID"] = redPacketID
        request({
            val apiClient = ApiClient
            val service = apiClient.createService(RedPacketApi::class.java)
            val buildRequestBody = apiClient.buildRequestBody(params)
            service.getRecord(buildRequestBody)
        }, { bean: RedBagDetailBean? ->
            if (null != bean) {
                getView()?.bindDetail(bean)
            }
        }, object : ApiErrorHandler() {
            // The override only calls the parent, so errors show the default toast and the view
            // gets no error callback.
            override fun showErrorToast(code: Int, msg: String?, obj: Any?) {
                super.showErrorToast(code, msg, obj)
            }
        })
    }

}
