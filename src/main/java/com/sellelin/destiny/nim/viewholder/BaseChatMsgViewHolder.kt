/*
 * Base row binder for chat messages, covering the parts shared by every message type: avatar,
 * nickname, time, team role badge, send state, read receipt, retry icon, coin labels and click
 * handling. onPreConvert mirrors the row for received or sent messages by setting horizontal bias
 * and storing the side's avatar, progress and error view ids in mAvatarIdRes, mMessageSendIdRes
 * and mSendErrorIdRes. The helpers that convert runs after super.convert read those id fields, so
 * the fields must match the current message's side before those helpers run. Subclasses use the
 * protected helpers to size images, style text and show coin amounts read from the message's
 * extension maps.
 */
package com.sellelin.destiny.nim.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.chat.message.util.MessageManager
import app.chat.message.util.hasReply
import app.chat.message.util.isLock
import app.chat.message.util.isNeedRetry
import app.chat.message.util.isReplyDing
import app.chat.message.util.toExtensionMap
import app.config.Dimens
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.utils.TimeUtils
import com.sellelin.destiny.view.UserNobleNickView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.common.TBaseApplication
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Locale

/**
 * Holders can be rebound to a different message, so every binding step sets both the shown and
 * hidden state of its views instead of relying on layout defaults.
 */
abstract class BaseChatMsgViewHolder(adapter: MessageListAdapter) : MessageBaseViewHolder(adapter) {
    /**
     * The nickname is set at once, but the avatar arrives through two nested callbacks:
     * getAvatarUrlByMessage supplies the URL, then MessageManager.fetchUserInfoExt supplies the
     * nameplate and avatar mark, and only then are the avatar params applied.
     */
    private fun convertAvatarNickAndTime(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        flag: Boolean
    ) {
        // Avatar
        val nickName = getNameByMessage(message)
        val nickNameLabel =
            holder.getView<UserNobleNickView>(R.id.message_item_nickname)
        nickNameLabel?.applyNickname(nickName, true)

        // The same flag drives the avatar view here and the name layout at the end, so the name
        // row shows only in group chats where the avatar is shown too.
        val needShowAvatar = needShowAvatarAndName(message)
        // mAvatarIdRes points at the left or right avatar depending on what onPreConvert chose for
        // this row.
        val avatarImg =
            holder.getView<StatusAnimationImageView>(mAvatarIdRes)
        if (avatarImg != null) {
            avatarImg.visibility = if (needShowAvatar) View.VISIBLE else View.GONE
            if (needShowAvatar) {
                getAvatarUrlByMessage(message) { avatarUrl: String ->
                    MessageManager.fetchUserInfoExt(message.fromAccount) {
                        holder.getView<UserNobleNickView>(R.id.message_item_nickname)
                            ?.setNobleUrl(it?.nameplateUrl)
                        // An existing params object is reused, so only the fields set below are
                        // overwritten and any others keep their earlier values. For a group
                        // message the size is dp2px(36) with baseWidth 36 and minOffset 44; for a
                        // one-to-one chat the values are 38 and 46.
                        val baseParams =
                            if (avatarImg.mParams == null) StatusAnimationImageView.Params()
                            else avatarImg.mParams!!
                        baseParams.avatarSize = AutoSizeUtils.dp2px(
                            holder.context,
                            if (isGroupMessage()) 36F else 38F
                        )
                        baseParams.url = avatarUrl
                        baseParams.level = 1
                        baseParams.baseWidth = if (isGroupMessage()) 36F else 38F
                        baseParams.minOffset = if (isGroupMessage()) 44F else 46F
                        baseParams.avatarMarkUrl = it?.avatarMarkUrl
                        avatarImg.setParams(baseParams)
                    }
                }
            }
        }

        // Time
        val needShowTime =
            needShowTime(message)
        val timeText =
            holder.getView<TextView>(R.id.tv_time)
        timeText?.visibility = if (needShowTime) View.VISIBLE else View.GONE
        // The formatted time is written even when hidden, so showing the view later needs only a
        // visibility change.
        timeText?.text = TimeUtils.formatTime(message.time)

        // Group Icon
        if (isGroupMessage()) {
            // The role badge uses the team member found by session id and sender account. If the
            // member is null or no longer in the team, the badge keeps the visibility it had from
            // the previous bind.
            val teamMember = NimUIKit.getTeamProvider().getTeamMember(
                message.sessionId,
                message.fromAccount
            )
            if (teamMember != null && teamMember.isInTeam) {
                val groupIconView =
                    holder.getView<ImageView>(R.id.message_item_name_icon)
                when (teamMember.type) {
                    TeamMemberType.Owner -> {
                        groupIconView?.visibility = View.VISIBLE
                        groupIconView?.setImageResource(R.drawable.ic_group_creator_label)
                    }
                    TeamMemberType.Manager -> {
                        groupIconView?.visibility = View.VISIBLE
                        groupIconView?.setImageResource(R.drawable.ic_group_manager_label)
                    }
                    else -> {
                        groupIconView?.visibility = View.GONE
                    }
                }
            }
        }
        holder.getView<ViewGroup>(R.id.message_item_name_layout)?.visibility =
            if (isGroupMessage() && needShowAvatar) View.VISIBLE else View.GONE
    }

