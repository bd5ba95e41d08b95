/*
 * Hosts a stack of chat and live sub-views (ChatVideoListener) plus up to two BlurVideoAvatarView
 * layers in one FrameLayout, and switches between them by an integer view type. switchSubView lays
 * out the avatar views for the new type, finds or creates the sub-view, inserts it under the
 * avatar layer and calls its onEnter; removeTopSubView pops the current one and re-enters the new
 * last entry. updateAvatarViews decides, for types 2, 3 and 4, which avatar is full screen, which
 * sits in the corner and which is blurred. A ChatRoomPresenter joins RTC channels and chat rooms;
 * releaseResources sets it to null, and from then on switchSubView and leaveRoomIfNeeded return
 * early. Other instances are reached through ChatViewCache by type, and this instance's entry is
 * removed by targetUserID.
 */
package com.sellelin.destiny.module.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.resources.ViewIds
import app.helper.UserRepository
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.PermissionUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.RetryEnterBean
import com.sellelin.destiny.module.chat.effect.PermissionRequester
import com.sellelin.destiny.module.chat.presenter.ChatRoomPresenter
import com.sellelin.destiny.module.chat.subview.ChatSubView
import com.sellelin.destiny.module.chat.subview.ChatVideoListener
import com.sellelin.destiny.module.chat.subview.LiveAudienceView
import com.sellelin.destiny.module.chat.subview.LiveSubView
import com.sellelin.destiny.module.chat.widget.BlurVideoAvatarView
import com.sellelin.destiny.module.chat.widget.ChatBottomActionView
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.abs

/**
 * Loading requests from the presenter reach this view through LoadingView and are passed on to
 * roomChatActivity, so nothing is shown while no activity is attached.
 */
class ChatStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), LoadingView {

    /**
     * Set to the entered sub-view at once by switchSubView, even though the stack reordering is
     * posted, so for a moment it can differ from subViewStack.last.
     */
    var mCurrentSubView: ChatVideoListener? = null
    /**
     * The last element is treated as the top: removeTopSubView makes subViewStack.last the new
     * current view after a pop.
     */
    val subViewStack = LinkedList<ChatVideoListener>()
    /**
     * The current user's own avatar layer: types 2 and 4 create it from UserRepository.getUser(),
     * or borrow it from a cached type-2 session.
     */
    var videoAvatarView: BlurVideoAvatarView? = null
        private set
    /**
     * The other party's avatar layer, filled from the KEY_USER_ID argument or from the current
     * ChatSubView's account.
     */
    var otherVideoAvatarView: BlurVideoAvatarView? = null
        private set
    /**
     * Also serves as the released flag: once releaseResources sets it to null, the
     * presenter-guarded entry points do nothing.
     */
    var presenter: ChatRoomPresenter? = ChatRoomPresenter()
        private set
    /**
     * The first onResumeView call only sets this flag; relayout and sub-view onResume run from the
     * second call on.
     */
    private var hasResumed = false
    var roomChatActivity: RoomChatActivity? = null
        private set
    /**
     * Set by startRtcRoom and enterRtcRoom from the room's RTC info, or empty when that info is
     * absent.
     */
    var currentRtcRoomID: String = ""
        private set
    /**
     * Filled from the launch intent and used as the key when this session is removed from
     * ChatViewCache.
     */
    var targetUserID: String = ""
        private set

    /**
     * The bus registration made here is undone only in releaseResources, so a view that is never
     * released stays registered.
     */
    init {
        setBackgroundColor(Color.WHITE)
        presenter?.attachLoadingView(this)
        BusUtils.register(this)
    }

    /**
     * After this, loading calls and the finish calls in releaseResources and removeTopSubView do
     * nothing.
     */
    fun clearRoomChatActivity() {
        roomChatActivity = null
    }

    /** Forward onActivityResult to the current active ChatVideoListener. */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the current sub-view receives the result; other sub-views in the stack do not see
        // it.
        mCurrentSubView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showLoading(cancelable: Boolean, message: String?, force: Boolean) {
        roomChatActivity?.showLoading(cancelable, message, force)
    }

    override fun hideLoading() {
        roomChatActivity?.hideLoading()
    }

