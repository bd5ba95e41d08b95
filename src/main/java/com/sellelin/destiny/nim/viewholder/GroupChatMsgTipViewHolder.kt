/*
 * Renders group system tips as centered, pill-shaped text with no avatar, name or time, and with
 * clicks disabled. The default style is applied first on every bind: no drawables, a rounded grey
 * background, 13sp text and fixed margins and height. A recycled view may still carry changes from
 * an earlier bind, and this resets them. The tip type read from the message then picks a branch. A
 * member join shows a welcome line with the nickname, and type 2 shows a fixed line after the
 * nickname. When a red packet has been emptied, the row drops the background, uses wrap height and
 * shows an inline icon. Any other type shows the message content as it is.
 */
package com.sellelin.destiny.nim.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.message.util.getTipType
import app.config.Dimens
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.girlfriend.view.CenteredImageSpan
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.drawable.DrawableCreator

/**
 * 群聊自定义提示消息ViewHolder
 *
 */
class GroupChatMsgTipViewHolder(adapter: MessageListAdapter) : BaseChatMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.nim_group_message_tip_item
    }

    override fun canClick(): Boolean {
        return false
    }

    override fun canLongClick(): Boolean {
        return false
    }

    override fun isMiddleItem(): Boolean {
        return true
    }

    override fun needShowAvatarAndName(message: IMMessage?): Boolean {
        return false
    }

    override fun needShowTime(message: IMMessage): Boolean {
        return false
    }


    override fun convertContentView(holder: BaseViewHolder, message: IMMessage, position: Int, state: Boolean) {
        val textView = holder.getView<TextView>(R.id.tv_content)
        // Despite its name, this holds the message content text; only the red-packet and default
        // branches use it.
        val remoteExtension = message.content
        val tipType = message.getTipType()
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        textView.setBackground(messageBackground)
        textView.textSize=13f

        // The layout is assumed to place the TextView in a LinearLayout; any other parent would
        // make this cast throw.
        var layoutParams = textView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = Dimens.tipMargin
        layoutParams.bottomMargin = Dimens.tipMargin
        layoutParams.height = Dimens.tipHeight
        textView.layoutParams = layoutParams
        when (tipType) {
            MEMBER_ENTER -> {
                // str_new is the fallback used when the remote extension has no "nickname" key.
                var nickName = MainApplication.getInstance().getString(R.string.str_new)
                if (message.remoteExtension != null && message.remoteExtension?.containsKey("nickname") == true) {
                    nickName = message.remoteExtension?.get("nickname").toString()
                }
                val tipContent = MainApplication.getInstance().getString(R.string.str_welcome) + nickName + " 加入姐妹团"
                val sstr = SpannableStringBuilder(tipContent)
                textView.setMovementMethod(LinkMovementMethod.getInstance())
                textView.setText(sstr)
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msg_welcome_new_member, 0, 0, 0)
            }
            UPDATE_GIRL_FRIEND_ROOM_LIST -> {
            // Without a nickname the text starts with a space.
            var nickName = ""
            if (message.remoteExtension != null && message.remoteExtension?.containsKey("nickname") == true) {
                nickName = message.remoteExtension?.get("nickname").toString()
            }
            val tipContent = "$nickName 刚刚订了酒桌"
            val sstr = SpannableStringBuilder(tipContent)
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = sstr
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msg_update_girl_griend_room_list, 0, 0, 0)
            }
            RED_BAG_IS_BE_GET -> {
                // This branch overrides the defaults set above; the next bind restores them
                // because the defaults run first.
                textView.setTextSize(12f)
                textView.setBackground(null)
                layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                textView.layoutParams = layoutParams
                // Two leading spaces: the span at [0, 1) turns the first into the red-bag icon,
                // and the second keeps a gap before the text. For example, content "X" becomes "
                // X" with the icon at index 0.
                var tipContent="  "+remoteExtension
                val sstr = SpannableStringBuilder(tipContent)
                val  drawable= CenteredImageSpan(MainApplication.getInstance(),R.drawable.ic_group_red_bag_tip)
                sstr.setSpan( drawable, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                textView.setText(sstr)
                setRootPadding(top = Dimens.tipPadding,bottom = Dimens.tipPadding)

            }
            else -> {
                textView.setText(remoteExtension)
            }
        }
    }

    /**
     * Builds a new drawable on each access, with 21dp corners and a light grey fill, so no two
     * rows share one instance.
     */
    private val messageBackground: Drawable
        get() {
            val drawable: Drawable = DrawableCreator.Builder()
                .setCornersRadius(Dimens.DP_21.toFloat())
                .setSolidColor(Color.parseColor("#F5F5F5"))
                .build()
            return drawable
        }

    /**
     * These values are compared with the result of getTipType; any other value falls to the
     * plain-text branch.
     */
    companion object {
        //成员加入
         const val MEMBER_ENTER = 1

        //有人进入女友列表
        const val UPDATE_GIRL_FRIEND_ROOM_LIST = 2

        //红包被抢光
        const val RED_BAG_IS_BE_GET =3
    }
}
