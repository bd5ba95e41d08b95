package com.sellelin.destiny.module.girlfriend.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.effect.EnterDecorationPlayer
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomActivity
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.invite.ShakeDetector
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter
import com.sellelin.destiny.module.girlfriend.roomrtc.GirlfriendRoomRtcControl
import com.sellelin.destiny.nim.viewholder.GirlFriendAlertViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendCreatorAlertViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendFollowAlertViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendGiftViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendInviteMemberViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendOnlineViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendTextViewHolder
import com.sellelin.destiny.nim.viewholder.GirlFriendUnKnowViewHolder
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.resources.ViewIds
import app.helper.UserRepository
import app.chat.messages.ChatContact
import app.chat.messages.ChatListAdapter
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import org.libpag.PAGFile
import org.libpag.PAGView

@SuppressLint("MissingPermission", "ViewConstructor")
class GirlfriendRoomContentView(context: Context) : ConstraintLayout(context), LoadingView, ModuleProxy {

    var mMessagePanel: ChatListAdapter? = null
        private set
    private var mActivity: GirlfriendRoomActivity? = null
    private var mInputPanel: InputPanel? = null
    private var mPresenter: GirlfriendRoomPresenter? = null
    private var mIsTextAdd: Boolean = false
    private var mRoomId: String = ""
    private var mType: String = ""
    private var mData: EnterGirlFriendBean? = null
    private var mPendingTask: Runnable? = null
    private var mIsReadyEmit = false

    private var mChatToUserId: String = ""

    private var mIsInRoom = false
    private val mMainScope by lazy { MainScope() }

    private var mIsMicOpen = false
    private var mIsSpeakerOn = false
    private var mShakeDetector: ShakeDetector? = null
    private var mIsOnDesk = false
    private var mIsCreator = false
    private var mIsFollowed = false
    private var mFirstTickerJob: Job? = null
    private var mFirstTicker: ReceiveChannel<Unit>? = null
    private var mSecondTickerJob: Job? = null
    private var mSecondTicker: ReceiveChannel<Unit>? = null
    private var mConfirmPopup: ConfirmPopup? = null
    private val mRtcControl by lazy { GirlfriendRoomRtcControl() }
    private var mCurrentDeskNo = 0
    private val mFirstTickerInterval: Long
    private val mSecondTickerInterval: Long
    private var mIsSendGiftPlaying = false
    private var mIsKtvPlaying = false
    private val mChatGiftHelper by lazy { ChatGiftPopPresenter() }
    private val mEnterDecorationHelper by lazy { EnterDecorationPlayer() }
    private val pagKtv: PAGFile by lazy { PAGFile.Load(context.assets, "pag_ktv.pag") }
    private val pag: PAGView by lazy { PAGView(context) }
    private var mIsReleased = false

    private fun getRoomInfoData() {
        refreshRoomInfo()
        val isInvite = if (isInviteRoomType()) 1 else 0
        mPresenter?.enterRoom(mRoomId, isInvite)
    }

    private fun createAlertMessage(tip: String, action: List<Pair<String, String>>?): IMMessage {
        val tipMessage = ChatRoomMessageBuilder.createTipMessage(
            mData?.friendRoomInfo?.chatRoomID
        )
        val extMap = mutableMapOf<String, Any>()
        extMap["type"] = "-1"
        action?.apply {
            val temp = GsonUtils.toJson(action)
            extMap["alertCustomColor"] = temp
        }

        tipMessage.remoteExtension = extMap
        tipMessage.content = tip
        return tipMessage
    }

