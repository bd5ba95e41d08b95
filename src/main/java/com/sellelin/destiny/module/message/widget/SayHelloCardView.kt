/*
 * Shows a swipeable stack of cards for users whose ids are handed in through `setUserIds`, along
 * with a running count of pending hellos. Ids are fetched in batches of at most 20 through the
 * presenter. `removeBlockedUsers` drops blocked users, removes the requested ids from the pending
 * list, and then either loads cards, fetches the next batch or dismisses. Each card state change
 * decrements the count and may trigger another fetch. A bus event can remember a reply to the top
 * card's user, and `onResume` then removes that card. Hosts are expected to forward `onPause` and
 * `onDestroy`.
 */
package com.sellelin.destiny.module.message.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.helper.AudioAutoPlayer
import app.helper.UserRepository
import app.message.presenter.SayHelloCardPresenter2
import com.blankj.utilcode.util.BusUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO
import com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView
import com.sellelin.destiny.module.tabmain.widget.StackCardBottomActionLayout
import com.sellelin.destiny.module.tabmain.widget.StackCardMaskGuideView
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.LoadingView
import app.resources.ViewIds

open class SayHelloCardView : ConstraintLayout, LoadingView {

    /**
     * The loading view is attached in the constructors and cleared in `onDestroy`.
     */
    private val presenter: SayHelloCardPresenter2 = SayHelloCardPresenter2()
    /**
     * Holds ids not yet fetched and shrinks as batches return. It is null until `setUserIds` runs.
     */
    private var userIds: MutableList<String>? = null
    private var guideMaskVisible = false
    /**
     * Set only when the reply's session matches the top card. It is consumed once by
     * `restoreCardAfterReply`.
     */
    private var replyMessage: IMMessage? = null
    /**
     * Decremented per card state change and per blocked user, and incremented on rollback. It is
     * not clamped at zero.
     */
    private var helloCount: Int = 0

