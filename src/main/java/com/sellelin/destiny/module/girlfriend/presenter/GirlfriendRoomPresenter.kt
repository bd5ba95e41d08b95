/*
 * Sends girlfriend-room requests through App.api; each method builds a parameter map, creates a
 * GirlFriendApi service from ApiClient and passes a success lambda and an ApiErrorHandler. Results
 * go to the attached GirlfriendRoomContentView or to lambdas supplied by the caller. Some error
 * handlers fall back to the default ApiErrorHandler behaviour, and others swallow the error.
 * closeRoom hands its result to showTableUsers, which updates GirlFriendHelper's joined-user list
 * before rendering. getTableGirls keeps its response in chooseFriendBean so it can be read after
 * the call.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import android.view.View
import app.net.ApiClient
import app.net.ApiErrorHandler
import com.sellelin.destiny.module.girlfriend.api.GirlFriendApi
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo
import com.sellelin.destiny.module.girlfriend.bean.FriendCloseRoomBean
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView

/**
 * 女友界面presenter
 */
class GirlfriendRoomPresenter : BasePresenter<GirlfriendRoomContentView>() {

    /**
     * The caller disables button beforehand; this method re-enables it only in the error path,
     * because the success lambda is empty.
     */
    fun maleApplyOnline(isAutoApply: Boolean, button: View) {
        val params = HashMap<String, Any>()
        // The same isApply and userType values are sent whether or not isAutoApply is set; the
        // flag only changes how errors are handled.
        params.put("isApply", GirlFriendHelper.Status.YES)
        params.put("userType", GirlFriendHelper.UserType.FEMALE)
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .maleApplyOnline(ApiClient.instance.buildRequestBody(params))
            },
            {},
            object : ApiErrorHandler() {
                override fun onError(code: Int, msg: String?, data: Any?) {
                    // an automatic apply fails silently and only resets the apply state
                    if (!isAutoApply) {
                        super.onError(code, msg, data)
                    } else {
                        view?.showApplyStatus(false)
                    }
                    button.isEnabled = true
                }
            })
    }

    //心动礼物接口
    fun girlFriendsendGift(view: View? = null, giftId: Int, mid: Int) {
        // The parameter named view shadows the presenter's view, so the presenter's view is
        // reached through getView() below.
        val params = HashMap<String, Any>()
        params["giftId"] = giftId
        params["mid"] = mid
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .sendGift(ApiClient.instance.buildRequestBody(params))
            },
            {
                // A null response skips this block, so the sending view stays disabled and no
                // result is shown.
                it?.let { info ->
                    view?.isEnabled = true
                    getView()?.showHeartGiftResult(info)
                }
            },
            object : ApiErrorHandler() {
                // Overriding without calling super replaces the default error handling with the
                // view's own failure display.
                override fun onError(code: Int, msg: String?, data: Any?) {
                    view?.isEnabled = true
                    getView()?.showSendGiftFailed(code, msg)
                }
            })
    }

    fun kickUser(mid: String?) {
        val params = HashMap<String, Any?>()
        params["mid"] = mid
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .kickUser(ApiClient.instance.buildRequestBody(params))
            },
            {},
            object : ApiErrorHandler() {})
    }

    /**
     * Callers get the parsed DiceGameInfo on success and null on any error, so a null argument is
     * the only failure signal.
     */
    fun rockDice(onSuccess: ((DiceGameInfo?) -> Unit)?) {
        val params = HashMap<String, Any>()
        params["status"] = 3
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .rockDice(ApiClient.instance.buildRequestBody(params))
            },
            { onSuccess?.invoke(it) },
            object : ApiErrorHandler() {
                override fun onError(code: Int, msg: String?, data: Any?) {
                    onSuccess?.invoke(null)
                }
            })
    }

    //骰子游戏重新开始
    fun restartDice() {
        val params = HashMap<String, Any>()
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .restartDice(ApiClient.instance.buildRequestBody(params))
            },
            {},
            object : ApiErrorHandler() {
                // This only calls the parent handler, so errors get the same default treatment as
                // an empty ApiErrorHandler.
                override fun onError(code: Int, msg: String?, data: Any?) {
                    super.onError(code, msg, data)
                }
            })
    }

    //关闭盲盒
    fun closeBoss(mid: String?, onSuccess: () -> Unit) {
        // mid may be null and is put into the request map as is; onSuccess runs only when the
        // request succeeds.
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .closeBoss(ApiClient.instance.buildRequestBody(hashMapOf("mid" to mid)))
            },
            { onSuccess.invoke() },
            object : ApiErrorHandler() {})
    }

    fun closeMusic(onSuccess: (() -> Unit)?) {
        val params = HashMap<String, Any>()
        params.put("tableMusicStatus", GirlFriendHelper.StatusMusic.CLOSE)
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .closeMusic(ApiClient.instance.buildRequestBody(params))
            },
            { onSuccess?.invoke() },
            object : ApiErrorHandler() {
                override fun onError(code: Int, msg: String?, data: Any?) {
                    super.onError(code, msg, data)
                }
            })
    }

    /**
     * Errors are swallowed, so a failed close leaves the view unchanged. On success the bean's
     * avatar is replaced by avatarUrl before it is displayed.
     */
    fun closeRoom(needTip: Boolean, friendRoomId: String?, avatarUrl: String?) {
        val params = HashMap<String, Any?>()
        params.put("friendRoomId", friendRoomId)
        params.put("userType", GirlFriendHelper.UserType.FEMALE)
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .closeRoom(ApiClient.instance.buildRequestBody(params))
            },
            {
                it?.let { bean ->
                    bean.avatar = avatarUrl
                    showTableUsers(bean, needTip)
                }
            },
            object : ApiErrorHandler() {
                override fun onError(code: Int, msg: String?, data: Any?) {}
            })
    }

    fun showTableUsers(bean: FriendCloseRoomBean, needTip: Boolean) {
        // When no view is attached, GirlFriendHelper's joined-user list is also left untouched.
        if (isViewAttached) {
            var joinedUsers = ArrayList<String>()
            if(bean.mainUserInfo != null){
                // Null ids become empty strings, so each entry still takes one slot. For example,
                // a main slaveId "a" and friends with mids "b" and null give ["a", "b", ""].
                joinedUsers.add(bean.mainUserInfo?.slaveId?:"")
            }
            if(bean.friendUserList != null && bean.friendUserList.size>0){
                for(item in bean.friendUserList){
                    joinedUsers.add(item.mid?:"")
                }
            }
            // The helper gets the main user first, followed by the friends in list order.
            GirlFriendHelper.updateJoinedUsers(joinedUsers)
            view?.showTableUsers(bean,needTip)
        }
    }

    fun getTableGirls() {
        val params = HashMap<String, Any>()
        App.api(
            {
                ApiClient.instance.createService(GirlFriendApi::class.java)
                    .getTableGirls(ApiClient.instance.buildRequestBody(params))
            },
            { response ->
                chooseFriendBean = response
                // The stored field is passed on, not the raw lambda argument, so view and field
                // hold the same object.
                view?.showTableGirls(chooseFriendBean)
            },
            object : ApiErrorHandler() {}
        )
    }

    /**
     * Null until getTableGirls succeeds; each success overwrites it, even with a null response.
     */
    var chooseFriendBean:ChooseFriendBean? = null
}
