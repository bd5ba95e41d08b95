/*
 * Loads one page of a group's contribution ranking. It checks the network, then posts the group ID
 * and page number to SisterGroupApi.contributionList. A non-null result is handed to the attached
 * activity's showRankList.
 */
package com.sellelin.destiny.module.groupChat.activity

import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiPresenter
import app.library.request.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.bean.GroupRankListBean

class GroupRankListPresenter : ApiPresenter<GroupRankListActivity>() {
    private val activity: GroupRankListActivity?
        get() = view

    fun getContributionList(groupID: String, pageNum: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance().getString(R.string.str_tips_not_net))
            return
        }
        val map = HashMap<String, Any>()
        map["groupID"] = groupID
        map["pageNum"] = pageNum
        // showLoading is set to false here, while the manager application request leaves it at its
        // default. A null result is dropped without telling the activity.
        request({
            ApiClient.createService(SisterGroupApi::class.java)
                    .contributionList(ApiClient.buildRequestBody(map))
        }, { result: GroupRankListBean? ->
            if (result != null) {
                activity?.showRankList(result)
            }
        }, showLoading = false)
    }
}
