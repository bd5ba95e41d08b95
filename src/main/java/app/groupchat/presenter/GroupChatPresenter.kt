/*
 * Runs the in-group network calls for GroupChatActivity: entering a group, listing its friend
 * rooms and sending a gift, each after a connectivity check that toasts and returns when offline.
 * Results go to the activity through getActivity(), except the room list, which goes to a
 * caller-supplied callback. Entering a group has its own error path: four specific server codes
 * show a confirmation popup, post bus events and quit the team through MessageManager, while other
 * codes fall back to the base handler. Sending a gift disables its source view until a success or
 * error response enables it again.
 */
package app.groupchat.presenter

import android.view.View
import androidx.core.content.ContextCompat
import app.chat.message.util.MessageManager
import app.groupchat.api.SisterGroupGiftApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.activity.GroupChatActivity
import com.sellelin.destiny.module.groupChat.bean.GirlFriendDateBean
import com.sellelin.destiny.module.login.bean.UserInfoBO
import com.ixveno.baselibrary.popup.ConfirmPopup

class GroupChatPresenter : ApiPresenter<GroupChatActivity>() {

    fun enterGroup(groupID: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val param = HashMap<String, Any>()
        param["groupID"] = groupID
        // This call is made with loading and the error toast flags switched off.
        request(
            block = { ApiClient.instance.createService(SisterGroupGiftApi::class.java).enterGroup(ApiClient.instance.buildRequestBody(param)) },
            success = {
                getActivity()?.bindGroupInfo(it)
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, throwable: Any?) {
                    // Returns early when no activity is attached, so no popup, bus event or team
                    // cleanup runs.
                    if (getActivity() == null) return
                    // Only these four codes take the exit path; any other code goes to the base
                    // handler.
                    if (code == 175 || code == 181 || code == 183 || code == 207) {
                        getActivity()!!.let {
                            ConfirmPopup(
                                it,
                                false,
                                "",
                                null,
                                null,
                                null,
                                msg,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                true,
                                null,
                                MainApplication.instance.getString(R.string.str_got_it),
                                ContextCompat.getColor(MainApplication.instance, R.color.c_111118),
                                null,
                                null,
                                true,
                                {
                                    // The exit event waits for this popup callback, while the
                                    // error and removal events below are posted at once, before
                                    // the user responds.
                                    BusUtils.post("EVENT_GROUP_EXIT",groupID)
                                },
                                null,
                                null
                            ).showAtCenter()
                        }
                        BusUtils.post("EVENT_SISTER_GROUP_ERROR")
                        // teamId and isManager are read from the activity again; comparing
                        // isManager to true turns a null into false.
                        MessageManager.quitTeam2(getActivity()?.teamId, getActivity()?.isManager == true)
                        // A null teamId is posted as an empty string.
                        BusUtils.post("EVENT_TEAM_REMOVE", getActivity()?.teamId ?: "")
                    } else super.showErrorToast(code, msg, throwable)
                }
            },
            showLoading = false,
            showErrorToast = false,
        )
    }

    /**
     * The result goes to callBack rather than the activity; a null callBack drops it, and callBack
     * is never invoked when offline.
     */
    fun getFriendRoomList(groupID: String, callBack : ((GirlFriendDateBean) -> Unit)?) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        val param = HashMap<String, Any>()
        param["groupID"] = groupID
        request(
            block = { ApiClient.instance.createService(SisterGroupGiftApi::class.java).friendRoomList(ApiClient.instance.buildRequestBody(param)) },
            success = {
                callBack?.invoke(it)
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, throwable: Any?) {
                    // The override only delegates to the base handler.
                    super.showErrorToast(code, msg, throwable)
                }
            }
        )
    }

    fun sendGift(bo: UserInfoBO?, giftId: Int, giftNum: Int, groupID: String, sourceView: View?) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.instance.getString(R.string.str_tips_not_net))
            return
        }
        // The view is disabled before the request to block repeat taps; the offline return happens
        // before this line, so it never leaves the view disabled.
        sourceView?.isEnabled = false
        val param = HashMap<String, Any>()
        // A null user sends an empty string as targetUserID.
        param["targetUserID"] = bo?.id ?: ""
        param["giftID"] = giftId
        param["giftNum"] = giftNum
        param["groupID"] = groupID
        request(
            block = { ApiClient.instance.createService(SisterGroupGiftApi::class.java).sendGift(ApiClient.instance.buildRequestBody(param)) },
            success = {
                sourceView?.isEnabled = true
                getActivity()?.handleSuperLike(it)
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, throwable: Any?) {
                    // The view is enabled on failure too; the code and message then go to the
                    // activity, and super is not called.
                    sourceView?.isEnabled = true
                    getActivity()?.handleSendGiftError(code, msg)
                }
            },
            showErrorToast = true,
        )
    }
}
