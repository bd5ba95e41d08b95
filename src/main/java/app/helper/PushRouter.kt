/*
 * Routes notification taps, IM chat intents and pending install or share jump data to the matching
 * screen, floating window or bus event. handleIntent is the entry point. It tries dispatchImIntent
 * first, then processPendingJumps, and only when neither consumes the intent does it read push
 * extras and a jumpType URI parameter. Share jumps go through handleShareJson, which may query
 * room status or team data asynchronously through sendRequest on one shared main-thread scope and
 * then navigate from the callbacks. Tags in CodeSet.getCodes() are removed as each kind of jump is
 * resolved or found absent.
 */
package app.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.analytics.event.DatingRoomEvents
import app.download.filter.CodeSet
import app.groupchat.api.SisterGroupApi
import app.group.chat.GroupNavigator
import app.chat.message.util.LoginHelper
import app.chat.message.util.TeamHelper
import app.module.room.api.RoomStatusApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.ErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.engagelab.privates.push.api.NotificationMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.FriendRoomBO
import com.sellelin.destiny.helper.bean.PersonCardBO
import com.sellelin.destiny.helper.bean.ShareEnterGroupBO
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import com.sellelin.destiny.module.login.activity.LoginEditUserInfoActivity
import com.sellelin.destiny.module.login.activity.LoginEntryActivity
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.message.activity.GroupNoticeActivity
import com.sellelin.destiny.module.message.activity.NoticeDetailsActivity
import com.sellelin.destiny.module.mine.activity.CustomerActivity
import com.sellelin.destiny.module.mine.activity.FeedbackActivity
import com.sellelin.destiny.module.startup.StartupActivity
import com.sellelin.destiny.module.tabmain.bean.RoomStatusBean
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.push.bean.ExtraBO
import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.TBaseActivity
import com.ixveno.baselibrary.common.TBaseApplication
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.alibaba.fastjson.JSON as JsonParser2

/**
 * 推送通知路由分发器
 * 统一处理所有推送通知和邀请码分享的跳转逻辑
 */
object PushRouter {

    @JvmField
    val instance: PushRouter = this

    /**
     * Built on first use and never cancelled. SupervisorJob keeps one failed request from
     * cancelling the others, and Dispatchers.Main runs the callbacks on the main thread, where
     * they start activities.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    
    /**
     * Every network call in this object goes through here, so all of them share the scope above;
     * onSuccess receives the response data of type D.
     */
    fun <D> sendRequest(
        newRequest: suspend () -> BaseResponseBean<D>,
        onSuccess: ((D) -> Unit)?,
        onError: ErrorHandler
    ) {
        NetRequestHelper.requestData(scope, newRequest, onSuccess, onError)
    }