    var onDismiss: (() -> Unit)? = null
    var onRequestSuccess: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_say_hello_card, this)
        // The context must be an Activity, or this cast throws.
        setPadding(0, ImmersionBar.getStatusBarHeight(context as Activity), 0, 0)
        presenter.attachLoadingView(this)
        // Registration lets `onReplyHelloMessage` receive tagged events. `onDestroy` unregisters.
        BusUtils.register(this)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_say_hello_card, this)
        setPadding(0, ImmersionBar.getStatusBarHeight(context as Activity), 0, 0)
        presenter.attachLoadingView(this)
        BusUtils.register(this)
        setupViews()
    }

    /**
     * With 45 pending ids this returns a copy of the first 20. Copying keeps the batch independent
     * of the later `removeAll` on `userIds`.
     */
    private fun getRequestUserInfoList(): MutableList<String> {
        val ids = userIds ?: return arrayListOf()
        return if (ids.size > 20) ArrayList(ids.subList(0, 20)) else ArrayList(ids)
    }

    private fun invokeOnDismiss() {
        onDismiss?.invoke()
    }

    override fun showLoading(show: Boolean, message: String?, cancelable: Boolean) {
    }

    override fun hideLoading() {
    }

    fun getListFailure() {
    }

    private fun setupViews() {
        // The card layout and the bottom action bar both use layout type 3.
        stackCardLayout.layoutType = 3
        stackBottomActionView.setLayoutType(3)
        stackCardLayout.addAction(stackBottomActionView)
        // While the guide mask shows, the bottom actions are hidden and swiping is disabled.
        stackCardLayout.setGuideMaskVisibleCallBack { visible ->
            guideMaskVisible = visible
            if (visible) {
                stackBottomActionView.visibility = INVISIBLE
                stackCardLayout.setSwipeEnabled(false)
            } else {
                stackBottomActionView.visibility = VISIBLE
                stackCardLayout.setSwipeEnabled(true)
            }
        }

        stackCardLayout.onRollbackCardView = {
            helloCount++
            refreshHelloCountText()
        }

        stackCardLayout.addAction(object : PhotoStackCardView.CardActionListener {
            override fun onCardStateChanged(preStatus: Int, curStatus: Int) {
                super.onCardStateChanged(preStatus, curStatus)
                // Each state change re-enables server requests on dismiss. `restoreCardAfterReply`
                // turns them off just before its own removal.
                stackCardLayout.setMCardDismissNeedRequestServer(true)
                helloCount = helloCount - 1
                refreshHelloCountText()
                // Status 0 dismisses the view when no ids remain, otherwise it fetches. Status 10
                // always tries a fetch. Other statuses only update the count.
                when (curStatus) {
                    0 -> {
                        if (userIds.isNullOrEmpty()) {
                            invokeOnDismiss()
                        } else {
                            requestUserInfoList()
                        }
                    }
                    10 -> {
                        requestUserInfoList()
                    }
                }
            }

            override fun onSwipeStart(dx: Float, toLeft: Boolean) {}
            override fun onSwipeProgress(dx: Float, toLeft: Boolean) {}
            override fun onSwipeEnd(dx: Float, toLeft: Boolean) {}
        })

        stackBottomActionView.setOnAction(object : StackCardBottomActionLayout.StackCardBottomActionListener {
            override fun onDelete() {
                dismissGuideMask()
                stackCardLayout.showTopCardContent()
                // Delete, like and super like pass 1, 2 and 4 to `removeTopCard`, and each stops
                // audio playback.
                stackCardLayout.removeTopCard(1)
                stopMediaPlayback()
            }

            override fun onLike() {
                dismissGuideMask()
                stackCardLayout.removeTopCard(2)
                stopMediaPlayback()
            }

            override fun onSuperLike() {
                dismissGuideMask()
                stackCardLayout.removeTopCard(4)
                stopMediaPlayback()
            }
        })

        tv_close.setOnClickListener {
            invokeOnDismiss()
        }
    }

    private fun restoreCardAfterReply() {
        if (replyMessage == null) return

        // A gift attachment of type 0x01 removes the card with 4. A missing attachment or any
        // other type removes it with 2.
        val giftMessageAttachment = (replyMessage?.attachment as? GiftMessageAttachment)
        val type = giftMessageAttachment?.giftType
        if (null == type || type != 0x01) {
            stackCardLayout.setMCardDismissNeedRequestServer(false)
            stackCardLayout.removeTopCard(2)
        } else {
            stackCardLayout.setMCardDismissNeedRequestServer(false)
            stackCardLayout.removeTopCard(4)
        }
        replyMessage = null
    }

    private fun matchReplyMessage(message: IMMessage) {
        val topData = stackCardLayout.getFirstData()
        val userInfo = topData?.userInfo ?: return
        // Only the current top card is compared: its user id, after `prefixUserId`, against the
        // message session id.
        if (UserRepository.prefixUserId(userInfo.id.toString()) == message.sessionId) {
            replyMessage = message
        }
    }

    private fun dismissGuideMask() {
        if (guideMaskVisible) {
            StackCardMaskGuideView.GuideMaskControl.dismiss()
            stackCardLayout.setSwipeEnabled(true)
        }
    }

    private fun requestUserInfoList() {
        val idList = getRequestUserInfoList()
        if (idList.isNotEmpty()) {
            presenter.loadCardList(idList)
        }
    }

    /**
     * For example, a batch of 20 with 3 blocked users lowers the count by 3, posts 3 removal
     * events and loads 17 cards. If every user is blocked, the next batch is requested, or the
     * view dismisses when no ids remain.
     */
    fun removeBlockedUsers(mutableList: List<MainFindObjectBO>, requestIDList: List<String>) {
        val nsearchUserList = ArrayList<MainFindObjectBO>()
        for (user in mutableList) {
            if (user.isBlockedUser()) {
                helloCount = helloCount - 1
                BusUtils.post("EVENT_REMOVE_BLOCKED_USER_HELLO_MESSAGE", UserRepository.prefixUserId(user.userInfo?.id.toString()))
            } else {
                nsearchUserList.add(user)
            }
        }
        refreshHelloCountText()

        // The requested ids leave the pending list before the emptiness check, so the next call
        // gets the following batch.
        userIds?.removeAll(requestIDList)
        onRequestSuccess?.invoke()
        if (!nsearchUserList.isEmpty()) {
            stackCardLayout.loadCards(nsearchUserList)
        } else {
            if (userIds.isNullOrEmpty()) {
                invokeOnDismiss()
            } else {
                requestUserInfoList()
            }
        }
    }

    private fun stopMediaPlayback() {
        if (MessageAudioControl.getInstance(MainApplication.instance).isPlayingAudio) {
            MessageAudioControl.getInstance(MainApplication.instance).stopAudio()
        }
        AudioAutoPlayer.getInstance().stop()
    }

    fun onPause() {
        stopMediaPlayback()
    }

    fun onDestroy() {
        presenter.clearLoadingView()
        BusUtils.unregister(this)
        // Clears pending callbacks on the card layout's handler, including the delayed restore
        // from `onResume`.
        stackCardLayout.handler.removeCallbacksAndMessages(null)
        stopMediaPlayback()
    }

    /**
     * The caller's list is kept by reference, so later `removeAll` calls shrink that same list.
     */
    fun setUserIds(userIdList: MutableList<String>) {
        this.userIds = userIdList
        helloCount = userIdList.size
        refreshHelloCountText()
        if (this.userIds.isNullOrEmpty()) {
            invokeOnDismiss()
        } else {
            requestUserInfoList()
        }
    }

    private fun refreshHelloCountText() {
        tv_say_hello_count.text = "${MainApplication.instance.getString(R.string.str_girl_hello_to_you,helloCount)}"
    }

    fun onResume() {
        // The 250 ms delay runs the restore after the view is back on screen.
        stackCardLayout.postDelayed({ restoreCardAfterReply() }, 250)
    }

    /**
     * Called by `BusUtils` for the "EVENT_REMOVE_USER_CARD" tag. It only records a matching
     * message, and removal waits for `onResume`.
     */
    @BusUtils.Bus(tag = "EVENT_REMOVE_USER_CARD")
    fun onReplyHelloMessage(message: IMMessage) {
        matchReplyMessage(message)
    }

}
/**
 * These lookups repeat `findViewById` on each use.
 */
private val android.view.View.stackCardLayout: PhotoStackCardView get() = findViewById(ViewIds.stackCardLayout)
private val android.view.View.stackBottomActionView: StackCardBottomActionLayout get() = findViewById(ViewIds.stackBottomActionView)
private val android.view.View.tv_close: android.view.View get() = findViewById(ViewIds.tv_close)
private val android.view.View.tv_say_hello_count: android.widget.TextView get() = findViewById(ViewIds.tv_say_hello_count)
