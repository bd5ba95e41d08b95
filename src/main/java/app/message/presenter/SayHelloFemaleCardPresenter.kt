/*
 * Requests the chat user cards for a list of user IDs and hands them to the female card list
 * activity. Without a connection it shows the no-network toast and returns before any request. The
 * IDs are sent as one comma-joined targetUserIDList field. A null list or any API error calls
 * onLoadingStarted on the view, while a non-null list goes to onCardDataLoaded together with the
 * original ids.
 */
package app.message.presenter

import app.base.ext.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.message.activity.SayHelloFemaleCardListActivity
import com.sellelin.destiny.module.tabmain.api.MainApiService

class SayHelloFemaleCardPresenter : ApiPresenter<SayHelloFemaleCardListActivity>() {

    fun getCurrentView(): SayHelloFemaleCardListActivity? = view

    fun loadCardList(ids: MutableList<String>) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            getCurrentView()?.onLoadingStarted()
            return
        }
        val map: HashMap<String, Any> = hashMapOf()
        val idsString = StringBuilder()
        ids.forEach { idsString.append("${it},") }
        "targetUserIDList " + ids
        // Strips the trailing comma, so [x, y, z] gives "x,y,z". An empty ids list skips this
        // branch and stores the empty builder.
        if (idsString.endsWith(",")) {
            map["targetUserIDList"] = idsString.substring(0, idsString.length - 1)
        } else {
            map["targetUserIDList"] = idsString
        }

        request(
            apiCall = {
                ApiClient.instance.let { apiClient ->
                    apiClient.createService(MainApiService::class.java).getChatUserList(apiClient.buildRequestBody(map))
                }
            },
            onSuccess = {
                if (it?.list == null) {
                    getCurrentView()?.onLoadingStarted()
                } else {
                    getCurrentView()?.onCardDataLoaded(it.list!!, ids)
                }
            },
            onError = object : ApiErrorHandler() {
                // Shows the base error toast first, then notifies the view if one is still
                // attached.
                override fun showErrorToast(code: Int, message: String?, data: Any?) {
                    super.showErrorToast(code, message, data)
                    getCurrentView()?.onLoadingStarted()
                }
            },
            showLoading = false
        )
    }


}
