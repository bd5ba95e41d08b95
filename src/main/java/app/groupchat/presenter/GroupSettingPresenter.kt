/*
 * Sends the group-chat requests for a sister group, namely a detail lookup, a mute change and
 * leaving, through the shared request helper, each posting a params map keyed by sistersGroupID.
 * Detail results go back to the attached view, while mute and quit report success through an
 * optional callback. Muting also broadcasts the team ID and a notify-type value on the event bus.
 */
package app.groupchat.presenter

import app.base.net.request
import app.groupchat.api.SisterGroupApi
import app.net.ApiClient
import app.net.ApiPresenter
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.groupChat.activity.GroupSettingActivity
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum

class GroupSettingPresenter: ApiPresenter<GroupSettingActivity>() {

    /**
     * Re-read through getView() on every access, so a view detached before the response arrives
     * makes the loaded info drop silently.
     */
    private val activity get() = getView()

    fun getGroupInfo(groupID: String) {
        val params = HashMap<String, Any>()
        params["sistersGroupID"] = groupID
        request({
            ApiClient.createService(SisterGroupApi::class.java).detailInformation(ApiClient.buildRequestBody(params))}, {
            activity?.onGroupInfoLoaded(it)
            }
        )
    }

    fun muteGroup(groupID: String, teamID: String, muteType: Int, onSuccess: (() -> Unit)?) {
        val params = HashMap<String, Any>()
        params["sistersGroupID"] = groupID
        params["type"] = muteType
        request({
            ApiClient.createService(SisterGroupApi::class.java).muteGroup(ApiClient.buildRequestBody(params))
        }, {
            onSuccess?.invoke()
            // The event carries the notify type's ordinal
            val typeNum = if (muteType == 1) TeamMessageNotifyTypeEnum.Mute.ordinal
            else TeamMessageNotifyTypeEnum.All.ordinal

            // Posted after the callback runs; muteType 1 yields Mute's ordinal, and any other
            // value, for example 0, yields All's.
            BusUtils.post("EVENT_TEAM_NOTIFY_CHANGE", Pair(teamID, typeNum))
        })
    }

    fun quitGroup(groupID: String, onSuccess: (() -> Unit)?) {
        val params = HashMap<String, Any>()
        params["sistersGroupID"] = groupID
        request({
            ApiClient.createService(SisterGroupApi::class.java).quitGroup(ApiClient.buildRequestBody(params))
        }, {
            // Unlike muting, a successful quit posts no bus event.
            onSuccess?.invoke()
        })
    }
}