    /**
     * 切换到指定类型的 subView。
     */
    fun switchSubView(type: Int, other: HashMap<String, Any>? = null) {
        // A null presenter means the view has been released, so no switching happens afterwards.
        if (presenter == null) return
        val current = mCurrentSubView
        // Runs before the new sub-view is found or created, so the avatar views already exist when
        // findOrCreateSubView picks its insertion index. forceUpdate is true only when no sub-view
        // of this exact type exists. Example: entering type 4 for a user who already has a type-3
        // ChatSubView gives forceUpdate true, yet findOrCreateSubView returns that same type-3
        // view.
        updateAvatarViews(
            current?.currentViewType,
            type,
            !hasSubViewOfType(type),
            other
        )

        // 通知当前 subView 视图类型即将变化
        mCurrentSubView?.onViewTypeChanged(type)

        // 查找或创建新的 subView
        val topSubView = findOrCreateSubView(type, other)
        // subView 置顶
        this.post {
            // Posted to the next main-loop pass, so subViewStack keeps its old order, and
            // findSubViewByType its old results, until then.
            moveSubViewToTop(topSubView)
        }
        mCurrentSubView = topSubView

        // false marks a fresh entry; removeTopSubView passes true when a view becomes current
        // again after a pop.
        topSubView.onEnter(type, false, other)
    }

    /** 在 subViewStack 中查找已创建的指定 type 的 subView */
    fun findSubViewByType(type: Int): ChatVideoListener? {
        // Scans from the bottom of the stack, so the oldest sub-view of that type wins when there
        // are several.
        for (u in subViewStack) {
            if (u.currentViewType == type) return u
        }
        return null
    }

    /** 将指定 subView 移到 stack 末尾（置顶） */
    private fun moveSubViewToTop(u: ChatVideoListener) {
        // Remove then add moves the view to the end; a view not yet in the list is simply
        // appended.
        subViewStack.remove(u)
        subViewStack.add(u)
    }

