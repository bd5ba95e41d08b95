package com.sellelin.destiny.module.chat.subview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.chat.message.util.MessageExtKt
import app.chat.message.util.MessageManager
import app.helper.ConfigHelper
import app.helper.LikeHelper
import app.helper.UserRepository
import app.chat.messages.ChatContact
import app.chat.messages.ChatListAdapter
import app.panel.tip.MessageTipHelper
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.ChatStackView
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.chat.bean.EnterChatBean
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.module.chat.presenter.ChatPresenter
import com.sellelin.destiny.module.chat.widget.ChatDatingMessageView
import com.sellelin.destiny.module.chat.widget.LiveFunctionPopup
import com.sellelin.destiny.module.chat.widget.SwipeRevealLayout
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.module.room.view.WaitAnswerDialog
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO
import com.sellelin.destiny.nim.attachment.BaseMessageAttachment
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment
import com.sellelin.destiny.nim.viewholder.ChatGirlFriendRoomViewHolder
import com.sellelin.destiny.nim.viewholder.ChatGirlGroupShareViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgAudioViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgDingReturnViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgDingViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgGiftSystemViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgGiftViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgImageViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgRemoveBlurStatusViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgTextViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgTipViewHolder
import com.sellelin.destiny.nim.viewholder.ChatMsgVideoStatusViewHolder
import com.sellelin.destiny.nim.viewholder.UnKnowMsgViewHolder
import com.sellelin.destiny.nim.viewholder.ViewAdTipViewHolder
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.LoadingView
import com.ixveno.baselibrary.popup.ConfirmPopup

