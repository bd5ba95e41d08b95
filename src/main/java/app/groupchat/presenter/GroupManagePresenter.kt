/*
 * Loads a group's manager list for the manage screen and removes managers from it. Both calls
 * check connectivity first and show a toast instead of sending when offline. loadManageList
 * fetches without a loading indicator and hands a non-null result to the activity. removeManager
 * deletes one manager, then removes the adapter row at the given position.
 */
package app.groupchat.presenter

import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiPresenter
import base.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.activity.GroupManageActivity

class GroupManagePresenter : ApiPresenter<GroupManageActivity>() {

    fun loadManageList(groupID: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            return
        }
        val params = HashMap<String, Any>()
        params["sistersGroupID"] = groupID
        request({
            ApiClient.instance.createService(SisterGroupApi::class.java)
                    .groupManager(ApiClient.instance.buildRequestBody(params))
        }, {
            // A null response leaves the current list on screen unchanged.
            if (it != null) {
                view?.showGroupManageList(it)
            }
        }, showLoading = false)

    }

    fun removeManager(groupID: String, targetUserID: String, position: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            return
        }
        val params = HashMap<String, Any>()
        // This request keys the group as "groupID", while loadManageList sends "sistersGroupID".
        params["groupID"] = groupID
        params["targetUserID"] = targetUserID
        request({
            ApiClient.instance.createService(SisterGroupApi::class.java)
                    .deleteManager(ApiClient.instance.buildRequestBody(params))
        }, {
            // The position is the one passed in when the request started, so it must still point
            // to targetUserID's row when the response arrives.
            view?.removeAdapterItem(position)
        })
    }

}