    /** 根据类型和参数查找或创建 subView，类型 3、4 按目标用户去重 */
    private fun findOrCreateSubView(type: Int, args: HashMap<String, Any>? = null): ChatVideoListener {
        // 类型 3、4 都是 ChatSubView
        if (type == 3 || type == 4) {
            // Types 3 and 4 share one ChatSubView per user: a view of either type is reused when
            // its mAccount equals the prefixed KEY_USER_ID. Without that key nothing matches and a
            // new ChatSubView is created.
            for (u in subViewStack) {
                if (u.currentViewType == 3 || u.currentViewType == 4) {
                    val argsUserId = args?.get("KEY_USER_ID")
                    if (argsUserId != null &&
                        (u as? ChatSubView)?.mAccount == UserRepository.prefixUserId(argsUserId.toString())
                    ) {
                        return u
                    }
                }
            }
        } else {
            for (u in subViewStack) {
                if (u.currentViewType == type) return u
            }
        }
        // 创建新的 subView
        val topSubView = when (type) {
            // Any type other than 2, 3 or 4 produces a LiveAudienceView.
            2 -> LiveSubView(this, context)
            3, 4 -> ChatSubView(this, context)
            else -> LiveAudienceView(this, context)
        }

        // The anchor is whichever avatar is not in the small corner state. The new view takes the
        // anchor's child index, so it is drawn just below that avatar. If the anchor is not a
        // child, indexOfChild gives -1, which addView treats as the end. With no anchor at all it
        // is added on top.
        val anchorAvatar = if (videoAvatarView?.isSmall() == true) otherVideoAvatarView else videoAvatarView
        val index = if (anchorAvatar != null) indexOfChild(anchorAvatar) else childCount
        addView(topSubView as View, index, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Appended to the stack here; the caller makes it current and the posted move keeps it at
        // the end.
        subViewStack.add(topSubView)
        return topSubView
    }

    fun hasSubViewOfType(type: Int) = findSubViewByType(type) != null

    /**
     * Does nothing while the current sub-view has video enabled.
     */
    fun removeTopSubView() {
        if (mCurrentSubView?.isVideoEnabled() == true) return

        val topSubView = mCurrentSubView ?: return
        // Removes mCurrentSubView, which is not always the last entry while a posted reorder is
        // pending.
        subViewStack.remove(topSubView)
        topSubView.onDestroy()

        // When the last sub-view goes, the whole session is dropped from ChatViewCache instead;
        // the child view and mCurrentSubView are left as they are.
        if (subViewStack.isEmpty()) {
            ChatViewCache.removeSession(targetUserID)
            return
        }

        if (topSubView is View) removeView(topSubView)
        // The new current view is the stack's last entry, so currentViewType below cannot be
        // reached through a null view.
        mCurrentSubView = subViewStack.last

        // 只剩一个类型 4 的视图且悬浮窗显示中：结束 RoomChatActivity
        if (subViewStack.size == 1) {
            val remainingType = mCurrentSubView?.currentViewType
            if (remainingType == 4 && VideoChatFloatWindow.INSTANCE.isShowing()) {
                roomChatActivity?.finish()
                mCurrentSubView?.onEnter(mCurrentSubView?.currentViewType!!, true, null)
                return
            }
        }
        // Relayout runs with forceUpdate false, so no avatar views are created; for type 4 the
        // layout stays unchanged when both avatars are already attached.
        updateAvatarViews(topSubView.currentViewType, mCurrentSubView!!.currentViewType)

        mCurrentSubView?.onEnter(mCurrentSubView?.currentViewType!!, true, null)

    }

    /** 退出聊天 / 退出房间 主方法 */
    fun leaveRoomIfNeeded() {
        // The session is kept when the float window shows a type-4 session for this same target
        // user; otherwise it is removed from the cache.
        if (presenter == null) return
        if (VideoChatFloatWindow.INSTANCE.isShowing()) {
            val chatSend = ChatViewCache.findSessionByType(4)
            if (chatSend?.targetUserID == targetUserID) return
        }
        ChatViewCache.removeSession(targetUserID)
    }

    /** 页面暂停：暂停播放 */
    fun onPauseView() {
        // Only the other party's avatar video is stopped; the own avatar is left running.
        mCurrentSubView?.onPause()
        // 暂停头像视频
        otherVideoAvatarView?.stopVideoIfSet()
    }

    /** 页面恢复：可能需要重新加入 rtc，恢复视频 */
    fun onResumeView() {
        // 重连 Rtc 频道
        presenter?.rtcRoomInfo?.let { roomInfo ->
            if (presenter?.isRtcConnected == false) {
                // Rejoins only when isRtcConnected is exactly false; a null value skips the
                // rejoin.
                presenter?.joinChannel(roomInfo, 0)
            }
        }
        // 重连聊天室
        presenter?.chatRoomId?.takeIf { it.isNotEmpty() }?.let { chatRoomId ->
            presenter?.joinChatRoom(chatRoomId)
        }

        // On later resumes the avatars are laid out again for the current type before the sub-view
        // resumes.
        if (hasResumed) {
            // 按当前视图类型重新布局头像视图
            mCurrentSubView?.let { current ->
                updateAvatarViews(current.currentViewType, current.currentViewType)
            }
            mCurrentSubView?.onResume()
        } else {
            hasResumed = true
        }

        // 恢复头像视频播放
        otherVideoAvatarView?.replayVideo()
    }

    /** 页面销毁：延时释放所有资源 */
    fun scheduleRelease() {
        // Release is delayed by 300 ms on the main thread rather than run at once.
        MainThread.postDelayed(Runnable { this.releaseResources() }, 300)
    }

    /**
     * Sub-views are destroyed here but stay in subViewStack and in the layout.
     */
    private fun releaseResources() {
        BusUtils.unregister(this)

        // 释放所有 subView
        for (u in subViewStack) u.onDestroy()

        presenter?.clearLoadingView()
        // Must come after clearLoadingView, which is called through this reference.
        presenter = null
        roomChatActivity?.finish()
        otherVideoAvatarView?.stopVideo()
    }


    /**
     * Arranges both avatar layers for newViewType. forceUpdate allows new avatar views to be
     * created or borrowed for types 2 and 4; type 3 creates the other avatar whenever it is
     * missing and no type-2 session exists.
     */
    private fun updateAvatarViews(
        prevViewType: Int?,
        newViewType: Int,
        forceUpdate: Boolean = false,
        other: HashMap<String, Any>? = null
    ) {
        // Type 2: the own avatar is created once at child index 0, the bottom layer, then shown
        // full screen and blurred.
        if (newViewType == 2) {
            if (forceUpdate) {
                val bg = BlurVideoAvatarView(context)
                videoAvatarView = bg
                UserRepository.getUser()?.let { u ->
                    bg.setUserAndAvatar("", u.avatar ?: "")
                }
                addView(bg as View, 0, BlurVideoAvatarView.bigLayoutParams)
            }
            videoAvatarView?.setVideoNeedBlur(true)
            videoAvatarView?.expandToFullScreen(this)
        } else if (newViewType == 3) {
            // Type 3 reuses the own avatar of a cached type-2 session, which is another
            // ChatStackView, and puts it full screen in this layout.
            if (ChatViewCache.hasSessionWith(2)) {
                val session = ChatViewCache.findSessionByType(2)
                videoAvatarView = session?.videoAvatarView
                videoAvatarView?.expandToFullScreen(this)
            } else {
                if (otherVideoAvatarView == null) {
                    otherVideoAvatarView = BlurVideoAvatarView(context)

                    // The account comes from the arguments first, then from mCurrentSubView, which
                    // at this point is still the view being left, because switchSubView calls this
                    // before switching.
                    var account: String? = other?.get("KEY_USER_ID")?.toString()

                    if (account.isNullOrEmpty()) {
                        account = (mCurrentSubView as? ChatSubView)?.mAccount
                    }
                    if (account != null) {
                        val accountId: String = account
                        otherVideoAvatarView?.setUserAndAvatar(accountId, "")
                        // The avatar image arrives later through onOtherUserInfoLoaded; until then
                        // only the account is set.
                        NimUIKit.getUserInfoProvider()
                            .getUserInfoAsync(UserRepository.prefixUserId(accountId)) { success, result, code ->
                                this.onOtherUserInfoLoaded(accountId, success, result, code)
                            }
                    }
                    // When the current ChatSubView has room info, the peer's stream is loaded. The
                    // completion looks up the type-3 view by type, so it also reaches a view
                    // created after this call.
                    val info = (mCurrentSubView as? ChatSubView)?.mChatInfo
                    if (info != null) {
                        val rtcInfo = info.roomInfo
                        if (rtcInfo != null) {
                            otherVideoAvatarView?.loadVideo(
                                rtcInfo.streamID,
                                rtcInfo.flvUrl,
                                rtcInfo.screenshotUrl
                            ) {

                                (findSubViewByType(3) as? ChatSubView)?.onVideoLoaded()
                            }
                            otherVideoAvatarView?.mNeedShowAvatar = true
                        }
                    }
                }
               otherVideoAvatarView?.expandToFullScreen(this)

            }
            // In type 3 both layers are blurred, whichever of them exist.
            videoAvatarView?.setVideoNeedBlur(true)
            otherVideoAvatarView?.setVideoNeedBlur(true)
        } else if (newViewType == 4) {
            // Type 4 takes the own avatar from a cached type-2 session if there is one, otherwise
            // builds it from the current user, and makes it clickable.
            if (forceUpdate) {
                if (ChatViewCache.hasSessionWith(2)) {
                    val session = ChatViewCache.findSessionByType(2)
                    videoAvatarView = session?.videoAvatarView
                } else {
                    videoAvatarView = BlurVideoAvatarView(context)
                    UserRepository.getUser()?.let { u ->
                        videoAvatarView?.setUserAndAvatar(u.userID ?: "", u.avatar ?: "")
                    }
                }
                videoAvatarView?.setOnClickListener { v -> this.onVideoAvatarClicked(v) }

                if (otherVideoAvatarView == null) {
                    otherVideoAvatarView = BlurVideoAvatarView(context)

                    other?.get("KEY_USER_ID")?.let { targetId ->
                        otherVideoAvatarView?.setUserAndAvatar(targetId.toString(), "")
                        NimUIKit.getUserInfoProvider().getUserInfoAsync(UserRepository.prefixUserId(targetId.toString())) { t, result, data ->
                            this.onTargetUserInfoLoaded(targetId,  t, result, data)
                        }
                    }
                }
                otherVideoAvatarView?.mNeedShowAvatar = true
                otherVideoAvatarView?.setOnClickListener { v -> this.onOtherAvatarClicked(v) }

            }
            // Type 4 shows both videos unblurred.
            videoAvatarView?.setVideoNeedBlur(false)
            otherVideoAvatarView?.setVideoNeedBlur(false)
            // Example: on first entry (forceUpdate true) own goes to the corner and the peer goes
            // full screen; on re-entry with both attached nothing moves; otherwise own goes full
            // screen and the peer to the corner.
            if (forceUpdate) {
                videoAvatarView?.shrinkToCorner(this)
                otherVideoAvatarView?.expandToFullScreen(this)
            } else if (videoAvatarView?.parent == this && otherVideoAvatarView?.parent == this) {
                // 保持不变
            } else {
                videoAvatarView?.expandToFullScreen(this)
                otherVideoAvatarView?.shrinkToCorner(this)
            }
        }
    }

    /**
     * success and code are not checked; any UserInfo result updates the avatar.
     */
    private fun onOtherUserInfoLoaded(account: String, success: Boolean, result: Any?, code: Int) {
        val info = result as? UserInfo ?: return
        otherVideoAvatarView?.setUserAndAvatar(account, info.avatar)
    }

    /**
     * Acts only when the own avatar is not small. Its position is read before the swap, and the
     * other avatar, now in the corner, is placed there. In RTL layout x becomes -|targetX - oldX|;
     * e.g. screen width 1080, smallSizePx 300 and oldX 0 give targetX 780 and x -780.
     */
    private fun onVideoAvatarClicked( v: View) {
        if (videoAvatarView?.isSmall() == false) {
            val oldX: Float = videoAvatarView?.getX()?:0f
            val oldY: Float = videoAvatarView?.getY()?:0f
            val screenWidth = ScreenUtils.getScreenWidth().toFloat()
            val smallWidth = (BlurVideoAvatarView.smallSizePx)
            val targetX = screenWidth - smallWidth
            videoAvatarView?.expandToFullScreen(this@ChatStackView)
            otherVideoAvatarView?.shrinkToCorner(this@ChatStackView)
            val hintX = (targetX - oldX)
            var calcX = oldX
            if (BlurVideoAvatarView.isRtlLayout()) {
                calcX = -abs(hintX)
            }
            otherVideoAvatarView?.setX(calcX)
            otherVideoAvatarView?.setY(oldY)
        }
    }


    /**
     * Same update as onOtherUserInfoLoaded, reached from the type-4 path; the flag and request
     * number are ignored.
     */
    private fun onTargetUserInfoLoaded( targetId: Any, code: Boolean, result: Any?, requestId: Int) {
        val info = result as? UserInfo ?: return
        otherVideoAvatarView?.setUserAndAvatar(targetId.toString(), info.avatar)
    }


    /**
     * Mirror of onVideoAvatarClicked: the other avatar goes full screen and the own avatar takes
     * the other's old position, with the same RTL x rule.
     */
    private fun onOtherAvatarClicked(view: View) {
        if (otherVideoAvatarView?.isSmall() == false) {
            val oldX: Float = otherVideoAvatarView?.getX() ?: 0f
            val oldY: Float = otherVideoAvatarView?.getY() ?: 0f
            val screenWidth = ScreenUtils.getScreenWidth().toFloat()
            val smallWidth = (BlurVideoAvatarView.Companion.smallSizePx)
            val targetX = screenWidth - smallWidth
            otherVideoAvatarView?.expandToFullScreen(this@ChatStackView)
            videoAvatarView?.shrinkToCorner(this@ChatStackView)
            val hintX = (targetX - oldX)
            var calcX = oldX
            if (BlurVideoAvatarView.Companion.isRtlLayout()) calcX = -abs(hintX)

            videoAvatarView?.x = calcX
            videoAvatarView?.y = oldY
        }
    }
    /** 展示权限设置提示弹窗 */
    fun showPermissionDialog(allowText: String) {
        // Needs an attached activity to host the popup; without one no dialog is shown. The
        // confirm action opens this app's system settings page.
        val act: Activity = roomChatActivity ?: return
        ConfirmPopup(
            act,
            false,
            act.getString(com.sellelin.destiny.R.string.str_permission_is_stop, allowText),
            null,
            null,
            null,
            act.getString(
                com.sellelin.destiny.R.string.str_into_phone_set_permission_all,
                allowText
            ),
            null,
            null,
            null,
            null,
            MainApplication.getInstance().getString(R.string.str_cancel),
            null,
            null,
            null,
            false, null,
            MainApplication.getInstance().getString(com.sellelin.destiny.R.string.picture_go_setting),
            null,
            null,
            null,
            false,
            { PermissionUtils.launchAppDetailsSettings() },
            null,
            null
        ).showAtCenter()
    }


    /**
     * When the other avatar is small it is sent to the corner again, and the own avatar is
     * expanded if attached. With no other avatar, a new unattached view is returned and not stored
     * in the field.
     */
    fun getOrCreateOtherAvatarView(): BlurVideoAvatarView {
        if (otherVideoAvatarView?.isSmall() == true) {
            otherVideoAvatarView?.shrinkToCorner(this)
            if (videoAvatarView?.getParent() == this) {
                videoAvatarView?.expandToFullScreen(this)
            }
        }
        return if (otherVideoAvatarView != null) otherVideoAvatarView!! else BlurVideoAvatarView(
            context
        )
    }

    /**
     * findOrCreateSubView runs on the cached type-2 session, so it can add a LiveSubView to that
     * session if none exists.
     */
    fun exitLiveRoom(userId: String?) {
        val chatSendSession = ChatViewCache.findSessionByType(2)

        val roomSv =
            if (chatSendSession != null) chatSendSession.findOrCreateSubView(2) else null
        val isMainThread =
            if (roomSv != null) (roomSv as? LiveSubView)?.startLive else false
        // If that live view has started, RTC and the chat room are left only when userId is the
        // current user; otherwise they are always left.
        if (isMainThread == true) {
            if (userId == UserRepository.getUserId()) {
                presenter?.resetRtc()
                presenter?.leaveChatRoom()
            }
        } else {
            presenter?.resetRtc()
            presenter?.leaveChatRoom()
        }

        // With a live session present, the peer avatar is dropped and the own avatar goes full
        // screen and blurred.
        if (chatSendSession != null) {
            if (otherVideoAvatarView != null) {
                removeView(otherVideoAvatarView)
                otherVideoAvatarView = null
            }
            videoAvatarView?.setVideoNeedBlur(true)
            videoAvatarView?.expandToFullScreen(this)
            // When audio is off and RTC room info exists, RTC is rejoined through resetRtcState.
            if (!RtcManager.INSTANCE.isAudioOn) {
                // 重新加入 Rtc 频道
                presenter?.rtcRoomInfo ?.let {
                    resetRtcState()
                }
            }
            // With video on and RTC room info present, the local video is muted.
            if (RtcManager.INSTANCE.isVideoOn) {
                presenter?.rtcRoomInfo ?.let {
                    RtcManager.INSTANCE.setVideoMuted(true)
                }
            }
        } else {
            // 悬浮窗显示中时关闭浮窗
            if (VideoChatFloatWindow.INSTANCE.isShowing()) {
                // With the float window showing, it is reset and this session is removed instead
                // of changing the layout.
                VideoChatFloatWindow.INSTANCE.reset()
                ChatViewCache.removeSession(targetUserID)
            }
            else {
                // Otherwise the own avatar is dropped, the peer goes full screen and blurred, and
                // the avatar picture is hidden when no video id is set.
                if (videoAvatarView != null) {
                    removeView(videoAvatarView)
                    videoAvatarView = null
                }
                otherVideoAvatarView?.setVideoNeedBlur(true)
                otherVideoAvatarView?.expandToFullScreen(this)
                otherVideoAvatarView?.switchStream(otherVideoAvatarView?.strUserID, false)
                if (otherVideoAvatarView?.hasVideoId == false) {
                    otherVideoAvatarView?.mNeedShowAvatar = false
                }
            }
        }
        // Runs on every path, so the float window is always reset when leaving.
        VideoChatFloatWindow.INSTANCE.reset()
    }


    // 加入 Rtc 频道和聊天室
    fun startRtcRoom(roomInfo: RoomInfoBO, isOpenMice: Boolean?, account: String) {
        // Role 20 is written into the room info before joinChannel receives it.
        currentRtcRoomID = roomInfo.rtcRoomInfo?.strRtcRoomID ?: ""
        videoAvatarView?.setStrUserID(roomInfo.rtcRoomInfo?.strUserID ?: "")
        roomInfo.rtcRoomInfo?.role = 20
        presenter?.joinChannel(roomInfo.rtcRoomInfo, 1)
        RtcManager.INSTANCE.startRtc()
        // The microphone and camera check is skipped once the per-user MMKV flag is true.
        if (!MmkvStore.getBoolean(
                UserRepository.getUserId(),
                "MMKV_TARGET_USER_HAS_ONLINE",
                false
            )
        ) {
            roomInfo.rtcRoomInfo?.strUserID?.let { checkMicPermission(it,isOpenMice ?: false) }
        }
        presenter?.joinChatRoom(roomInfo.chatRoomID)
    }

    // 进入直播间播放房间视频流
    fun playRoomStream(roomInfo: RoomInfoBO) {
        // The room stream is loaded only when no cached session of type 2 or 4 exists, but
        // mNeedShowAvatar is set in either case.
        if (!ChatViewCache.hasSessionWith(2)&& !ChatViewCache.hasSessionWith(4)) {
            otherVideoAvatarView?.loadVideo(
                roomInfo.streamID,
                roomInfo.flvUrl,
                roomInfo.screenshotUrl,
            ) {
              (findSubViewByType(3) as? ChatSubView)?.onVideoLoaded()
            }
        }
        otherVideoAvatarView?.mNeedShowAvatar = true
    }

    // 以角色 20 加入 Rtc 频道和聊天室
    fun enterRtcRoom(roomInfo: RoomInfoBO) {
        // apply sets role 20 and passes the same object; a null RTC info reaches joinChannel as
        // null.
        currentRtcRoomID = roomInfo.rtcRoomInfo?.rtcRoomID ?: ""
        videoAvatarView?.setStrUserID(roomInfo.rtcRoomInfo?.strUserID ?: "")
        presenter?.joinChannel(roomInfo.rtcRoomInfo?.apply { role = 20 }, 2)
        presenter?.joinChatRoom(roomInfo.chatRoomID)
    }

    fun checkMicPermission(strUserID: String,isOpenMice :Boolean) {
        // With isOpenMice true the mic is switched on only if it is not blocked and RECORD_AUDIO
        // is already granted; no request or dialog follows.
        if (isOpenMice) {
            if (!ChatSubView.isMicBlocked() && PermissionUtils.isGranted(android.Manifest.permission.RECORD_AUDIO)) {
                findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).setMicOpened(true)
            }
        } else {
            // Collects the names of denied permissions across the nested callbacks, so one dialog
            // can list both.
            val permissionName = StringBuilder("")
            // 权限弹框
            if (!ChatSubView.isMicBlocked()) {
               // The camera request runs inside the audio callback, so it only starts after the
               // audio answer. The dialog is shown only from the camera callback, so it never
               // appears when video is blocked.
               PermissionRequester.instance.requestAudio { isGranted ->
                    if (isGranted) {
                        findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).setMicOpened(true)
                    } else {
                        permissionName.append(MainApplication.getInstance().getString(R.string.str_microphone))
                    }

                    // 权限弹框
                    if (!ChatSubView.isVideoBlocked()) {
                        PermissionRequester.instance.requestCamera { isGranted ->
                            if (isGranted) {
                                findViewById<ChatBottomActionView>(ViewIds.chatBottomActionView).setPublishOpened(true)
                            } else {
                                if (permissionName.isNotEmpty()) {
                                    // Example: both denied gives the microphone name, the
                                    // separator, then the camera name.
                                    permissionName.append("、")
                                }
                                permissionName.append(MainApplication.getInstance().getString(R.string.str_camera_video))
                            }

                            // 提示权限
                            if (permissionName.isNotEmpty()) {
                                showPermissionDialog(permissionName.toString())
                            }
                        }
                    }
                 }
            }
        }
    }

    /**
     * Rejoins RTC, starts audio with the speaker unmuted, and switches the own avatar to its
     * stream.
     */
    fun resetRtcState() {
        presenter?.joinRtc(2)
        RtcManager.INSTANCE.startAudio()
        RtcManager.INSTANCE.setSpeakerMuted(false)
        videoAvatarView?.switchStream(videoAvatarView?.strUserID, true)
    }

    /**
     * removeAllViews also detaches both avatar views, but the avatar fields keep their references.
     */
    fun destroyAllSubViews() {
        for (u in subViewStack) u.onDestroy()
        subViewStack.clear()
        removeAllViews()
        ChatViewCache.removeSession(targetUserID)
    }

    /**
     * Existing sub-views are given the new activity so they keep working after it changes.
     */
    fun attachRoomChatActivity(roomChatActivity: RoomChatActivity) {
        this.roomChatActivity = roomChatActivity
        // 将新 activity 重新设置到现有 subViews
        for (u in subViewStack) {
            u.attachActivity(roomChatActivity)
        }
    }

    /**
     * With no KEY_LAUNCH_TYPE extra the launch type is 3; KEY_USER_ID is always put into the
     * arguments, even when it is empty.
     */
    fun handleLaunchIntent(intent: Intent) {
        val launchType = intent.getIntExtra("KEY_LAUNCH_TYPE", 3)
        val userId = intent.getStringExtra("KEY_USER_ID")
        targetUserID = userId ?: ""

        val other = hashMapOf<String, Any>(
            "KEY_USER_ID" to targetUserID
        )

        (intent.getSerializableExtra("KEY_ROOM_INFO") as? RoomInfoBO)?.let {
            other["KEY_ROOM_INFO"] = it
        }
        (intent.getSerializableExtra("KEY_ROOM_RETRY_INFO") as? RetryEnterBean)?.let {
            other["KEY_ROOM_RETRY_INFO"] = it
        }

        intent.getStringExtra("KEY_ROOM_ID")?.let { other["KEY_ROOM_ID"] = it }
        // 约会开始时间
        other["KEY_ROOM_DATING_START_TIME"] = intent.getLongExtra("KEY_ROOM_DATING_START_TIME", 0)
        // 来源页面
        intent.getStringExtra("KEY_FROM_PAGE")?.let { other["KEY_FROM_PAGE"] = it }

        other["KEY_LAUNCH_OUTSIDE"] = intent.getBooleanExtra("KEY_LAUNCH_OUTSIDE", false)
        other["KEY_IS_CALLBACK"] = intent.getBooleanExtra("KEY_IS_CALLBACK", false)
        // 余额不足
        other["KEY_IS_LESS_MONEY"] = intent.getBooleanExtra("KEY_IS_LESS_MONEY", false)
        other["KEY_IS_COMING_MAIN"] = intent.getBooleanExtra("KEY_IS_COMING_MAIN", false)
        // Unlike the other flags, this one defaults to true.
        other["KEY_NEED_SHOW_DATING_STATE"] = intent.getBooleanExtra("KEY_NEED_SHOW_DATING_STATE", true)
        (intent.getSerializableExtra("KEY_NEED_SEND_SUPER_LIKE") as? UserHomeInfoBO)?.let {
            other["KEY_NEED_SEND_SUPER_LIKE"] = it
        }

        switchSubView(launchType, other)
    }

    /** 关闭类型 2 的直播 subView */
    fun closeLiveSubView(isMainThread: Boolean) {
        // The check is against the cache, but the sub-view comes from this instance's stack; if it
        // has none, one is created and added first, then removed and destroyed.
        if (ChatViewCache.findSessionByType(2) != null) {
            val u = findOrCreateSubView(2)
            removeView(u as View)
            subViewStack.remove(u)
            u.onDestroy()
            // Emptying the stack drops this session from ChatViewCache.
            if (subViewStack.isEmpty()) {
                ChatViewCache.removeSession(targetUserID)
            }

            // RTC is reset and the chat room left only when isMainThread is true.
            if (isMainThread == true) {
                presenter?.resetRtc()
                presenter?.leaveChatRoom()
            }
        }
    }

}
