package com.sellelin.destiny.module.chat

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.helper.UserRepository
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.RetryEnterBean
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO

/**
 * Host of the 1:1 chat, the video date and the live rooms. Its content is the ChatStackView
 * session of the target user, kept in ChatViewCache so that a session (a running call, a live
 * room) outlives this activity and is attached again to the next one.
 *
 * Launch types: 1 = someone's live room, 2 = my live room, 3 = 1:1 chat, 4 = video date.
 */
class RoomChatActivity : BaseActivity<RoomChatActivityRouter>() {

    private var chatStackView: ChatStackView? = null

    override fun getLayoutId(): Int = R.layout.activity_room_chat

    /** The layout holds the gift overlay; the session's ChatStackView goes beneath it. */
    override fun getContentView(): View? {
        val root = LayoutInflater.from(this).inflate(getLayoutId(), null, false) as FrameLayout
        attachSession(root, intent)
        return root
    }

    private fun attachSession(root: ViewGroup, intent: Intent) {
        val userId = intent.getStringExtra("KEY_USER_ID") ?: ""
        val session = ChatViewCache.getSession(userId)
            ?: ChatStackView(this).also { ChatViewCache.putSession(userId, it) }
        if (session !== chatStackView) {
            chatStackView?.let { root.removeView(it) }
            (session.parent as? ViewGroup)?.removeView(session)
            root.addView(session, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            chatStackView = session
        }
        session.attachRoomChatActivity(this)
    }

    override fun initEnv() {
        // The chat title sits below the status bar by itself (ChatSubView adds the bar height).
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
    }

    override fun createPresenter(): RoomChatActivityRouter = RoomChatActivityRouter()

    override fun initView() {
    }

    override fun initData() {
        chatStackView?.handleLaunchIntent(intent)
    }

    /** A second launch while this screen is open shows the session of the new target. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val root = findViewById<ViewGroup>(R.id.fl_room_chat_root) ?: return
        attachSession(root, intent)
        chatStackView?.handleLaunchIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        chatStackView?.onResumeView()
    }

    override fun onPause() {
        super.onPause()
        chatStackView?.onPauseView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        chatStackView?.dispatchActivityResult(requestCode, resultCode, data)
    }

    /** Back leaves the top subview; when the last one goes the screen closes. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val stack = chatStackView
        if (stack == null) {
            super.onBackPressed()
            return
        }
        stack.removeTopSubView()
        if (stack.subViewStack.isEmpty()) {
            finish()
        }
    }

    /** Leaving the screen leaves the chat, unless the float window keeps the video date. */
    override fun finish() {
        super.finish()
        chatStackView?.leaveRoomIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        val stack = chatStackView ?: return
        // A session that left the cache is released; one kept (float window) lives on without
        // this activity.
        if (ChatViewCache.getSession(stack.targetUserID) !== stack) {
            stack.scheduleRelease()
        }
        if (stack.roomChatActivity === this) {
            stack.clearRoomChatActivity()
        }
        (stack.parent as? ViewGroup)?.removeView(stack)
        chatStackView = null
    }

    /** True when this screen shows the session with the given (prefixed or plain) account. */
    fun isChattingWith(account: String): Boolean {
        val target = chatStackView?.targetUserID ?: return false
        return target.isNotEmpty() && target == UserRepository.removeKeyPrefix(account)
    }

    /** Builds and starts the launch intent; every argument after userId is optional. */
    class RoomChatLauncher {

        @JvmOverloads
        fun launch(
            type: Int,
            userId: String,
            roomInfo: RoomInfoBO? = null,
            roomId: String? = null,
            retryInfo: RetryEnterBean? = null,
            datingStartTime: Long? = null,
            fromPage: String? = null,
            isVideoCall: Boolean? = null,
            chatGroupId: String? = null,
            superLikeUser: UserHomeInfoBO? = null,
            fromNotification: Boolean = false,
            isCallback: Boolean = false,
            isLessMoney: Boolean = false,
            isComingMain: Boolean = false
        ) {
            val context: Context = ActivityUtils.getTopActivity() ?: MainApplication.getInstance()
            val intent = Intent(context, RoomChatActivity::class.java)
            intent.putExtra("KEY_LAUNCH_TYPE", type)
            intent.putExtra("KEY_USER_ID", userId)
            roomInfo?.let { intent.putExtra("KEY_ROOM_INFO", it) }
            (roomId ?: chatGroupId)?.let { intent.putExtra("KEY_ROOM_ID", it) }
            retryInfo?.let { intent.putExtra("KEY_ROOM_RETRY_INFO", it) }
            datingStartTime?.let { intent.putExtra("KEY_ROOM_DATING_START_TIME", it) }
            fromPage?.let { intent.putExtra("KEY_FROM_PAGE", it) }
            isVideoCall?.let { intent.putExtra("KEY_NEED_SHOW_DATING_STATE", it) }
            superLikeUser?.let { intent.putExtra("KEY_NEED_SEND_SUPER_LIKE", it) }
            intent.putExtra("KEY_LAUNCH_OUTSIDE", fromNotification)
            intent.putExtra("KEY_IS_CALLBACK", isCallback)
            intent.putExtra("KEY_IS_LESS_MONEY", isLessMoney)
            intent.putExtra("KEY_IS_COMING_MAIN", isComingMain)
            // One chat screen at a time: a running one takes the new target in onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmOverloads
        fun start(
            type: Int,
            userId: String,
            roomInfo: RoomInfoBO? = null,
            roomId: String? = null,
            retryInfo: RetryEnterBean? = null,
            datingStartTime: Long? = null,
            fromPage: String? = null,
            isVideoCall: Boolean? = null,
            chatGroupId: String? = null,
            superLikeUser: UserHomeInfoBO? = null,
            fromNotification: Boolean = false,
            isCallback: Boolean = false,
            isLessMoney: Boolean = false,
            isComingMain: Boolean = false
        ) = launch(
            type, userId, roomInfo, roomId, retryInfo, datingStartTime, fromPage, isVideoCall,
            chatGroupId, superLikeUser, fromNotification, isCallback, isLessMoney, isComingMain
        )

        operator fun invoke(type: Int, userId: String, roomID: String? = null) =
            launch(type, userId, roomId = roomID)
    }

    companion object {
        @JvmField
        val launcher = RoomChatLauncher()

        @JvmStatic
        @JvmOverloads
        fun launch(
            type: Int,
            userId: String,
            roomInfo: RoomInfoBO? = null,
            roomId: String? = null,
            retryInfo: RetryEnterBean? = null,
            datingStartTime: Long? = null,
            fromPage: String? = null,
            isVideoCall: Boolean? = null,
            chatGroupId: String? = null,
            superLikeUser: UserHomeInfoBO? = null,
            fromNotification: Boolean = false,
            isCallback: Boolean = false,
            isLessMoney: Boolean = false,
            isComingMain: Boolean = false
        ) = launcher.launch(
            type, userId, roomInfo, roomId, retryInfo, datingStartTime, fromPage, isVideoCall,
            chatGroupId, superLikeUser, fromNotification, isCallback, isLessMoney, isComingMain
        )

        @JvmStatic
        fun start(type: Int, userId: String) = launcher.launch(type, userId)
    }
}