    /**
     * Shows at most one of the progress spinner, the error icon and the read label, based on the
     * message status. The error icon's click handler is installed on every bind, whatever the
     * status.
     */
    private fun convertMessageStatus(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        flag: Boolean
    ) {
        val msgProgressBar = holder.getView<View>(mMessageSendIdRes)
        val msgFailView = holder.getView<View>(mSendErrorIdRes)
        val messageReadStatus = holder.getView<TextView>(R.id.tv_right_read_status)
        msgFailView?.let {
            ClickUtils.setClickListener(it) {
                mAdapter.contact.getMessagePanel().getMessageFetchHelper().onSendErrorClick(
                    message
                )
            }
        }
        when (message.status) {
            MsgStatusEnum.fail -> {
                // 消息发送失败，显示重发的小图标
                if (msgProgressBar != null) {
                    msgProgressBar.visibility = View.GONE
                }
                // Failed messages that need a retry get the retry icon from coverRetryMessage
                // instead. That keeps the error icon and the retry icon from showing together.
                if (needShowSendErrorIcon() && !isMessageNeedRetry) {
                    msgFailView?.visibility = View.VISIBLE
                } else {
                    msgFailView?.visibility = View.GONE
                }
                messageReadStatus?.visibility = View.GONE
            }
            MsgStatusEnum.sending -> {
                // 消息正在发送，显示发送🔄的小图标

                msgFailView?.visibility = View.GONE
                if (needShowSendIngIcon()) {
                    if (msgProgressBar != null) {
                        msgProgressBar.visibility = View.VISIBLE
                    }
                } else {
                    if (msgProgressBar != null) {
                        msgProgressBar.visibility = View.GONE
                    }
                }
                messageReadStatus?.visibility = View.GONE
            }
            else -> {
                if (msgProgressBar != null) {
                    msgProgressBar.visibility = View.GONE // 发送成功，显示正常的UI
                }
                msgFailView?.visibility = View.GONE
                // This branch covers every status other than fail and sending. The read receipt
                // appears only in one-to-one chats and only for messages where shouldNotify holds;
                // group rows hide it.
                if (with(MessageManager) { message.shouldNotify() } && !isGroupMessage()) {
                    setUnReadStatus(
                        message,
                        messageReadStatus
                    )
                } else {
                    messageReadStatus?.visibility = View.GONE
                }
            }
        }
    }

    // Shows the retry icon for failed messages that need a manual resend
    private fun coverRetryMessage(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        flag: Boolean
    ) {
        // Only the right-side extra icon is used. onPreConvert already hides it on received rows.
        val messageRetry = holder.getView<ImageView>(R.id.iv_right_extra_icon)
        if (isMessageNeedRetry && message.status == MsgStatusEnum.fail) {
            messageRetry?.setImageResource(R.drawable.icon_msg_repeat_send)
            messageRetry?.visibility = View.VISIBLE
        } else {
            messageRetry?.visibility = View.GONE
        }
    }

