/*
 * The call details come from the intent extra; without them initView closes the screen at once.
 * Otherwise it fills the views and starts watching chat-room messages, which onDestroy stops.
 * Hanging up, by button or back, either just closes the screen or asks the presenter to cancel the
 * date. The answer tip or the close event then finishes the screen.
 */
package com.sellelin.destiny.module.chat

import android.app.Activity
import android.content.Intent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BusUtils
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.ixveno.baselibrary.common.ClickUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.chat.bean.PrivateCallBO
import com.sellelin.destiny.utils.image.ImageLoader

/**
 * The outgoing video-date call: the partner's avatar and name while the call rings. Hanging up
 * cancels the date; the screen closes when the date is answered (the server's tip 1001 in the
 * date's chat room) or ended (EVENT_CLOSE_PRIVATE_CALL).
 */
class PrivateCallActivity : BaseActivity<PrivateCallPresenter>() {

    /**
     * Read once, on first use; null when the extra is missing or is not a PrivateCallBO.
     */
    private val callInfo: PrivateCallBO? by lazy {
        intent.getSerializableExtra(KEY_PRIVATE_CALL) as? PrivateCallBO
    }

    /**
     * Only a message in this call's chat room (chatRoomID, not roomID) whose remote extension type
     * is 1001 closes the screen; every other message in the batch is ignored.
     */
    private val answered = Observer<List<ChatRoomMessage>> { messages ->
        if (messages.any { it.sessionId == callInfo?.chatRoomID && it.remoteExtension?.get("type")?.toString() == "1001" }) {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_private_call

    override fun initEnv() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
    }

    override fun createPresenter(): PrivateCallPresenter = PrivateCallPresenter()

    override fun isRegisterEventBus(): Boolean = true

    override fun initView() {
        // The screen stays on while the call rings; the flag is cleared again in onDestroy.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val info = callInfo
        if (info == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_nickname)?.text = info.nickName ?: ""
        findViewById<ImageView>(R.id.iv_avatar)?.let {
            ImageLoader.loadAvatar(this, info.avatar ?: "", it)
        }
        findViewById<TextView>(R.id.tv_hang_up)?.let {
            ClickUtils.setClickListener(it) { hangUp() }
        }
        // It is registered here and unregistered in onDestroy with the same observer object, so it
        // does not outlive the screen.
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(answered, true)
    }

    override fun initData() {
    }

    private fun hangUp() {
        val roomId = callInfo?.roomID
        // Without a room id there is nothing to cancel, so the screen just closes; with one, the
        // screen stays open after the cancel request.
        if (roomId.isNullOrEmpty()) {
            finish()
        } else {
            presenter?.cancelDating(roomId, false)
        }
    }

    @BusUtils.Bus(tag = "EVENT_CLOSE_PRIVATE_CALL")
    fun onClosePrivateCall() {
        finish()
    }

    /** Back hangs up, as the button does. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        hangUp()
    }

    override fun onDestroy() {
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(answered, false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    companion object {
        private const val KEY_PRIVATE_CALL = "KEY_PRIVATE_CALL"

        fun start(activity: Activity, privateCall: PrivateCallBO) {
            val intent = Intent(activity, PrivateCallActivity::class.java)
            intent.putExtra(KEY_PRIVATE_CALL, privateCall)
            activity.startActivity(intent)
        }
    }
}