    /**
     * 处理推送点击的 Intent
     * 
     * @param intent 推送点击的 Intent
     */
    fun handleIntent(intent: Intent) {
        // IM intents take priority over pending jumps. If either returns true, the push extras and
        // the URI of this intent are ignored.
        if (dispatchImIntent(intent)) return
        if (processPendingJumps()) return
        
        val uri = intent.data
        // Push extras are handled before the URI, and both can act on the same intent.
        handlePushExtras(intent)
        // A malformed jumpType JSON makes handleJumpJson throw; the exception is caught here and
        // only printed.
        try {
            if (uri != null && uri.getQueryParameter("jumpType") != null) {
                handleUriJump(uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the intent names a chat session and it was consumed. Three sources are
     * checked in order: a serialized message list under the NIM notify-content extra, an FCM
     * payload parsed by MixPushService, or plain sessionId and sessionType extras. Only the first
     * message of the list decides where to go.
     */
    private fun dispatchImIntent(intent: Intent): Boolean {
        // Returning false for a logged-out user lets handleIntent fall through to the other
        // handlers.
        if (!UserRepository.isLoggedIn()) return false
        var list: MutableList<IMMessage>? = null
        if (intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") != null) {
            val serializableExtra = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
            if (serializableExtra is MutableList<*>) {
                // The cast is unchecked, so the element type is not verified here.
                list = serializableExtra as MutableList<IMMessage>
            }
        } else if (NIMClient.getService(MixPushService::class.java).isFCMIntent(intent)) {
            val json = NIMClient.getService(MixPushService::class.java).parseFCMPayload(intent)
            if (!TextUtils.isEmpty(json)) {
                val payload = JsonParser2.parseObject(json)
                // A payload without sessionId leaves list null, and the method then returns false.
                if (payload?.getString("sessionId") != null) {
                    list = ArrayList()
                    // createEmptyMessage builds a placeholder that carries only the session id and
                    // type, with time 0, so all three sources can share the routing below.
                    list.add(MessageBuilder.createEmptyMessage(payload.getString("sessionId"),
                        SessionTypeEnum.typeOfValue(payload.getIntValue("sessionType")), 0))
                }
            }
        } else if (intent.getStringExtra("sessionId") != null) {
            // sessionType may arrive as an int extra or as a string extra. For example, the string
            // "1" becomes 1, while an unparsable string leaves -1 and the intent is not consumed.
            var sessionType = intent.getIntExtra("sessionType", -1)
            if (sessionType == -1 && intent.getStringExtra("sessionType") != null) {
                try {
                    sessionType = intent.getStringExtra("sessionType")!!.toInt()
                } catch (e: Exception) {
                }
            }
            if (sessionType == -1) {
                return false
            }
            val message = MessageBuilder.createEmptyMessage(
                intent.getStringExtra("sessionId"),
                SessionTypeEnum.typeOfValue(sessionType),
                0
            )
            list = ArrayList()
            list.add(message)
        }
        
        if (list != null && list.isNotEmpty()) {
            val message2 = list[0]
            // For a P2P session, a sender that SessionFilter.isCustomerService matches opens
            // CustomerActivity. Any other P2P session opens RoomChatActivity with the session id
            // passed through removeKeyPrefix.
            if (message2.sessionType == SessionTypeEnum.P2P) {
                val fromAccount = message2.fromAccount
                if (!fromAccount.isNullOrEmpty()) {
                    if (SessionFilter.isCustomerService(fromAccount)) {
                        CustomerActivity.companion.start(null)
                        return true
                    }
                }
                RoomChatActivity.launcher.launch(
                    3,
                    UserRepository.removeKeyPrefix(message2.sessionId),
                    fromNotification = true
                )
            } else if (message2.sessionType == SessionTypeEnum.Team) {
                GroupNavigator.INSTANCE.openGroupFromMessage(message2)
            }
            // Any non-empty list counts as consumed, even when the session type is neither P2P nor
            // Team and nothing was opened.
            return true
        }
        return false
    }

    /**
     * 处理推送点击，启动或单发启动 MainActivity 的统一入口
     */
    fun launchMain(activity: Activity, intent: Intent) {
        // Counts the live TBaseActivity instances. More than one means the app UI is already up,
        // so the intent is routed in place; otherwise the cold-start path below runs.
        val taskList = ActivityUtils.getActivityList()
        val activities = ArrayList<Any>()
        for (activity in taskList) {
            if (activity is TBaseActivity<*>) {
                activities.add(activity)
            }
        }
        
        if (activities.size > 1) {
            // When the app is running but the user is logged out, the intent is dropped.
            if (!UserRepository.isLoggedIn()) {
                return
            }
            handleIntent(intent)
        } else {
            val userRepository = UserRepository
            if (!userRepository.isLoggedIn()) {
                // On a cold start with no login, the login entry screen opens and the intent is
                // dropped.
                LoginEntryActivity.Companion.start(false)
                return
            }
            // autoLogin runs before the profile check. Because the check is isEditInfo != true, a
            // null value also sends the user to LoginEditUserInfoActivity.
            LoginHelper.autoLogin()
            val user = userRepository.getUser()
            if (user != null && user.isEditInfo != true) {
                LoginEditUserInfoActivity.start(activity)
                return
            }
            // A plain launcher intent (ACTION_MAIN with no extras) just starts MainActivity. Any
            // other intent is reused with its extras, retargeted to MainActivity and marked with
            // key_need_handle_intent.
            if (Intent.ACTION_MAIN == (intent.action ?: "") && (intent.extras == null)) {
                MainActivity.start(activity)
            } else {
                // Sets MMKV_IS_AUTO_LOGIN for the current user. handleShareJson reads this flag
                // for shareEnterDateRoom, so the room window is shown there even without a click.
                MmkvStore.putBoolean(userRepository.getUserId(), "MMKV_IS_AUTO_LOGIN", true)
                intent.putExtra("key_need_handle_intent", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setClass(activity, MainActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 处理未消费的 OpenInstall 跳转数据
     * @return true: 存在并处理了跳转; false: 无跳转数据
     */
    fun processPendingJumps(isClicked: Boolean = false): Boolean {
        // When neither jump string is present, tags 1012, 1010 and 1006 are removed and the method
        // returns false. Otherwise the old-style jump goes to handleJumpJson and the new-style one
        // to handleShareJson, and both may run in one call.
        val open = OpenInstallJump
        if (open.getJumpType().isEmpty() && open.getNewJumpType().isEmpty()) {
            CodeSet.getCodes().removeTag(1012)
            CodeSet.getCodes().removeTag(1010)
            CodeSet.getCodes().removeTag(1006)
            return false
        }
        if (open.getJumpType().isNotEmpty()) {
            handleJumpJson(open.getJumpType())
        }
        
        if (open.getNewJumpType().isNotEmpty()) {
            handleShareJson(open.getNewJumpType(), isClicked)
        } else {
            // With no new-style jump, tags 1010 and 1012 are dropped here, while tag 1006 is left
            // for handleJumpJson to settle.
            CodeSet.getCodes().removeTag(1010)
            CodeSet.getCodes().removeTag(1012)
        }
        
        if (UserRepository.isLoggedIn()) {
            // Jump data is cleared only for a logged-in user, so a logged-out user keeps it for a
            // call made after login.
            open.clearJumpData()
        }
        return true
    }

    /**
     * Reads the NotificationMessage parcelable under "message" and the "pushJson" entry of its
     * extras. A missing or empty value at any step means nothing happens, and otherwise the value
     * is dispatched as a click.
     */
    private fun handlePushExtras(intent: Intent) {
        val message = intent.getParcelableExtra<NotificationMessage>("message") ?: return
        val extras = message.extras ?: return
        val pushJsonObj = extras.get("pushJson")
        if (pushJsonObj == null || TextUtils.isEmpty(pushJsonObj.toString())) {
            return
        }
        try {
            dispatchPushExtras(pushJsonObj.toString(), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分发推送扩展信息 JSON 数据 (前台 / 后台通用)
     */
    fun dispatchPushExtras(extras: String, isClicked: Boolean = false, notifyContent: String = "") {
        // Gson returns null for empty input, which ends the method here. Malformed JSON throws to
        // the caller instead, and handlePushExtras catches it.
        val extraBO = Gson().fromJson(extras, ExtraBO::class.java) ?: return
        
        // When isClicked is false, the branches below only refresh state through BusUtils events
        // or MMKV and never open a screen.
        when (extraBO.type) {
            "videoChat" -> {
                // These three types act only on click, and are skipped when AppUtils.isAppForeground() is true.
                if (!isClicked || AppUtils.isAppForeground()) return
                val intentVideo = Intent()
                intentVideo.setClass(MainApplication.getInstance(), MainActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an activity.
                intentVideo.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                MainApplication.getInstance().startActivity(intentVideo)
            }
            "coverFace" -> {
                if (!isClicked || AppUtils.isAppForeground()) return
                val intentFace = Intent()
                intentFace.setClass(MainApplication.getInstance(), StartupActivity::class.java)
                intentFace.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                MainApplication.getInstance().startActivity(intentFace)
            }
            "applyOnline" -> {
                if (!isClicked || AppUtils.isAppForeground()) return
                val intentApply = Intent()
                intentApply.setClass(MainApplication.getInstance(), MainActivity::class.java)
                intentApply.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                MainApplication.getInstance().startActivity(intentApply)
            }
            "feedback" -> {
                // A click opens FeedbackActivity. Without a click, the MMKV_FEEDBACK flag is
                // stored for the current user and the mine page is told to refresh.
                if (isClicked) {
                    val intentFeedback = Intent()
                    intentFeedback.setClass(MainApplication.getInstance(), FeedbackActivity::class.java)
                    intentFeedback.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    MainApplication.getInstance().startActivity(intentFeedback)
                } else {
                    MmkvStore.putBoolean(UserRepository.getUserId(), "MMKV_FEEDBACK", true)
                    BusUtils.post("EVENT_REFRESH_MINE_DATA")
                }
            }
            "applyGroupPass", "deleteManager", "addManager", "groupNotice" -> {
                if (isClicked) {
                    val intentGroupNotice = Intent()
                    intentGroupNotice.setClass(MainApplication.getInstance(), GroupNoticeActivity::class.java)
                    intentGroupNotice.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    MainApplication.getInstance().startActivity(intentGroupNotice)
                }
            }
            "systemNotice", "interactNotice" -> {
                if (isClicked) {
                    // When invite info is present, the tip text is formatted with the inviter's
                    // nickname and stored as the invite content. The room floating window then
                    // opens for the friend room id, which defaults to "0", and the notice screen
                    // is skipped.
                    if (extraBO.getInviteInfo() != null) {
                        val message = String.format(
                            TBaseApplication.application.getString(R.string.str_room_invite_tips),
                            extraBO.getInviteInfo()?.getNickname() ?: ""
                        )
                        extraBO.getInviteInfo()?.setContent(message)
                        val roomId = extraBO.getInviteInfo()?.getFriendRoomID() ?: "0"
                        val inviteInfo = extraBO.getInviteInfo()
                        RoomFloatingWindow.showRoomNotOpen(
                            roomId,
                            inviteInfo = inviteInfo,
                            entryWay = "邀请",
                            isInvite = true
                        )
                        return
                    }
                    val intent2 = Intent()
                    // NoticeDetailsActivity receives notice_type 2 for systemNotice and 1 for
                    // interactNotice.
                    intent2.putExtra("notice_type", if (extraBO.type == "systemNotice") 2 else 1)
                    intent2.setClass(MainApplication.getInstance(), NoticeDetailsActivity::class.java)
                    intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    MainApplication.getInstance().startActivity(intent2)
                } else {
                    BusUtils.post("EVENT_REFRESH_CHANNEL_DATA")
                }
            }
            "spellTable" -> {
                if (isClicked) {
                    // A click while the app is in the foreground does nothing. From the
                    // background, StartupActivity starts first and then the expired event is
                    // posted with the invite id.
                    if (AppUtils.isAppForeground()) return
                    val intent1 = Intent()
                    intent1.setClass(MainApplication.getInstance(), StartupActivity::class.java)
                    intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    MainApplication.getInstance().startActivity(intent1)
                    BusUtils.post("EVENT_SPELL_TABLE_IS_EXPIRED", extraBO.getInviteID())
                }
            }
            "cancelTableApply" -> {
                if (isClicked) {
                    // This follows the same foreground rule as spellTable, with a cancellation
                    // toast shown after StartupActivity starts.
                    if (AppUtils.isAppForeground()) return
                    val intentCancel = Intent()
                    intentCancel.setClass(MainApplication.getInstance(), StartupActivity::class.java)
                    intentCancel.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    MainApplication.getInstance().startActivity(intentCancel)
                    ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_call_canceled))
                }
            }
            "enterRoom" -> {
            }
        }
    }

    private fun handleUriJump(uri: Uri) {
        // The jumpType parameter holds a JSON object string in the same format that handleJumpJson
        // parses for OpenInstallJump.getJumpType().
        val uriType = uri.getQueryParameter("jumpType") ?: return
        handleJumpJson(uriType)
    }

    private fun handleJumpJson(json: String?) {
        // parseString throws on malformed or non-object JSON. handleIntent catches that exception,
        // but processPendingJumps lets it propagate.
        val jsonObject: JsonObject = JsonParser.parseString(json).asJsonObject
        val type = JsonUtils.getString(jsonObject, "type")
        // Only personalCard acts; roomDetail and every other type return without doing anything.
        if (type == "roomDetail") {
            return
        }
        if (type == "personalCard") {
            val data: PersonCardBO? = JsonUtils.fromJson<PersonCardBO>(
                jsonObject.get("jsonData").toString(),
                PersonCardBO::class.java
            )
            // The card is rejected when it is null, when either id is not positive, or when the
            // shared user is the current user (compared as strings). For example, sharedUserID 42
            // with getUserId() "42" removes tag 1006 and posts nothing.
            if (data == null || data.shareUserID <= 0 || data.sharedUserID <= 0 || data.sharedUserID
                    .toString() == UserRepository.getUserId()
            ) {
                CodeSet.getCodes().removeTag(1006)
            } else {
                BusUtils.post("EVENT_SHOW_PERSONAL_CARD", data)
            }
        }
    }

    private fun handleShareJson(json: String?, isClicked: Boolean) {
        // Tag 1006 is dropped as soon as any share JSON is handled.
        CodeSet.getCodes().removeTag(1006)

        val jsonObject: JsonObject = JsonParser.parseString(json).asJsonObject
        val type = JsonUtils.getString(jsonObject, "type")
        when (type) {
            "shareEnterGroup" -> {
                // If jsonData does not parse, the method returns and the remaining tags stay
                // untouched.
                val data: ShareEnterGroupBO = JsonUtils.fromJson<ShareEnterGroupBO>(
                    jsonObject.get("jsonData").toString(),
                    ShareEnterGroupBO::class.java
                ) ?: return
                checkShareGroup(data)
            }
            "appointFriend" -> {
                val data: FriendRoomBO = JsonUtils.fromJson(
                    jsonObject["jsonData"].toString(),
                    FriendRoomBO::class.java
                ) ?: return
                
                // With a positive roomID, the room status is queried. An open room shows the
                // floating window, while a closed room or a failed request opens the creator's
                // home page. A roomID of 0 or less goes straight to the home page, and a
                // non-numeric creatorID becomes 0. Passing showErrorTip false keeps tag 1012 on
                // failure.
                if (data.roomID > 0) {
                    dealRoomShare(data.roomID, false, { roomBean ->
                        if (roomBean?.isOpen() == true) {
                            RoomFloatingWindow.showRoomNotOpen(
                                data.roomID.toString(),
                                entryWay = "预约好友"
                            )
                        } else {
                            // The top activity serves as the launch context, with the application
                            // as the fallback.
                            val activity = ActivityUtils.getTopActivity()
                            UserHomePageActivity.launcher.start(
                                activity ?: MainApplication.getInstance(),
                                data.creatorID.toIntOrNull() ?: 0, false
                            )
                        }
                    }, {
                        val activity = ActivityUtils.getTopActivity()
                        UserHomePageActivity.launcher.start(
                            activity ?: MainApplication.getInstance(),
                            data.creatorID.toIntOrNull() ?: 0, false
                        )
                    })
                } else {
                    val activity = ActivityUtils.getTopActivity()
                    UserHomePageActivity.launcher.start(
                        activity ?: MainApplication.getInstance(),
                        data.creatorID.toIntOrNull() ?: 0, false
                    )
                }
                
                // This flag is written as soon as the request starts, before its callback runs.
                if (UserRepository.isLoggedIn()) {
                    MmkvStore.putBoolean(
                        "MMKV_IS_USER_OPENINSTALL",
                        "MMKV_IS_USER_OPENINSTALL",
                        true
                    )
                }
            }
            "shareEnterDateRoom" -> {
                // Tag 1010 is removed before the request, whatever its outcome.
                CodeSet.getCodes().removeTag(1010)
                val data: FriendRoomBO = JsonUtils.fromJson(
                    jsonObject["jsonData"].toString(),
                    FriendRoomBO::class.java
                ) ?: return
                
                // The flag is read before the request starts. launchMain sets it when the app
                // cold-starts on a non-launcher intent.
                val isAutoLogin = MmkvStore.getBoolean(UserRepository.getUserId(), "MMKV_IS_AUTO_LOGIN", false)
                
                // data.isOpen records the queried room state. After a click or an auto-login, the
                // floating window opens with a scene label from shareType; otherwise the data is
                // posted so the UI can show a popup.
                dealRoomShare(data.roomID, callBack = { roomBean ->
                    data.isOpen = roomBean?.isOpen() == true

                    if (isClicked || isAutoLogin) {
                        val nameRoom = DatingRoomEvents.instance.getSceneLabel(data.shareType)
                        RoomFloatingWindow.showRoomNotOpen(
                            data.roomID.toString(),
                            entryWay = nameRoom,
                            isOpen = true,
                            friendRoomBO = data,
                            isShareRoom = true
                        )
                        if (UserRepository.isLoggedIn()) {
                            MmkvStore.putBoolean(
                                "MMKV_IS_USER_OPENINSTALL",
                                "MMKV_IS_USER_OPENINSTALL",
                                true
                            )
                        }
                    } else {
                        BusUtils.post("EVENT_SHARE_GIRL_FRIEND_ROOM_POP", data)
                    }
                })
            }
        }
    }

    /**
     * Queries the team by teamID. A null team does nothing. For a member, shareType 3 first joins
     * the sister group and then opens the chat, while other share types open it directly. A
     * non-member with shareType 4 only gets an event posted. Any other non-member opens the group
     * with entry label "分享", and the fifth argument is true when shareType is 3.
     */
    private fun checkShareGroup(shareEnterGroupBO: ShareEnterGroupBO) {
        TeamHelper.Companion(null).queryTeam(shareEnterGroupBO.teamID, { t ->
            if (t != null) {
                if (t.isMyTeam) {
                    if (shareEnterGroupBO.shareType == 3) {
                        this.addSisterGroup(shareEnterGroupBO.groupID) {
                            GroupNavigator.INSTANCE.openGroup(shareEnterGroupBO.groupID.toString(), shareEnterGroupBO.teamID, false, false, false, "")
                            if (UserRepository.isLoggedIn()) {
                                MmkvStore.putBoolean(
                                    "MMKV_IS_USER_OPENINSTALL",
                                    "MMKV_IS_USER_OPENINSTALL",
                                    true
                                )
                            }
                        }
                    } else {
                        GroupNavigator.INSTANCE.openGroup(shareEnterGroupBO.groupID.toString(), shareEnterGroupBO.teamID, false, false, false, "")
                        if (UserRepository.isLoggedIn()) {
                            MmkvStore.putBoolean(
                                "MMKV_IS_USER_OPENINSTALL",
                                "MMKV_IS_USER_OPENINSTALL",
                                true
                            )
                        }
                    }
                    // The tag is removed right away, even while the addSisterGroup request is
                    // still pending.
                    CodeSet.getCodes().removeTag(1010)
                } else if (shareEnterGroupBO.shareType == 4) {
                    BusUtils.post("EVENT_SHARE_ENTER_GROUP", shareEnterGroupBO)
                } else {
                    CodeSet.getCodes().removeTag(1010)
                    GroupNavigator.INSTANCE.openGroup(
                        shareEnterGroupBO.groupID.toString(),
                        shareEnterGroupBO.teamID,
                        false, true, shareEnterGroupBO.shareType == 3,
                        "分享"
                    )
                    if (UserRepository.isLoggedIn()) {
                        MmkvStore.putBoolean(
                            "MMKV_IS_USER_OPENINSTALL",
                            "MMKV_IS_USER_OPENINSTALL",
                            true
                        )
                    }
                }
            }
        }, { errorCode ->
            // 803: 群已解散
            if (errorCode == 803) {
                CodeSet.getCodes().removeTag(1010)
                ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_this_group_has_been_disbanded))
            }
        }) { _ ->
            CodeSet.getCodes().removeTag(1010)
        }
    }

    /**
     * Posts friendRoomID to RoomStatusApi.roomStatus and passes the response data, which may be
     * null, to callBack. The error override does not call super.showErrorToast, unlike
     * addSisterGroup.
     */
    private fun dealRoomShare(
        friendRoomId: Int,
        showErrorTip: Boolean = true,
        callBack: ((RoomStatusBean?) -> Unit)?,
        onFail: (() -> Unit)? = null
    ) {
        // When NetworkUtils.isConnected() is false, only a toast is shown. Neither callBack nor onFail runs,
        // so the caller's navigation never happens.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            return
        }
        val map = hashMapOf<String, Any?>()
        map.put("friendRoomID", friendRoomId)
        sendRequest({
            val api = ApiClient.get(RoomStatusApi::class.java)
            api.roomStatus(ApiClient.buildRequestBody(map))
        }, { bean ->
            callBack?.invoke(bean)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                // Tag 1012 is removed only when showErrorTip is true; the appointFriend branch
                // passes false.
                if (showErrorTip) {
                    CodeSet.getCodes().removeTag(1012)
                }
                onFail?.invoke()
            }
        })
    }

    /**
     * Posts groupID with type 4 to SisterGroupApi.joinGroup. callBack runs both on success and
     * after the default error handling, so the caller opens the group either way. When offline,
     * only a toast is shown and callBack does not run.
     */
    private fun addSisterGroup(groupId: Int, callBack: (() -> Unit)?) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            return
        }

        val map: HashMap<String, Any?> = HashMap()
        map.put("groupID", groupId)
        map.put("type", 4)

        sendRequest({
            val api = ApiClient.get(SisterGroupApi::class.java)
            api.joinGroup(ApiClient.buildRequestBody(map))
        }, {
            callBack?.invoke()
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                callBack?.invoke()
            }
        })
    }
}