    /**
     * Every listener looks up getMessage() when the click happens instead of capturing a message
     * at bind time, so it acts on whatever message the holder shows then. It does nothing, or
     * returns false for long presses, when there is none.
     */
    private fun setClickEvent(
        holder: BaseViewHolder
    ) {
        // This listener attaches to whichever avatar mAvatarIdRes names for this row's side.
        holder.getView<View>(mAvatarIdRes)?.let {
            ClickUtils.setClickListener(it) { v ->
                val msg = getMessage() ?: return@setClickListener
                mAdapter.contact.getMessagePanel().getMessageFetchHelper().onUserClick(
                    msg,
                    v
                )
            }
        }

        // Avatar long press
        holder.getView<View>(mAvatarIdRes)?.setOnLongClickListener { v ->
            val msg = getMessage() ?: return@setOnLongClickListener false
            // Returning true consumes the long press, so no ordinary click follows it.
            mAdapter.contact.getMessagePanel().getMessageFetchHelper().onAvatarLongClick(msg, v)
            true
        }
        holder.getView<View>(R.id.tv_nick)?.let {
            ClickUtils.setClickListener(it) { v ->
                val msg = getMessage() ?: return@setClickListener
                mAdapter.contact.getMessagePanel().getMessageFetchHelper().onUserClick(
                    msg,
                    v
                )
            }
        }

        holder.getView<View>(R.id.iv_right_extra_icon)?.let {
            ClickUtils.setClickListener(it) { v ->
                val msg = getMessage() ?: return@setClickListener
                // The retry flag is checked again at click time, so the icon only triggers a
                // resend while the message's extension still asks for one.
                if (isMessageNeedRetry) {
                    mAdapter.contact.getMessagePanel().getMessageFetchHelper().onRetryClick(
                        msg,
                        v
                    )
                }
            }
        }


        holder.getView<View>(R.id.iv_left_extra_icon)?.let {
            ClickUtils.setClickListener(it) {
                getMessage() ?: return@setClickListener
            }
        }

        // Long-press receive and send
        holder.getView<ViewGroup>(R.id.layout_container)?.setOnLongClickListener { v ->
            val msg = getMessage() ?: return@setOnLongClickListener false
            // The layout long press is consumed too, so the container receives no click after it.
            mAdapter.contact.getMessagePanel().getMessageFetchHelper().onLayoutLongClick(
                msg,
                v
            )
            true
        }
    }


    /**
     * The defaults mix two dimensions: top and right use the item padding, while left and bottom
     * use the item inset. The call does nothing when the holder or the root view is missing.
     */
    protected fun setRootPadding(
        top: Int = Dimens.StatusBarUtil.getItemPadding(),
        left: Int = Dimens.StatusBarUtil.getItemInset(),
        right: Int = Dimens.StatusBarUtil.getItemPadding(),
        bottom: Int = Dimens.StatusBarUtil.getItemInset()
    ) {
        holder?.getView<ViewGroup>(R.id.cl_root_view)?.let{
             it.setPadding(left, top, right, bottom)
        }
    }

    /**
     * The view's layout params must be FrameLayout.LayoutParams, or the cast throws. The gravity
     * is changed in place without reassigning layoutParams.
     */
    protected fun setGravity(view: View, gravity: Int) {
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = gravity
    }

