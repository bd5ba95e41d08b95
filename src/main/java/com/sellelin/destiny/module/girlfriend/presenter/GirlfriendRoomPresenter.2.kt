/*
 * Runs the room screen's server calls: each public method builds a string-keyed parameter map and
 * passes it, with a call object or lambda, to the inherited request helper. Results go either to
 * the view from getView() or to a callback the caller supplies. Shared state is small:
 * tableGirlsJob holds the self-rescheduling table-girls poll, and chatRoomId with
 * messageSubscription hold the single live ChatRoomSession. startMessagePolling opens that
 * session; releaseResources or clearLoadingView exits it, and clearLoadingView also stops the
 * poll. Both seat-application methods send their errors through handleErrorCode, which resets the
 * view's apply flag and decides whether the default toast shows.
 */
package com.sellelin.destiny.module.girlfriend.presenter

import android.app.Activity
import android.view.View
import app.chat.event.ChatRoomSession
import app.groupchat.presenter.EmptyCallback
import app.http.request
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.bean.DiceGameInfo
import com.sellelin.destiny.module.girlfriend.bean.FriendCloseRoomBean
import com.sellelin.destiny.module.girlfriend.bean.KTVInfoBO
import com.sellelin.destiny.module.girlfriend.bean.MusicOpenBean
import com.sellelin.destiny.module.girlfriend.bean.SendWineBean
import com.sellelin.destiny.module.girlfriend.invite.SpellTableHelper
import com.sellelin.destiny.module.girlfriend.popupwindow.TableUserPopupWindow
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.utils.DialogHelper
import com.sellelin.destiny.utils.MainThread
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GirlfriendRoomPresenter : ApiPresenter<GirlfriendRoomContentView>() {

    /**
     * Built once when the presenter is created and used by showShareDialog and showActivityPopup;
     * it is declared nullable, so both use safe calls.
     */
    val dialogHelper: DialogHelper? = DialogHelper().build()
    /**
     * Set by startMessagePolling; clearLoadingView and releaseResources both exit it, but only
     * releaseResources clears the reference.
     */
    private var messageSubscription: ChatRoomSession? = null
    /**
     * A non-empty value makes startMessagePolling return early, so only one session is opened; it
     * is cleared by the session's failure callback and by releaseResources.
     */
    private var chatRoomId: String? = null
    /**
     * The current wait or fetch chain; getTableGirls cancels it before replacing it, so at most
     * one is kept.
     */
    private var tableGirlsJob: Job? = null

    /**
     * Polls the table-girls list: a direct call with isSchedule false fetches page 1 at once, and
     * both success and error then call back with true, which waits 300,000 ms (five minutes) and
     * fetches again. The loop only ends when clearLoadingView cancels the job.
     */
    fun getTableGirls(isSchedule: Boolean = false) {
        // Cancelling first keeps a single chain; without it, each extra direct call would start
        // another parallel five-minute loop.
        tableGirlsJob?.cancel()

        if (isSchedule) {
            // A new MainScope is created for each wait, so the stored job is the only handle that
            // can stop it.
            tableGirlsJob = MainScope().launch {
                delay(300_000L)
                getTableGirls(false)
            }
        } else {
            val param: MutableMap<String, Any> = hashMapOf()
            param["pageNum"] = 1
            request(GetTableGirlsCoroutine(param), {
                getView()?.showInviteGirls(it)
                getTableGirls(true)
            }, object : ApiErrorHandler() {
                // No toast is shown, and polling continues after the error.
                override fun showErrorToast(code: Int, msg: String, data: Any?) {
                    getTableGirls(true)
                }
            })
        }
    }

    fun fetchRoomState(friendRoomID: String) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        // The success lambda is empty, so only the error path through ForwardingCallback does
        // anything.
        request(RestartDiceCoroutine(param), {

        }, ForwardingCallback())
    }

    fun fetchDiceGame(
        friendRoomID: String,
        ignoreData: ((diceGameInfo: DiceGameInfo?) -> Unit)?
    ) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        // ignoreData gets the DiceGameInfo on success, and DiceFailureCallback is given the same
        // callback for the failure path.
        request(RockDiceCoroutine(param), {
            ignoreData?.invoke(it)
        }, DiceFailureCallback(ignoreData))
    }

    fun sendWine(targetUserID: Int, num: Int, relateID: Int, callback: ((success: Boolean) -> Unit)?) {
        val param = hashMapOf<String, Any>()
        param["targetUserID"] = targetUserID
        param["num"] = num
        param["relateID"] = relateID
        // callback receives true on success; RequestErrorCallback wraps the same callback for
        // failures.
        request(SendWineCall(param), { callback?.invoke(true) }, RequestErrorCallback(callback))
    }

    fun fetchWine(friendRoomID: String, callback: ((data: SendWineBean) -> Unit)?) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        // Only a success handler is passed, unlike sendWine.
        request(SendWineListCall(param), SendWineSuccessCallback(callback))
    }

    fun rollDice(friendRoomID: String, diceNum: Int, callback: (() -> Unit)?) {
        val param = hashMapOf<String, Any>()
        // The id goes out under roomID, not friendRoomID as in most calls here, and the count goes
        // under diceAmount.
        param["roomID"] = friendRoomID
        param["diceAmount"] = diceNum
        request(SetDiceNumCall(param), CompleteNotifier(callback), EmptyErrorCallback())
    }

    fun setChatRoomId(id: String?) {
        chatRoomId = id
    }

    /**
     * Has an empty body, so the call in the session failure callback has no effect.
     */
    fun setLoading(isLoading: Boolean) {
    }

    // 获取在线成员
    fun loadRoomMember(friendRoomID: String) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        request({ memberInfoRequest(param) }, {
            // A null body is ignored, so the view keeps its previous member list.
            it?.let {
                getView()?.updateMemberInfo(it)
            }
        })
    }

    fun fetchFriendRoomView(friendRoomID: String, view: View, isForgive: Boolean) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        // RoomActionCallback gets isForgive, this presenter and the passed view for the failure
        // path.
        request({ publishRoomRequest(param) }, {
            getView()?.refreshRoomInfo(true)
        }, RoomActionCallback(isForgive, this, view))
    }

    fun fetchUserCoins(friendRoomID: String, onSuccess: ((userCoins: Int) -> Unit)) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        // onSuccess is reached only through PrivateStatusCallback, which handles the setPrivate
        // result; no error handler is passed.
        request({ setPrivate(param) }, PrivateStatusCallback(onSuccess))

    }

    fun updateAvatar(friendRoomID: String, avatarUrl: String, refreshRoomInfo: Boolean) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        // Only friendRoomID is sent; avatarUrl and refreshRoomInfo go to the result callback
        // alone, and this is the only call here that passes bindLifecycle = false.
        request(CloseRoomCoroutine(param), CloseRoomResultCallback(avatarUrl,this,
            refreshRoomInfo
        ), EmptyCallback(), bindLifecycle = false)
    }
    fun fetchKtvInfo(friendRoomID: String, musicID: String, callback: (ktvInfoBO: KTVInfoBO?) -> Unit) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        param["musicID"] = musicID
        // The same callback is wrapped for both success and error, and its parameter is nullable.
        request({ ktvMusicInfoRequest(param) },KtvInfoCallbackAdapter(callback),KtvInfoNetCallback(callback))
    }


    fun loadRoomInfo(friendRoomID: String) {
        val params = hashMapOf<String, Any>()
        params["friendRoomID"] = friendRoomID
        request({ openAllDice(params) }, EmptyResultHandler,WarningLogger())

    }
    fun fetchFriend(targetUserID: Int, type: Int, callback: ((success: Boolean) -> Unit)? = null) {
        // When offline a short toast is shown and nothing is sent, so callback is never invoked in
        // that case.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        val param = hashMapOf<String, Any>()
        param["targetUserID"] = targetUserID
        param["type"] = type
        request(FollowOrUnfollowCall(param),FollowStatusCallback(callback,this,targetUserID),PassThroughLogger(), showLoading = false)
    }
    fun sendDrink(friendRoomID: String,drinkType:Int,onCompleted: (success: Boolean) -> Unit) {
        val param = hashMapOf<String, Any>()
        param["roomID"] = friendRoomID
        // drinkType is a non-null Int, so this block always adds it.
        drinkType?.run { param["drinkType"] = this }
        request({ wineDrinkRequest(param) },WineDrinkShareHandler(onCompleted),CabinetNetCallback(onCompleted))
    }

    //关注or取关状态
    fun getShowFriendStatus(targetUserID: Int, onSuccess: (followStatus:Boolean)-> Unit){
        val param = hashMapOf<String, Any>()
        param["targetUserID"] = targetUserID
        // onSuccess receives a Boolean follow status through FollowStatusCallback2, and errors go
        // to SilentLogger.
        request({ getFollowStatus(param) },FollowStatusCallback2(onSuccess),SilentLogger())

    }

    fun changeMusic(
        friendRoomID: String, musicID: String,
        type: Int
    ) {
        val params = hashMapOf<String, Any>()
        params["friendRoomID"] = friendRoomID
        params["musicID"] = musicID
        params["type"] = type
        // Sends friendRoomID, musicID and type; the result goes only to NoopCallback.
        request(NextSongCall(params),NoopCallback)
    }

    fun setUserRole(
        friendRoomID: String,
        targetUserID: String, type: Int, block: (() -> Unit)?
    ) {
        val hashMap = HashMap<String, Any>()
        hashMap["friendRoomID"] = friendRoomID
        // targetUserID is a String here, while sendWine and fetchFriend take an Int.
        hashMap["targetUserID"] = targetUserID
        hashMap["type"] = type
        request(MuteUserCall(hashMap), SuccessNotifier(block))
    }

    fun startGame(friendRoomID: String,callback: (() -> Unit)?) {
        val params = hashMapOf<String, Any>()
        params["friendRoomID"] = friendRoomID
        request({ openDiceGame(params) },SuccessCallbackAdapter(callback),NoOpNetCallbackA())
    }

    fun fetchMusicOpen(friendRoomID: String, callback: ((musicOpenBean: MusicOpenBean?) -> Unit)?) {
        val param = hashMapOf<String, Any>()
        param["friendRoomID"] = friendRoomID
        request({ openMusicRequest(param) },OpenMusicSuccessAdapter(callback),NoOpNetCallbackB())
    }

    fun modifyRoomName(friendRoomID: String, name: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["friendRoomID"] = friendRoomID
        hashMap["name"] = name
        // The view is given the name the caller supplied, not a value from the response.
        request(ModifyRoomNameCall(hashMap), {
            getView()?.updateRoomName(name)
        })

    }

    fun showShareDialog() {
        // Does nothing if the view or its mActivity is null.
        getView()?.mActivity?.let { activity ->
            dialogHelper?.showShareDialog(activity)
        }
    }

    fun showTableUsers(data: FriendCloseRoomBean, showEmptyTip: Boolean) {
        // A null or empty list only shows a toast, and only when showEmptyTip is set.
        if (data.list.isNullOrEmpty()) {
            if (showEmptyTip) {
                ToastUtils.showShort(R.string.str_table_user_pop_title)
            }
        } else {
            // After 500 ms the popup opens on whichever activity is on top at that moment, not on
            // the view's own activity.
            MainThread.postDelayed({
                val activity = ActivityUtils.getTopActivity()
                TableUserPopupWindow(activity, data.list).showAtCenter()
            }, 500)

        }
    }
    fun enterRoom(roomID: String, status: Int) {
        val hashMap1 = HashMap<String, Any>()
        hashMap1["friendRoomID"] = roomID
        hashMap1["shareStatus"] = status
        request(
            EnterRoomCall(hashMap1),
            {
                // A response without friendRoomInfo is handled the same as a failed entry.
                if (it == null || it.friendRoomInfo == null) {
                    getView()?.onEnterRoomFailed()
                } else {
                    getView()?.bindRoomData(it)
                }
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String, data: Any?) {
                    // The toast shows only when the view says the room is not locked; a null view
                    // also skips it, because null is not false.
                    if (getView()?.isRoomLocked() == false) super.showErrorToast(code, msg, data)
                    getView()?.onEnterRoomFailed()
                }
            },
            showLoading = false
        )

    }

    override fun clearLoadingView() {
        // Extends the base teardown by exiting the chat session and stopping the poll before
        // delegating to the base class.
        messageSubscription?.exitChatRoom()
        tableGirlsJob?.cancel()
        tableGirlsJob = null
        super.clearLoadingView()
    }

    fun exitRoom(friendRoomID: String, callback: (() -> Unit)?) {
        val param = HashMap<String, Any>()
        param["friendRoomID"] = friendRoomID
        // callback runs only through VoidSuccessAdapter on success.
        request({ closeDiceGameRequest(param) },VoidSuccessAdapter(callback),NoOpNetCallbackC())
    }

    fun deleteRoom(friendRoomID: String, onSuccess: () -> Unit) {
        val params = hashMapOf<String, Any>()
        params["friendRoomID"] = friendRoomID
        // Only a success wrapper is passed, so onSuccess runs only when the call succeeds.
        request({ closeKtvRequest(params) },SuccessCallbackWrapper(onSuccess))
    }

    fun reportUser(friendRoomID: String, callback: (() -> Unit)?) {
        val params = hashMapOf<String, Any>()
        params["friendRoomID"] = friendRoomID
        // callback runs through NullableSuccessCallback, and errors go to PassthroughCallback.
        request(CloseMusicCoroutine(params), NullableSuccessCallback(callback),PassthroughCallback())

    }

    // 修改位置（占胜或者取消占位）
    fun changeDesk(
        friendRoomID: String,
        deskNo: Int,
        type: Int
    ) {
        val hashMap1 = HashMap<String, Any>()
        hashMap1["friendRoomID"] = friendRoomID
        hashMap1["desk"] = deskNo
        hashMap1["type"] = type
        // The view's seat is updated only after success, using the requested deskNo and type.
        request({ updatePosition(hashMap1) }, {
            getView()?.updateSeat(deskNo, type)
        })
    }

    // 申请上麦或者下麦
    fun applyOnline(
        roomID: String,
        applyType: Int,
        isKtvEx: Boolean,
        deskNo: Int, isInvite: Boolean
    ) {
        val params = hashMapOf<String, Any>()
        params["roomID"] = roomID
        params["type"] = applyType
        // outShare is added only when applyType is 1 and isKtvEx is true; the caller's applyType
        // goes under type, while the applyType key is always 1.
        if (applyType == 1 && isKtvEx) params["outShare"] = 1
        params["applyType"] = 1
        params["isInvite"] = isInvite
        request(MaleApplyCoroutine(params), {
            if (it != null) {
                getView()?.markApplied(it)
            }
            ToastUtils.showShort(R.string.str_apply_online_success)
            // The view's mIsApply flag is reset 300 ms after success; on error, handleErrorCode
            // resets it at once.
            MainThread.postDelayed({ getView()?.mIsApply = false }, 300)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String, data: Any?) {
                if (handleErrorCode(code)) super.showErrorToast(code, msg, data)
            }
        })
    }

    fun applyForSeat(roomID: String, deskNo: Int, isInvite: Boolean) {
        val params = hashMapOf<String, Any>()
        params["roomID"] = roomID
        params["applyType"] = 1
        // Same flow as applyOnline, but this sends deskNo and sends no type or outShare.
        params["deskNo"] = deskNo
        params["isInvite"] = isInvite
        request({ applyOnlineRequest(params) }, {
            if (it != null) {
                getView()?.markApplied(it)
            }
            ToastUtils.showShort(R.string.str_apply_online_success)
            MainThread.postDelayed({ getView()?.mIsApply = false }, 300)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String, data: Any?) {
                if (handleErrorCode(code)) super.showErrorToast(code, msg, data)
            }
        })
    }
    /**
     * Returns whether the default error toast should still show. Example: with code 363, mIsApply
     * becomes false, the VIP tip is queued and false is returned, so no toast appears; with code
     * 141, ChargeActivity starts after 1000 ms and the toast still shows.
     */
    private fun handleErrorCode(code: Int): Boolean {
        getView()?.mIsApply = false
        when (code) {
            141 -> { // 跳到充值界面
                MainThread.postDelayed({ ChargeActivity.companion.start(null, "闺蜜约会上麦") }, 1000)
                return true
            }
            363 -> { // 由提示弹窗处理，不再显示错误提示
                SpellTableHelper.showVipTipDelayed(getView()?.mActivity)
                return false
            }
            else ->
                return true
        }
    }

    fun sendGift(
        userID: String,
        userKey: String,
        frindRoomID: String,
        giftId: Int,
        giftNum: Int,
        targetUserID: String,
        view: View?
    ) {

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }


        // 请求期间禁用按钮
        view?.setEnabled(false)

        val params = hashMapOf<String, Any>()
        params["userID"] = userID
        params["userKey"] = userKey
        params["friendRoomID"] = frindRoomID
        params["giftID"] = giftId
        params["giftNum"] = giftNum
        params["targetUserID"] = targetUserID
        // The button is re-enabled on success here; ErrorHandlingCallback receives the same view
        // and this presenter for the failure path.
        request(SendGiftCoroutine(params), {
                getView()?.handleSuperLikeReturn(it)
            view?.setEnabled(true)
        },ErrorHandlingCallback(view,this), showLoading = false)
    }

    fun kickUser(roomID: String, userID: String, kickType: Int) {
        val params = hashMapOf<String, Any>()
        params["friendRoomID"] = roomID
        params["targetUserID"] = userID
        params["kickType"] = kickType
        // No success or error handler is passed.
        request(KickUserRequest(params))
    }

    fun showActivityPopup(activity: Activity) {
        dialogHelper?.showActivityPopup(activity)
    }

    /**
     * Returns without doing anything when the new id is null or empty, or when an id is already
     * stored. The failure callback clears chatRoomId, so a later call can open a new session.
     */
    fun startMessagePolling(chatRoomId2: String?) {
        if (chatRoomId2.isNullOrEmpty()) return
        if (!this.chatRoomId.isNullOrEmpty()) return
        this.chatRoomId = chatRoomId2
        messageSubscription = ChatRoomSession(
            this.chatRoomId!!,
            { messages ->
                if (messages.isNotEmpty()) {
                    // Empty batches are dropped before they reach the view.
                    getView()?.dispatchRoomMessages(messages)
                }
            },
            EnterRoomSuccessCallback(chatRoomId2, this),
            { code, throwable ->
                setChatRoomId(null)
                setLoading(false)
                getView()?.refreshRoomState(false)
            },
            null
        )
        messageSubscription?.enterChatRoom()
    }

    /**
     * Unlike clearLoadingView, this also drops the session and the stored id, so
     * startMessagePolling can open a new session; the table-girls poll keeps running.
     */
    fun releaseResources() {
        messageSubscription?.exitChatRoom()
        messageSubscription = null
        chatRoomId = null
    }
}
