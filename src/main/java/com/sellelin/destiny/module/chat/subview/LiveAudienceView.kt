package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.bean.AudienceInfoBean
import com.sellelin.destiny.module.chat.presenter.AudienceInfoPresenter
import com.sellelin.destiny.module.chat.widget.AudienceVideoView
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import java.util.HashMap

/**
 * Someone else's live room, watched as an audience member (launch type 1). On entry the room is
 * looked up with the host's user id and room id; the host's video is shown once RTC reports it.
 */
@SuppressLint("ViewConstructor")
class LiveAudienceView(
    private val mRoomChatContentView: ChatStackView,
    context: Context
) : FrameLayout(context), ChatVideoListener, LoadingView {

    private var presenter: AudienceInfoPresenter? = AudienceInfoPresenter()
    private var viewType = 1
    private var targetUserID = ""
    private var roomID = ""
    private var host: RoomMemberBO? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_live_audience, this, true)
        presenter?.attachLoadingView(this)
        findViewById<ImageView>(R.id.iv_back)?.let {
            ClickUtils.setClickListener(it) { mRoomChatContentView.removeTopSubView() }
        }
    }

    override fun getCurrentViewType(): Int = viewType

    override fun onEnter(type: Int, flag: Boolean, extras: HashMap<String, Any>?) {
        viewType = type
        visibility = View.VISIBLE
        // Re-entering the same room keeps what is shown; a new room is looked up again.
        val userId = extras?.get("KEY_USER_ID")?.toString() ?: targetUserID
        val roomId = extras?.get("KEY_ROOM_ID")?.toString() ?: roomID
        if (flag && userId == targetUserID && roomId == roomID) return
        targetUserID = userId
        roomID = roomId
        if (roomID.isEmpty()) {
            getAudienceInfoError()
            return
        }
        presenter?.fetchAudienceInfo(roomID, targetUserID)
    }

    /** The room was found: join its chat room and RTC channel as audience, and show the host. */
    fun setAudienceData(data: AudienceInfoBean) {
        val roomInfo = data.roomInfo
        if (roomInfo == null) {
            getAudienceInfoError()
            return
        }
        host = data.onlineMemberList?.firstOrNull { it.userID == targetUserID }
            ?: data.onlineMemberList?.firstOrNull()
        findViewById<TextView>(R.id.tv_live_audience_title)?.text = host?.nickname ?: roomInfo.name ?: ""
        findViewById<AudienceVideoView>(R.id.audience_video_view)
            ?.setUserAndAvatar(host?.strUserID ?: roomInfo.rtcRoomInfo?.strUserID ?: "", host?.avatar ?: "")
        mRoomChatContentView.presenter?.joinChannel(roomInfo.rtcRoomInfo, 2)
        mRoomChatContentView.presenter?.joinChatRoom(roomInfo.chatRoomID)
    }

    /** The room could not be entered (closed, or the request failed): leave it. */
    fun getAudienceInfoError() {
        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_live_stream_ended))
        mRoomChatContentView.removeTopSubView()
    }

    override fun onUserVideoChanged(userID: String, available: Boolean) {
        val hostId = host?.strUserID ?: return
        if (userID == hostId) {
            findViewById<AudienceVideoView>(R.id.audience_video_view)?.setVideoUser(userID, available)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onDestroy() {
        presenter?.clearLoadingView()
        presenter = null
        // While the own live room (type 2) is open it keeps RTC and the chat room.
        if (!ChatViewCache.hasSessionWith(2)) {
            mRoomChatContentView.presenter?.resetRtc()
            mRoomChatContentView.presenter?.leaveChatRoom()
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onViewTypeChanged(viewType: Int) {
        if (viewType != this.viewType) visibility = View.GONE
    }

    override fun showLoading(cancelable: Boolean, message: String?, needPostDelay: Boolean) {
        mRoomChatContentView.showLoading(cancelable, message, needPostDelay)
    }

    override fun hideLoading() {
        mRoomChatContentView.hideLoading()
    }
}