    /**
     * Group rows use 15sp text, dark on received messages and white on sent ones. One-to-one rows
     * use 14sp text with white or the light tone. The colors are resolved through the application
     * context.
     */
    protected fun setViewStyle(textView: TextView) {
        if (isGroupMessage()) {
            val color = if (isLeftMessage) R.color.c_111118 else R.color.white
            textView.setTextSize(15f)
            textView.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), color))
        } else {
            val color =
                if (isLeftMessage) R.color.white else R.color.c_FEFFFE
            textView.setTextSize(14f)
            textView.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), color))
        }
    }

    /**
     * Pixel sizes come from the dp defaults: width starts at defaultSize (70), height at minSize
     * (180), and minWidthHeight is taken from maxSize (140). The picture's height-to-width ratio
     * then picks a branch. At ratio 0.5 the width is about 180dp and the height about 90dp; at
     * ratio 1.0 both are 140dp; at ratio 2.0 the width is 90dp and the height 180dp.
     */
    @Suppress("SameParameterValue")
    fun setOptLayoutParams(
        targetView: View,
        picWidth: Int,
        picHeight: Int,
        defaultSize: Float = 70F,
        minSize: Float = 180F,
        maxSize: Float = 140F
    ) {

        // A picWidth of 0 gives an infinite ratio, or NaN when picHeight is also 0. No branch
        // below matches either value, so the 70 by 180 dp defaults are used.
        val ratio = picHeight / picWidth.toFloat()
        var realWidth: Int
        var realHeight: Int

        realWidth = AutoSizeUtils.dp2px(MainApplication.getInstance(), defaultSize)
        realHeight = AutoSizeUtils.dp2px(MainApplication.getInstance(), minSize)

        val minWidthHeight = AutoSizeUtils.dp2px(MainApplication.getInstance(), maxSize)
        when {
            // Very wide images swap the defaults, giving about 180dp wide by 70dp tall. For
            // example, a ratio of 0.2 lands here.
            ratio < 0.3888888888888889 -> {
                val previousHeight = realHeight
                realHeight = realWidth
                realWidth = previousHeight
            }
            ratio <= 0.7777777777777778 -> {
                realWidth = realHeight
                realHeight = (realWidth * ratio).toInt()
            }
            ratio <= 1.0f -> {
                realWidth = (minWidthHeight / ratio).toInt()
                realHeight = minWidthHeight
            }
            // At ratio 1.1, for example, the width is 140dp and the height is about 154dp.
            ratio < 1.2857142857142858 -> {
                realWidth = minWidthHeight
                realHeight = (minWidthHeight * ratio).toInt()
            }
            // Only the width changes here, and the height stays at the 180dp default. Ratios at or
            // above the last limit match no branch and keep both defaults.
            ratio < 2.5714285714285716 -> {
                realWidth = (realHeight / ratio).toInt()
            }
        }

        val current =
            targetView.layoutParams
        current.width = realWidth
        current.height = realHeight
        // Assigning the params back, rather than only mutating them, makes the view lay itself out
        // again with the new size.
        targetView.layoutParams = current
    }

    open fun isGif(extension: String): Boolean {
        return if (!TextUtils.isEmpty(extension)) {
            extension.lowercase(Locale.ROOT) == ""
        } else false
    }

    /**
     * The label shows only when the contact has receipts enabled and the message time is later
     * than a fixed cutoff constant. A null message counts as time 0 and hides the label.
     */
    private fun setUnReadStatus(
        imMessage: IMMessage?,
        messageReadStatus: TextView?
    ) {
        // The read-state text is shown or hidden here, independent of the send-state views in
        // convertMessageStatus.
        if (adapter.contact.isReceiptEnabled() && (imMessage?.getTime() ?: 0L) > 1646819783141L) {
            messageReadStatus?.visibility = View.VISIBLE
            // Unread unless the remote receipt or the local read flag says otherwise
            if (imMessage?.isRemoteRead != true
                && 1 != imMessage?.localExtension?.get("isLocalRead")
            ) {
                // The local flag counts only when it is stored as an Int 1, because the equality
                // check compares against an Int.
                messageReadStatus?.text =
                    TBaseApplication.getAppContext().getString(R.string.str_msg_unread);
                messageReadStatus?.setTextColor(
                    ContextCompat.getColor(
                        TBaseApplication.getAppContext(),
                        R.color.color_718BFB
                    )
                )
            } else {
                messageReadStatus?.text =
                    TBaseApplication.getAppContext().getString(R.string.str_msg_read);
                messageReadStatus?.setTextColor(
                    ContextCompat.getColor(
                        TBaseApplication.getAppContext(),
                        R.color.color_9896A0
                    )
                )
            }
        } else {
            messageReadStatus?.visibility = View.GONE
        }
    }

    /**
     * Delivered means success, read or unread. Fail, sending and any other status return false.
     */
    protected fun IMMessage.isMessageStatusSuccess(): Boolean {
        return this.status == MsgStatusEnum.success
                || this.status == MsgStatusEnum.read
                || this.status == MsgStatusEnum.unread
    }

    protected val isVideoLock: Boolean
        get() = mAdapter.contact.getMIsVideoLocked()

    protected val isVideoMeeting: Boolean
        get() = mAdapter.contact.isInVideoDate()

    /**
     * The key's stored value must be a Boolean, or the cast throws. When the key is missing, or
     * there is no message, the result is false.
     */
    open val isRedEnvelopeMessage: Boolean
        get() {
            val message = getMessage()
            if (message?.remoteExtension?.containsKey("redEnvelope") == true) {
                return message.remoteExtension["redEnvelope"] as Boolean
            }
            return false
        }

    /**
     * Reads an Int from the remote extension map. A missing key or message gives 0, and a value of
     * another type makes the cast throw.
     */
    open val replyID: Int
        get() {
            val message = getMessage()
            if (message?.remoteExtension?.containsKey("replyID") == true) {
                return message.remoteExtension["replyID"] as Int
            }
            return 0
        }

    /**
     * Works like replyID: 0 when the key or message is missing, and an Int cast of the stored
     * value otherwise.
     */
    open val roseCount: Int
        get() {
            val message = getMessage()
            if (message?.remoteExtension?.containsKey("roseCount") == true) {
                return message.remoteExtension["roseCount"] as Int
            }
            return 0
        }


    protected val isPayUser: Boolean?
        get() = mAdapter.contact.getMIsPayUser()

    /**
     * Compares the sender account with the logged-in user id. A null message gives a null account,
     * which matches only if the current user id is also null.
     */
    protected fun isMyMessage(): Boolean {
        val message = getMessage()
        return message?.fromAccount == UserRepository.getCurrentUserId()
    }

    /**
     * 是否锁住
     */
    open val isMessageLocked: Boolean
        get() {
            // With no message the row counts as unlocked. Otherwise the lock state comes from the
            // message's extension map.
            val message = getMessage() ?: return false
            return message.toExtensionMap().isLock()
        }

    /**
     * 是否需要重发
     */
    open val isMessageNeedRetry: Boolean get() = getMessage()?.toExtensionMap().isNeedRetry()

    /**
     * There are two modes. Reply-ding messages show the plus text only on the user's own messages.
     * Other messages need a positive count, an unlocked state and a delivered status; then
     * received messages show the reduce text and own messages show the plus text. For example,
     * roseCount 5 on a delivered, unlocked received message shows str_coin_reduce with 5.
     */
    protected fun setRoseCount(roseCount: Int) {
        val tvSendRose =
            holder?.getView<TextView>(R.id.tv_send_rose)
        if (getMessage()?.toExtensionMap().isReplyDing()) {
            if (isMyMessage()) {
                tvSendRose?.visibility = View.VISIBLE
                tvSendRose?.text = MainApplication.getInstance().getString(
                    R.string.str_coin_plus,
                    roseCount
                )
            } else {
                tvSendRose?.visibility = View.GONE
            }
        } else {
            if (roseCount > 0 && !isMessageLocked && getMessage()?.isMessageStatusSuccess() == true) {
                tvSendRose?.visibility = View.VISIBLE
                if (!isMyMessage()) {
                    tvSendRose?.text = MainApplication.getInstance().getString(
                        R.string.str_coin_reduce,
                        roseCount
                    )
                } else if (isMyMessage()) {
                    tvSendRose?.text = MainApplication.getInstance().getString(
                        R.string.str_coin_plus,
                        roseCount
                    )
                } else {
                    tvSendRose?.visibility = View.GONE
                }
            } else {
                tvSendRose?.visibility = View.GONE
            }
        }
    }

    /**
     * The coin label appears only when the current user is flagged female, the message comes from
     * someone else and the balance is positive. A balance of 0, for example, hides it.
     */
    protected fun setMoneyAmount(balance: Int) {
        val tvSendRose =
            holder?.getView<TextView>(R.id.tv_send_rose)
        if (UserRepository.getUser()?.isFeMale != true || isMyMessage() || balance <= 0) {
            tvSendRose?.visibility = View.GONE
            return
        }

        tvSendRose?.visibility = View.VISIBLE
        tvSendRose?.text = MainApplication.getInstance().getString(
            R.string.str_coin_add, balance.toString()
        )
        // The start drawable is the colored coin when the local extension holds a reply, and the
        // gray coin otherwise. The end drawable is the same in both cases.
        if (getMessage()?.localExtension.hasReply()) {
            tvSendRose?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_pub_coin_48px, 0,
                R.drawable.ic_coin_increase, 0
            );
        } else {
            tvSendRose?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_pub_coin_48px_gray,
                0,
                R.drawable.ic_coin_increase,
                0
            );
        }
    }

    /**
     * Runs per bind to reset side-specific state. The coin label is hidden first, so setRoseCount
     * and setMoneyAmount must show it again when they need it.
     */
    override fun onPreConvert() {
        val container =
            holder?.getView<ViewGroup>(R.id.layout_container)
        val nameLayout =
            holder?.getView<ViewGroup>(R.id.message_item_name_layout)
        val tvSendRose: View? =
            holder?.getView<View>(R.id.tv_send_rose)
        val tvReadStatus =
            holder?.getView<TextView>(R.id.tv_right_read_status)
        tvSendRose?.visibility = View.GONE

        // Received rows are pinned to the start with bias 0. The left-side view ids are stored for
        // later binding steps, and every right-side status view is hidden.
        if (isLeftMessage) { // Receiving Message
            if (container != null) {
                val layoutParams =
                    container.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias = 0F
                container.layoutParams = layoutParams
            }

            if (nameLayout != null) {
                val layoutParams =
                    nameLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias = 0F
                nameLayout.layoutParams = layoutParams
            }

            if (tvSendRose != null) {
                val layoutParams =
                    tvSendRose.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias = 0F
                tvSendRose.layoutParams = layoutParams
            }

            mAvatarIdRes = R.id.iv_left_avatar
            mMessageSendIdRes = R.id.left_progress_message_send
            mSendErrorIdRes = R.id.iv_left_send_error
            holder?.getView<View>(R.id.iv_left_avatar)?.visibility = View.VISIBLE
            holder?.getView<View>(R.id.iv_right_avatar)?.visibility = View.GONE
            holder?.getView<View>(R.id.right_progress_message_send)?.visibility = View.GONE
            holder?.getView<View>(R.id.iv_right_send_error)?.visibility = View.GONE
            holder?.getView<View>(R.id.iv_right_extra_icon)?.visibility = View.GONE
            tvReadStatus?.visibility = View.GONE
        } else { // Send Message
            if (container != null) {
                val layoutParams =
                    container.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias = 1F
                container.layoutParams = layoutParams
            }

            if (nameLayout != null) {
                val layoutParams =
                    nameLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias = 1F
                nameLayout.layoutParams = layoutParams
            }

            if (tvSendRose != null) {
                val layoutParams =
                    tvSendRose.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalBias = 1F
                tvSendRose.layoutParams = layoutParams
            }

            mAvatarIdRes = R.id.iv_right_avatar
            mMessageSendIdRes = R.id.right_progress_message_send
            mSendErrorIdRes = R.id.iv_right_send_error

            holder?.getView<View>(R.id.iv_right_avatar)?.visibility = View.VISIBLE
            holder?.getView<View>(R.id.iv_left_avatar)?.visibility = View.GONE
            holder?.getView<View>(R.id.left_progress_message_send)?.visibility = View.GONE
            holder?.getView<View>(R.id.iv_left_send_error)?.visibility = View.GONE
            holder?.getView<View>(R.id.iv_left_extra_icon)?.visibility = View.GONE
            tvReadStatus?.visibility = View.GONE
        }


        // A middle item whose container is still empty and which has a content layout stretches
        // across the full width with all margins cleared.
        if ((container != null) &&
            container.childCount == 0
            && getContentResId() > 0
            && isMiddleItem()
        ) {
            val params =
                container.layoutParams as ConstraintLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.marginEnd = 0
            params.marginStart = 0
            params.leftMargin = 0
            params.rightMargin = 0
            container.layoutParams = params
        }
        // Padding is reset to the defaults on every bind, replacing any custom padding set during
        // an earlier bind.
        setRootPadding()
    }

    /**
     * Stops early when the holder or the message is null. Otherwise it binds in a fixed order: the
     * base class, then avatar and time, then send status, then the retry icon, then the click
     * listeners.
     */
    override fun convert(holder: BaseViewHolder?, item: IMMessage?, position: Int, byPost: Boolean) {
        if (holder == null) {
            return
        }
        if (item == null) {
            return
        }
        super.convert(holder, item, position, byPost)
        convertAvatarNickAndTime(holder, item, position, byPost)
        convertMessageStatus(holder, item, position, byPost)
        coverRetryMessage(holder, item, position, byPost)
        setClickEvent(holder)
    }
}
