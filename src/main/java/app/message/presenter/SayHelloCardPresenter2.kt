/*
 * Loads say-hello card users by joining the given IDs into one comma-separated targetUserIDList
 * field and posting it through getChatUserList without a loading indicator. A null list calls
 * getListFailure on the view. Otherwise the list and the original ids go to removeBlockedUsers.
 * Request errors go to SayHelloCardCallback with the same showError flag.
 */
package app.message.presenter

import app.base.ext.request
import app.net.ApiClient
import app.net.ApiPresenter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.message.widget.SayHelloCardView
import com.sellelin.destiny.module.tabmain.api.MainApiService

class SayHelloCardPresenter2 : ApiPresenter<SayHelloCardView>() {

    /**
     * Exposes the attached view, or null when none is attached, so SayHelloCardCallback can report
     * failures to it.
     */
    fun getCurrentView(): SayHelloCardView? = view


    fun loadCardList(ids: MutableList<String>, showError: Boolean = false) {
        // Only when showError is true does a failed NetworkUtils.isConnected() check stop here. Silent loads
        // still send the request and leave failures to SayHelloCardCallback.
        if (!NetworkUtils.isConnected() && showError) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            getCurrentView()?.getListFailure()
            return
        }
        val map: HashMap<String, Any> = hashMapOf()

        val idsString = StringBuilder()
        ids.forEach { idsString.append("${it},") }
        // Drops the trailing comma: ids [a, b] build "a,b," and send "a,b". An empty list skips
        // this branch and stores the empty StringBuilder itself as the value.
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
                    getCurrentView()?.getListFailure()
                } else {
                    getCurrentView()?.removeBlockedUsers(it.list!!, ids)
                }
            },
            onError = SayHelloCardCallback(showError,this),
            showLoading = false
        )
    }


}