    private fun setupChatPanels() {
        val roomContainer = Container(
            mActivity,
            mData?.friendRoomInfo?.chatRoomID ?: "",
            SessionTypeEnum.ChatRoom,
            this
        )

        mInputPanel = InputPanel(roomContainer, findViewById(ViewIds.root_container), mutableListOf()).apply {
            setOnInputPanelListener(InputPanelListener())
        }
        mInputPanel?.setNeedScrollView(findViewById(ViewIds.ll_bottom_action))
        mMessagePanel = ChatListAdapter(object : ChatContact {

            override val container: Container get() = roomContainer
            override val messageListView: RecyclerView
                get() = findViewById(ViewIds.messageListView)
            override val messageListView1: RecyclerView
                get() = findViewById(ViewIds.messageListView1)
            override val maxMessages: Int get() = 100

            override fun layoutRes(): Int = R.layout.item_room_message_girl_friend

            override fun isPrivateChat(): Boolean = false

            override fun itemAnimator(): RecyclerView.ItemAnimator {
                val animator: RecyclerView.ItemAnimator = SlideInLeftAnimator()
                animator.setMoveDuration(100L)
                animator.setAddDuration(50L)
                animator.setChangeDuration(50L)
                animator.setRemoveDuration(100L)
                return animator
            }

            override fun onLoadFinished(isSuccess: Boolean) {
                if (isSuccess) {
                    this@GirlfriendRoomContentView.postDelayed({
                        scrollToBottom()
                        mMessagePanel?.refreshMessages()
                    }, 80)
                }
            }

            override fun filterMessages(messages: List<IMMessage>, showToast: Boolean): List<IMMessage> {
                return if (mMessagePanel?.loader()?.isInitialLoad != false) {
                    // Keep text messages and those whose type matches
                    val msgList = arrayListOf<IMMessage>()
                    messages.forEach {
                        if (it.msgType != MsgTypeEnum.text) {
                            val type = it.remoteExtension?.get("type")?.toString() ?: ""
                            if (type != "" && type != "") {
                                return@forEach
                            }
                        }
                        msgList.add(it)
                    }
                    mMessagePanel?.messageListAdapter()?.setOnFetchMoreListener(null)
                    mMessagePanel?.messageFetchAdapter()?.appendData(msgList)
                    msgList
                } else {
                    messages
                }
            }

            override fun viewHolderTypes(): List<Class<out RecyclerViewHolder<*, *, *>>> {
                return listOf(
                    GirlFriendAlertViewHolder::class.java,
                    GirlFriendTextViewHolder::class.java,
                    GirlFriendOnlineViewHolder::class.java,
                    GirlFriendGiftViewHolder::class.java,
                    GirlFriendCreatorAlertViewHolder::class.java,
                    GirlFriendFollowAlertViewHolder::class.java,
                    GirlFriendInviteMemberViewHolder::class.java,
                    GirlFriendUnKnowViewHolder::class.java,
                )
            }

            override fun viewHolderClass(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                return when (message.msgType) {
                    MsgTypeEnum.text -> GirlFriendTextViewHolder::class.java
                    MsgTypeEnum.tip -> {
                        if (message.remoteExtension?.containsKey("type") == true) {
                            when (message.remoteExtension["type"]!!.toString()) {
                                "-1" -> GirlFriendAlertViewHolder::class.java
                                "-2" -> GirlFriendCreatorAlertViewHolder::class.java
                                "-3" -> GirlFriendFollowAlertViewHolder::class.java
                                "-4" -> GirlFriendInviteMemberViewHolder::class.java

                                "1023", "1049" -> GirlFriendGiftViewHolder::class.java
                                "1024", "1034" -> GirlFriendOnlineViewHolder::class.java

                                "1046", "1047" -> GirlFriendAlertViewHolder::class.java

                                else -> GirlFriendUnKnowViewHolder::class.java
                            }
                        } else {
                            GirlFriendUnKnowViewHolder::class.java
                        }
                    }
                    else -> GirlFriendUnKnowViewHolder::class.java
                }
            }

            override fun onMessageClick(tmpMessage: IMMessage, view: View) {
                handleMessageClick()
            }

            override fun messagePanel(): ChatListAdapter {
                return mMessagePanel!!
            }
        })
        mMessagePanel?.bind()

        if (findViewById<LinearLayout>(ViewIds.message_activity_list_view_container).tag != null) {
            mMessagePanel?.messageListAdapter()?.setEditMode(true)
        }
    }

    private fun getMaleShareText(): String {
        val count = mData?.onlineGirlsCount
        return if (count == 0) {
            MainApplication.application.getString(R.string.str_share_boy_friend)
        } else {
            MainApplication.application.getString(R.string.str_share_girl_friend_room, count.toString())
        }
    }

    private fun getOnlineDeskNo(): Int? {
        val isMale = UserRepository.getUser()?.gender == mData?.friendRoomInfo?.creatorInfo?.gender?.toString()
        // Desks 1 and 3 are free for the creator's gender, desks 4 to 6 for the other one
        mData?.onlineMemberList?.forEach { data ->
            when (data.deskNo) {
                1, 3 -> {
                    if (data.member == null && isMale) return data.deskNo
                }
                4, 5, 6 -> {
                    if (data.member == null && !isMale) return data.deskNo
                }
            }
        }
        return null
    }

    private val pagSendGift: PAGFile by lazy { PAGFile.Load(context.assets, "pag_send_gift.pag") }

}
