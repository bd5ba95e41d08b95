/*
 * Base view holder for chat message rows, binding an IMMessage into the shared layout_container of
 * a list item. convert stores the message and holder, runs the onPreConvert hook, inflates the
 * subclass layout once, wires the click listener and then hands off to the subclass's
 * convertContentView. Bubble backgrounds, corner radius and the isGroupMessage checks all read the
 * stored message, so they reflect whichever message was bound last. Avatar and name helpers
 * resolve values from the message's remote extension first, then fall back to NimUIKit providers.
 */
package com.sellelin.destiny.nim.viewholder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.utils.GenderUtils
import com.sellelin.destiny.utils.OssImageUrl
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.chatroom.viewholder.ChatRoomViewHolderHelper
import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.noober.background.drawable.DrawableCreator
import com.ixveno.baselibrary.common.ClickUtils
import app.chat.message.util.isTeamMessage
import kotlin.jvm.internal.Ref
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 普通类型消息ViewHolder基类。
 */
abstract class MessageBaseViewHolder(protected val mAdapter: MessageListAdapter) :
    RecyclerViewHolder<MessageListAdapter, BaseViewHolder, IMMessage>(mAdapter) {

    /**
     * View ids default to the left-side avatar, progress and error views; they are mutable so
     * subclasses can point them at other views.
     */
    protected var mAvatarIdRes: Int = R.id.iv_avatar
    protected var mMessageSendIdRes: Int= R.id.left_progress_message_send

    protected var mSendErrorIdRes: Int = R.id.iv_left_send_error

    /**
     * Null until the first convert call; afterwards it is the holder from the latest bind.
     */
    protected var holder: BaseViewHolder? = null

    // 与MessageListAdapter中的Item关联
    private var message: IMMessage? = null

    /**
     * Returns null before the first successful convert.
     */
    fun getMessage(): IMMessage? = message

    /**
     * Evaluated on each access, so the radius follows the currently bound message.
     */
    private val contentBgCornersRadius: Float
        get() = AutoSizeUtils.dp2px(
        MainApplication.application, if (isGroupMessage())
            8f
        else
            12f
    ).toFloat()

    // 是否是消息列表中间位置的消息
    open fun isMiddleItem(): Boolean {
        return false
    }

    /**
     * False when no message is bound, since a null direction is not In.
     */
    open val isLeftMessage: Boolean
        get() = message?.direct === MsgDirectionEnum.In

    /**
     * Lookup order: the raw "t_user_avatar" extra as-is, then the provider's avatar with
     * small-size params appended, then the "TUserAvatar" extra with params; "" when none match.
     * The "TUserAvatar" extra is only consulted when the provider returns no user.
     */
    fun getAvatarUrlByMessage(message: IMMessage): String {
        if (message.remoteExtension != null && message.remoteExtension.containsKey("t_user_avatar")) {
            return message.remoteExtension["t_user_avatar"].toString()
        }

        val userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.fromAccount ?: "")
        if (userInfo != null) {
            return userInfo.avatar + OssImageUrl.getSmallSizeParams()
        } else {
            if (message.remoteExtension != null && message.remoteExtension.containsKey("TUserAvatar")) {
                return (message.remoteExtension["TUserAvatar"] as String?) + OssImageUrl.getSmallSizeParams()
            }
        }

        return ""
    }

    /**
     * The Ref box lets the async lambda overwrite the result; the callback runs immediately when a
     * URL is already known, otherwise once the async lookup returns, with "" when it yields no
     * UserInfo.
     */
    fun getAvatarUrlByMessage(message: IMMessage, callback: (String) -> Unit) {

        val avatarUrl: Ref.ObjectRef<String> = Ref.ObjectRef()
        avatarUrl.element = getAvatarUrlByMessage(message)

        if (TextUtils.isEmpty(avatarUrl.element )) {
            NimUIKit.getUserInfoProvider()
                .getUserInfoAsync(message.fromAccount ?: "") { _, o, _ ->
                    val info = o as? UserInfo
                    avatarUrl.element = if (info != null) info.avatar + OssImageUrl.getSmallSizeParams() else ""
                    callback(avatarUrl.element)
                }
        } else {
            callback(avatarUrl.element)
        }
    }

    /**
     * Lookup order: "t_user_nick" extra, contact alias, chat-room name for ChatRoomMessage, then
     * UserInfoHelper's name; each step is skipped when its result is empty.
     */
    fun getNameByMessage(message: IMMessage): String {
        if (message.remoteExtension != null && message.remoteExtension.containsKey("t_user_nick")) {
            return message.remoteExtension["t_user_nick"].toString()
        }

        var alias = NimUIKit.getContactProvider().getAlias(message.fromAccount ?: "")
        if (!TextUtils.isEmpty(alias)) {
            return alias
        }
        if (message is ChatRoomMessage) {
            alias = ChatRoomViewHolderHelper.getNameText(message)
            if (!TextUtils.isEmpty(alias)) {
                return alias
            }
        }
        return UserInfoHelper.getUserName(message.fromAccount ?: "")
    }

    protected val context: Activity
        get() = mAdapter.contact.getContainer().activity

    protected val targetUserGender: Int
        protected get() = mAdapter.contact.getTargetGender()

    /**
     * Outgoing bubble: three corners use contentBgCornersRadius and the fourth corner argument is
     * 0, giving one square corner; a new Drawable is built on every access.
     */
    protected val rightMessageBackground: Drawable
        get() = DrawableCreator.Builder()
            .setCornersRadius(
                contentBgCornersRadius, contentBgCornersRadius,
                contentBgCornersRadius, 0f
            )
            .setSolidColor(Color.parseColor(if (isGroupMessage()) "#889BB8" else "#996194CC"))
            .build()

    /**
     * Incoming bubble squares the third corner instead and adds a 1dp stroke whose colour also
     * depends on isGroupMessage.
     */
    protected val leftMessageBackground: Drawable
        get() = DrawableCreator.Builder()
            .setCornersRadius(
                contentBgCornersRadius, contentBgCornersRadius, 0f,
                contentBgCornersRadius
            )
            .setSolidColor(Color.parseColor(if (isGroupMessage()) "#FFFFFF" else "#66111118"))
            .setStrokeColor(Color.parseColor(if (isGroupMessage()) "#EFEFEF" else "#00000000"))
            .setStrokeWidth(
                AutoSizeUtils.dp2px(MainApplication.application, 1f).toFloat()
            )
            .build()
    /**
     * Any value not greater than 0 (the default -1) makes convert skip inflation, leaving
     * layout_container as provided.
     */
    open fun getContentResId(): Int {
        return -1
    }

    /**
     * 内容区域是否充满父布局
     * @return 默认false
     */
    open fun contentViewNeedMathParent(): Boolean {
        return false
    }

    open fun canClick(): Boolean {
        return true
    }

    open fun canLongClick(): Boolean {
        return true
    }

    /**
     * 是否需要刷新显示用户名称和头像
     *
     * @return 默认true
     */
    open fun needShowAvatarAndName(newMessage: IMMessage?): Boolean {
        return true
    }

    // 点击回调事件处理
    protected fun onMessageLongClick(view: View) {
        // Does nothing if no message has been bound yet.
        message?.let {
            mAdapter.contact.getMessagePanel().getMessageFetchHelper().onItemLongClick(
                it,
                view
            )
        }
    }

    open fun onPreConvert() {}
    abstract fun convertContentView(holder: BaseViewHolder, message: IMMessage, position: Int, isScrolling: Boolean)

    open fun needShowSendIngIcon(): Boolean {
        return true
    }

    open fun needShowSendErrorIcon(): Boolean {
        return true
    }

    open fun hasPressState(): Boolean {
        return true
    }

    /**
     * The contact is notified before the fetch helper, and both are skipped when no message is
     * bound.
     */
    open fun messageClick(view: View) {
        message?.let {
            mAdapter.contact.onMessageClick(it, view)
            mAdapter.contact.getMessagePanel().getMessageFetchHelper().onItemClick(it, view)
        }
    }

    protected fun getSpannableText(
        holder: BaseViewHolder,
        content: String
    ): CharSequence {
        // Content is passed through GenderUtils.formatContent before emoji tags are turned into
        // spans at 0.6 scale in white.
        return MoonUtil.makeSpannableStringTags(
            holder.context,
            GenderUtils.formatContent(content),
            0.6f,
            Color.WHITE,
            false
        )
    }

    open override fun convert(
        holder: BaseViewHolder?,
        data: IMMessage?,
        position: Int,
        isScrolling: Boolean
    ) {
        // Null input leaves the previous message and holder in place.
        if (holder == null || data == null) {
            return
        }
        // Stored before onPreConvert so hooks, background getters and isGroupMessage see the new
        // message.
        message = data
        this.holder = holder


        onPreConvert()
        val baseContentView = holder.getView<ViewGroup>(R.id.layout_container)
        // A recycled holder already has its content child, so the layout is inflated only on first
        // bind.
        if (baseContentView.childCount == 0 && getContentResId() > 0) {
            View.inflate(holder.context, getContentResId(), baseContentView)
        }
        // The empty listener replaces any click listener left from an earlier bind of a recycled
        // view.
        if (canClick()) {
            ClickUtils.setClickListener(baseContentView) {
                messageClick(baseContentView)
            }
        } else {
            ClickUtils.setClickListener(baseContentView) {}
        }
        convertContentView(holder, data, position, isScrolling)
    }

    open fun needShowTime(message: IMMessage): Boolean {
        // With no previous message the time is shown. Otherwise the gap must reach 10*60*1000 ms:
        // a 9-minute gap gives false and a 10-minute gap gives true, in either order thanks to
        // abs.
        val lastMessage: IMMessage = mAdapter.contact.getMessagePanel().findPreviousMessage(message) ?: return true
        return Math.abs(lastMessage.time - message.time) >= 10 * 60 * 1000
    }

    protected fun isGroupMessage(): Boolean{
        // False when no message is bound, so the corner radius falls back to 12dp.
        return message?.isTeamMessage() == true
    }

}
