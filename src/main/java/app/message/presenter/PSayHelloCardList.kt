/*
 * Fetches user data for a list of ids and passes it to the card list activity. getCardList joins
 * the ids into one comma-separated field, sends it, and calls onDataLoaded with the response list
 * and the original ids. When the device is offline, the response list is missing, or the server
 * returns an error, it calls onRefreshStart instead.
 */
package app.message.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.message.activity.SayHelloCardListActivity
import com.sellelin.destiny.module.tabmain.api.MainApiService

class PSayHelloCardList : ApiPresenter<SayHelloCardListActivity>() {

    fun getCardList(ids: MutableList<String>){
        if(!NetworkUtils.isConnected()){
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            activity?.onRefreshStart()
            return
        }
        val params = HashMap<String,Any>()
        var idString = StringBuilder()
        var timIds: String? = null
        for (i in ids!!) {
            // Every id gets a trailing comma, so ["7","9"] builds "7,9,".
            idString.append(i + ",")
        }
        "targetUserIDList " + ids
        // drop the trailing comma
        if (idString.contains(",")) {
            // This drops only the last comma, so the example becomes "7,9".
            timIds = idString.substring(0, idString.length -1)
            params["targetUserIDList"] =timIds
        } else {
            // This branch is reached only when ids is empty, since any id adds a comma, and the
            // empty builder itself goes into the map.
            params["targetUserIDList"] =idString
        }

        request({
            ApiClient.createService(MainApiService::class.java).getChatUserList(ApiClient.buildRequestBody(params))
        }, success = {
            if (it?.list == null) {
                activity?.onRefreshStart()
            } else {
                // The original ids are passed along unchanged with the returned list.
                activity?.onDataLoaded(it.list!!, ids)
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                activity?.onRefreshStart()
            }
        }, isShowDialog = false)
    }


}
