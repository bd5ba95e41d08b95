/*
 * Joins a group for the current user. Once the server accepts, it records an analytics join event,
 * opens that group's chat and closes the hosting activity. The join type sent depends on the
 * stored user's gender flag.
 */
package com.sellelin.destiny.module.main.presenter

import app.analytics.event.GroupEvents
import app.group.chat.GroupNavigator
import app.groupchat.api.SisterGroupApi
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.net2.request
import com.sellelin.destiny.helper.bean.ShareEnterGroupBO
import com.sellelin.destiny.module.main.activity.ShareEnterGroupActivity

class ShareEnterGroupPresenter : ApiPresenter<ShareEnterGroupActivity>() {

    fun onShareResult(bo: ShareEnterGroupBO?){

    }

    fun addSisterGroup(groupID: String, teamID: String) {
        val bo = UserRepository.instance.getUser()
        val map = HashMap<String, Any>()
        map["groupID"] = groupID
        // Female users join with type 3. Everyone else, including when no user is stored, joins
        // with type 1.
        map["type"] = if (bo?.isFeMale == true) 3 else 1
        request({
            ApiClient.instance.createService(SisterGroupApi::class.java)
                .joinGroup(ApiClient.instance.buildRequestBody(map))
        }, {

            // Event fields come from the response's group and fall back to an empty name, creator
            // id 0 and an empty nickname when missing.
            GroupEvents.instance.joinGroup(
                it?.myGroup?.groupID.toString(),
                it?.myGroup?.name ?: "",
                it?.myGroup?.creatorInfo?.id?.toIntOrNull() ?: 0,
                it?.myGroup?.creatorInfo?.nickname ?: "",
                false,
                "招募邀请"
            )

            // only this flag is passed, the other options keep their defaults
            GroupNavigator.INSTANCE.openGroup(groupID, teamID, false, true, false, "")
            // The activity is finished only on success and after navigation starts, so a failed
            // join leaves the screen open.
            getActivity()?.finish()

        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
            }
        })

    }
}