@SuppressLint("ViewConstructor")
class ChatSubView(context: Context) : SwipeRevealLayout(context), ChatVideoListener, LoadingView,
    ModuleProxy {
    companion object {
        /**
         * Companion state is shared by every ChatSubView in the process.
         */
        private var lastCallTime = 0L

        fun isInChat(): Boolean {
            return inChat
        }

        fun isInCall(): Boolean {
            return inCall
        }

        fun isMatching(): Boolean {
            return matching
        }

        fun setMatching(value: Boolean) {
            matching = value
        }
    }

    private val chatHost: ChatStackView
    private lateinit var sessionType: SessionTypeEnum
    private var chatType: Int = 0
    private var roomInfo: RoomInfoBO? = null
    private var amount: Int = 0

    private var chatPresenter: ChatPresenter? = null

    private var canClick = false

    private var hasOffice = false

    private var isReadOpened: Boolean = false

    private var messagePanel: ChatListAdapter? = null
    private var datingStarted = false
    private var isAudioShown = false
    private var isGiftPanelShown = false
    private var isGiftBoxShowing = false

    private var popupView: ConfirmPopup? = null
    private var isFollowed: Boolean? = null
    private var userHomeInfo: UserHomeInfoBO? = null

    // inputPanel
    private var inputPanel: InputPanel? = null

    private var freeExperienceCounts = 0

    private var overlayView: View? = null

    private var blurDialog: WaitAnswerDialog? = null

    private val helper: CountdownTimer

    private var canSendDing = false

    private var inputLocked = false

    private val lazyMessageHelper: Lazy<ChatPresenter>
    private val lazyFemaleFlag: Lazy<Boolean>
    /**
     * The gift presenter is created on first use, which is the first system gift message that has
     * an effect URL.
     */
    private val lazyGift: ChatGiftPopPresenter by lazy { ChatGiftPopPresenter(chatHost, this) }
    private var blockDialog: LiveFunctionPopup? = null

    private fun initMessagePanel(account: String) {
        // With no activity, nothing is set up, and both inputPanel and messagePanel stay null.
        val activity: RoomChatActivity = chatHost.getRoomChatActivity() ?: return
        val panelContainer = Container(activity, account, sessionType, this@ChatSubView)
        val viewById = findViewById<ChatDatingMessageView>(ViewIds.chat_dating_message)
        viewById?.initSession(account, activity, sessionType)
        // This is a second Container built from the same arguments. The input panel uses the first
        // one, and getContainer returns this one.
        val listContainer = Container(activity, account, sessionType, this@ChatSubView)
        val inputPanel = InputPanel(panelContainer, findViewById<ConstraintLayout>(ViewIds.root_container), actionList).apply {

            setOnInputPanelListener(object : InputPanel.OnInputPanelListener {
                override fun onPanelShow(isEmojiPanel: Boolean) {
                    // The send button flag is on for the non-emoji panel and off for the emoji
                    // panel.
                    this@ChatSubView.showSendButton = !isEmojiPanel
                }

                override fun onSendVisibility(visible: Boolean) {
                    this@ChatSubView.updateSendButton(visible)
                }

                override fun onSoftInputHeightOk(softInputHeight: Int) {
                    // The measured keyboard height is cached under a fixed key. getSoftInputHeight
                    // reads it back and returns 0 until one has been stored.
                    MmkvStore.putInt(
                        "SP_SOFT_INPUT_HEIGHT",
                        "SP_SOFT_INPUT_HEIGHT",
                        softInputHeight
                    )
                }

                override fun onInputPanelCollapse() {

                }

                override fun getSoftInputHeight(): Int {
                    return MmkvStore.getInt(
                        "SP_SOFT_INPUT_HEIGHT",
                        "SP_SOFT_INPUT_HEIGHT",
                        0
                    )
                }

                override fun getMoreViewHeight(): Int {
                    return 0
                }
            })
        }
        this.inputPanel = inputPanel
        messagePanel = ChatListAdapter(object :
            ChatContact {
            override fun onResendRequested(message: IMMessage) {
                this@ChatSubView.chatPresenter?.resendMessage(message, true)
            }

            override fun processMessage(message: IMMessage) {
                this@ChatSubView.chatPresenter?.processMessage(message)
            }

            override fun onReset() {

            }

            override fun isInVideoDate(): Boolean {
                return this@ChatSubView.isInVideoDate
            }

            override fun getTargetGender(): Int {
                return this@ChatSubView.targetUserGender
            }

            override fun getMIsPayUser(): Boolean? {
                return this@ChatSubView.mIsPayUser
            }

            override fun getContainer(): Container {
                return listContainer
            }

            override fun getMIsVideoLocked(): Boolean {
                // An unknown lock state is treated as locked.
                return this@ChatSubView.mIsVideoLocked ?: true
            }

            override fun isMessageListEnabled(): Boolean {
                // The list is enabled exactly when isMessageListBlocked() is false.
                return !this@ChatSubView.isMessageListBlocked()
            }

            override fun getViewHolderFor(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                return when (message.msgType) {
                    MsgTypeEnum.text -> ChatMsgTextViewHolder::class.java
                    MsgTypeEnum.image -> ChatMsgImageViewHolder::class.java
                    MsgTypeEnum.audio -> ChatMsgAudioViewHolder::class.java
                    MsgTypeEnum.tip -> viewHolderForTip(message)
                    MsgTypeEnum.custom -> viewHolderForAttachment(message)
                    else -> UnKnowMsgViewHolder::class.java
                }
            }

            // This list has to hold every class getViewHolderFor can return, including
            // UnKnowMsgViewHolder as the fallback.
            override fun getViewHolderClasses(): List<Class<out RecyclerViewHolder<*, *, *>>?> {
                val classes: MutableList<Class<out RecyclerViewHolder<*, *, *>>?> = ArrayList()
                classes.add(ChatMsgTextViewHolder::class.java)
                classes.add(ChatMsgImageViewHolder::class.java)
                classes.add(ChatMsgAudioViewHolder::class.java)
                classes.add(ChatMsgTipViewHolder::class.java)
                classes.add(ViewAdTipViewHolder::class.java)
                classes.add(ChatMsgVideoStatusViewHolder::class.java)
                classes.add(ChatMsgGiftViewHolder::class.java)
                classes.add(ChatMsgRemoveBlurStatusViewHolder::class.java)
                classes.add(ChatMsgGiftSystemViewHolder::class.java)
                classes.add(ChatMsgDingViewHolder::class.java)
                classes.add(ChatMsgDingReturnViewHolder::class.java)
                classes.add(ChatGirlGroupShareViewHolder::class.java)
                classes.add(ChatGirlFriendRoomViewHolder::class.java)
                classes.add(UnKnowMsgViewHolder::class.java)
                return classes

            }

            // picks the holder by the custom attachment's type code
            private fun viewHolderForAttachment(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                // Custom messages without an attachment use the unknown holder instead of failing
                // the cast below.
                if (message.attachment == null) {
                    return UnKnowMsgViewHolder::class.java
                }
                // The cast assumes every non-null custom attachment is a BaseMessageAttachment;
                // any other class throws ClassCastException. Type codes with no entry fall back to
                // UnKnowMsgViewHolder.
                return when ((message.attachment as BaseMessageAttachment).getType()) {
                    3 -> ChatMsgVideoStatusViewHolder::class.java
                    5 -> ChatMsgGiftViewHolder::class.java
                    6 -> ChatMsgRemoveBlurStatusViewHolder::class.java
                    7 -> ChatMsgGiftSystemViewHolder::class.java
                    9 -> ChatMsgDingViewHolder::class.java
                    10 -> ChatMsgDingReturnViewHolder::class.java
                    11 -> ChatGirlGroupShareViewHolder::class.java
                    13 -> ChatGirlFriendRoomViewHolder::class.java
                    else -> UnKnowMsgViewHolder::class.java
                }
            }

            private fun viewHolderForTip(message: IMMessage): Class<out RecyclerViewHolder<*, *, *>> {
                // Tip messages are split on their extension map: ad tips get ViewAdTipViewHolder
                // and all others get ChatMsgTipViewHolder.
                return if (MessageExtKt.isAdTip(MessageExtKt.toExtensionMap(message))) {
                    ViewAdTipViewHolder::class.java
                } else ChatMsgTipViewHolder::class.java
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun createFooterView(): View?{
                // The footer is inflated without a parent. Its two texts are filled from the user
                // title and the target user's gender title.
                mFootView = View.inflate(activity,R.layout.chat_mesaage_footer_view,null)
                mFootView?.findViewById<BLTextView>(ViewIds.btv_chat_ding)?.text = MainApplication.application.getString(R.string.str_room_chat_ding_btn,GenderUtils.getUserTitle(),GenderUtils.getGenderTitle(targetUserGender))
                mFootView?.findViewById<BLTextView>(ViewIds.btv_chat_ding_tip)?.text =MainApplication.application.getString(R.string.str_room_chat_ding_tip,GenderUtils.getUserTitle(),GenderUtils.getGenderTitle(targetUserGender))
                mFootView?.findViewById<FrameLayout>(ViewIds.fl_chat_ding)?.let { ClickUtils.setClickListener(it) { this@ChatSubView.onDingClick() } }
                return mFootView
            }

            private fun showMessageList(chatSubView: ChatSubView) {
                chatSubView.findViewById<RecyclerView>(ViewIds.messageListView).visibility = View.VISIBLE
                // The greeting goes out only when the list has no first message and none was shown
                // before. The flag is set before the delayed post, so a second load inside the 500
                // ms wait cannot queue it twice.
                if (chatSubView.mMessagePanel?.getFirstMessage() == null && !chatSubView.isShowSalutatoryMessage) {
                    chatSubView.isShowSalutatoryMessage = true
                    //发送打招呼话术
                    if (!chatSubView.mChatInfo?.salutatoryText.isNullOrEmpty()) {
                        MainThread.postDelayed({
                            sendSalutatory(chatSubView)
                        },500L)
                    }
                }
            }

            private fun sendSalutatory(chatSubView: ChatSubView) {
                chatSubView.chatPresenter?.sendTextMessage(chatSubView.mChatInfo?.salutatoryText)
            }

            override fun onListLoaded(hasMoreMessage: Boolean) {
                // This stores true under this account's id, which is the same key isCollapsed
                // reads. After any first load, isCollapsed returns true for this account.
                MmkvStore.putBoolean(UserRepository.getStoreName(),this@ChatSubView.mAccount, true)
                // The list is made visible 60 ms later, not in this call.
                this@ChatSubView.findViewById<RecyclerView>(ViewIds.messageListView).postDelayed(
                    {
                        showMessageList(this@ChatSubView)
                    },
                    60
                )
                this@ChatSubView.onMessageListLoaded()
                if(hasMoreMessage) {
                    // The reload hides the ding entry unless this user may send a ding.
                    this@ChatSubView.mMessagePanel?.reload(hideDing = !this@ChatSubView.mIsCanUserDing)
                    // The newest message is reported with false as the last argument, which is
                    // different from the no-argument onMessageSent call used for charged messages.
                    val lastMsg = this@ChatSubView.mMessagePanel?.getNewestMessage()
                    lastMsg?.let {
                        this@ChatSubView.onMessageSent(
                            UserRepository.removeKeyPrefix(it.fromAccount),
                            it.time,
                            false
                        )
                    }
                    val oldestMsg = this@ChatSubView.mMessagePanel?.oldestMessage
                    oldestMsg?.let {
                        // The reward tip needs every condition: the current user is female, the
                        // oldest message came from the other account, its reward amount is above
                        // zero, it has a reply reward, and the reward is not received, not expired
                        // and not already tipped.
                        if (this@ChatSubView.isFemaleUser() && it.fromAccount != UserRepository.getUserId() && MessageExtKt.getRewardAmount(
                                it.remoteExtension
                            ) > 0 && MessageExtKt.hasReplyReward(it.remoteExtension) && !MessageExtKt.isRewardReceived(it.remoteExtension) && !MessageExtKt.isRewardExpired(
                                it.remoteExtension
                            ) && !MessageExtKt.isRewardTipInserted(it.localExtension)
                        ) {
                            MessageTipHelper.insertLocalTip(
                                this@ChatSubView.mAccount,
                                String.format(
                                    MainApplication.application.getString(R.string.str_reply_msg_reward_tip),
                                    MessageExtKt.getRewardAmount(it.remoteExtension).toString()
                                ),
                                it.time + 100
                            )
                            // A new map is created when the message has no local extension.
                            // Setting the flag and saving it through MessageManager lets the
                            // isRewardTipInserted check above skip this message on later loads, so
                            // the tip is inserted once.
                            val localExtension: MutableMap<String, Any> = it.localExtension ?: LinkedHashMap()
                            localExtension["isInsertRewardTip"] = true
                            it.localExtension = localExtension
                            MessageManager.updateMessage(it)
                        }
                    }
                }
                this@ChatSubView.mMessagePanel?.refreshList()
            }

            override fun hasDingMessage(messages: List<IMMessage>): Boolean {
                for (message in messages) {
                    if (message.msgType == MsgTypeEnum.custom && MessageExtKt.isDingAttachment(message.attachment)
                        && MessageExtKt.isDingActive(message)
                    ) {
                        return true
                    }
                }
                return false
            }

            override fun getItemLayoutId(): Int {
                return R.layout.nim_chat_message_item
            }

            override fun getChatInfo(): EnterChatBean? {
                return this@ChatSubView.mChatInfo
            }

            override fun getMessageList(): RecyclerView {
                return this@ChatSubView.findViewById(ViewIds.messageListView)
            }

            override fun filterMessages(
                nimMessages: List<IMMessage>,
                hidden: Boolean
            ): List<IMMessage> {
                // Only messages accepted by shouldShowMessage are kept, in their original order.
                // An empty input gives an empty list.
                val result: MutableList<IMMessage> = ArrayList()
                nimMessages.forEach {
                    if (this@ChatSubView.shouldShowMessage(it)){
                        result.add(it)
                    }
                }
                return result
            }

            override fun onMessagesReceived(result: List<IMMessage>) {
                result.forEach {
                    if (it.fromAccount != UserRepository.getUserId()){
                        // the comparison result is not used
                        it.remoteExtension?.get("isShowSuperLikeTip") == true
                    }
                    if (it.remoteExtension?.get("like") == 1){
                        LikeHelper.playLikeEffect()
                    }
                    if (it.msgType == MsgTypeEnum.custom && it.attachment is GiftMessageAttachment){
                        if ((it.attachment as GiftMessageAttachment).giftType == 1){
                            LikeHelper.playLikeEffect(iconRes = R.drawable.like_super_anim_icon)
                        }
                    }
                    if (it.msgType == MsgTypeEnum.custom && it.attachment is GiftSystemMessageAttachment){
                        // A system gift popup is shown only when the attachment carries a
                        // non-empty effect URL.
                        if ((it.attachment as GiftSystemMessageAttachment).giftEffectUrl.isNotEmpty()){
                            this@ChatSubView.lazyGift.onSystemGiftMessage(it)
                        }
                    }
                    // This runs before the sender check below, so for an active ding from the
                    // other account the later setDingState(true) decides the final state.
                    if(it.msgType == MsgTypeEnum.custom && MessageExtKt.isDingAttachment(it.attachment) && MessageExtKt.isDingActive(it)){
                        this@ChatSubView.setDingState(false)
                    }
                    // Tips and notifications never change the ding state. Messages from the other
                    // account enable ding. A charged message from this user counts as sent, and a
                    // ding-return attachment also allows this user to ding again.
                    if (it.msgType != MsgTypeEnum.tip && it.msgType != MsgTypeEnum.notification) {
                        if (it.fromAccount != UserRepository.getUserId()){
                            this@ChatSubView.setDingState(true)
                        }else if (it.fromAccount == UserRepository.getUserId() && MessageExtKt.isChargedMessage(it)){
                            if (it.msgType == MsgTypeEnum.custom && MessageExtKt.isDingReturnAttachment(it.attachment)){
                                this@ChatSubView.mIsCanUserDing = true
                            }
                            this@ChatSubView.onMessageSent()
                        }
                    }
                }
                // Checking and refreshing happen once after the whole batch, not per message.
                this@ChatSubView.checkReceivedMessages(result)
                this@ChatSubView.mMessagePanel?.refreshList()
            }

            override fun getMessagePanel(): ChatListAdapter {
                // This throws NullPointerException if it is called while mMessagePanel is null.
                return this@ChatSubView.mMessagePanel!!
            }

            override fun isCollapsed(): Boolean {
                return MmkvStore.getBoolean(UserRepository.getStoreName(),this@ChatSubView.mAccount,false)
            }

            override fun isOpenRead(): Boolean {
                // Read receipts are off when no config has been loaded.
                return ConfigHelper.getConfigInfo()?.isOpenRead?: false
            }

            override fun onFreeChatEnd() {
                this@ChatSubView.endFreeChat()
            }
        })
        // This is called only after messagePanel has been assigned, and it is skipped if the
        // constructor produced null.
        messagePanel?.initView()
    }

}
