/*
 * Shows a new-member introduction card with the member's avatar, a caption built from location,
 * age and profession, and a welcome button that sends a greeting. Clicking the avatar opens that
 * user's home page. The greeting goes through the adapter's contact, its message panel and its
 * fetch helper, using a randomly picked welcome text. The corner radii and gradient backgrounds
 * are rebuilt on every bind from one 8dp radius and mirrored according to isLeftMessage.
 */
package com.sellelin.destiny.nim.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.nim.adapter.MessageListAdapter
import com.sellelin.destiny.nim.attachment.GroupIntroduceMessageAttachment
import com.sellelin.destiny.utils.image.ImageLoader
import com.sellelin.destiny.view.rclayout.RCImageView
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.noober.background.drawable.DrawableCreator
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class ChatMsgNewMemberViewHolder(adapter: MessageListAdapter) :
    BaseChatMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.nim_message_new_member_item
    }

    /**
     * Converted once per holder and reused by the avatar corners and every background builder
     * below.
     */
    val radius =
        AutoSizeUtils.dp2px(MainApplication.application, 8.0F)

    /**
     * Holds one entry, so the random pick in getWelComeContent always returns this string.
     */
    private val mTextList = arrayListOf(
        MainApplication.application.getString(R.string.str_welcome_random_tip)
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun convertContentView(
        holder: BaseViewHolder,
        message: IMMessage,
        position: Int,
        isScrolling: Boolean
    ) {
        val attachment = message.attachment as GroupIntroduceMessageAttachment
        val rcImage = holder.getView<RCImageView>(R.id.rcv_image)
        val tvChat = holder.getView<TextView>(R.id.tv_new_member_introduce)
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)

        // A left message rounds only its top-right corner, while a right message rounds every
        // corner except top-right.
        rcImage.bottomLeftRadius = if (isLeftMessage) 0 else radius
        rcImage.bottomRightRadius = if (isLeftMessage) 0 else radius
        rcImage.topRightRadius = if (isLeftMessage) radius else 0
        rcImage.topLeftRadius = if (isLeftMessage) 0 else radius
        ClickUtils.onSingleClick(rcImage) {
            UserHomePageActivity.launcher.start(
                MainApplication.application,
                attachment.userID.toInt(),
                false
            )
        }
        tvDesc.background = getDescBackground()
        tvChat.background = if (isLeftMessage) getLeftBackground() else getRightBackground()
        tvChat?.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // A bias of 1.0 pushes the bubble to the end of its constraints for left messages, and
            // 0.0 pins it to the start for right ones.
            layoutParams.horizontalBias = if (isLeftMessage) 1.0F else 0.0F
            setLayoutParams(layoutParams)
        }
        // The welcome button is shown only for left-side messages.
        holder.setVisible(R.id.bll_welcome, isLeftMessage)
        ImageLoader.setImageUrl(MainApplication.application, attachment.avatarUrl, rcImage)
        // With all fields set, the caption reads "location | 25<year unit> | profession". An empty
        // location or profession drops that part together with its separator, but the age is
        // always written.
        val sb = StringBuilder()
        if (!attachment.locate.isNullOrEmpty()) sb.append("${attachment.locate} | ")
        sb.append("${attachment.age}${MainApplication.application.getString(R.string.str_age_year)}")
        if (!attachment.profession.isNullOrEmpty()) sb.append(" | ${attachment.profession}")
        holder.setText(R.id.tv_desc, sb)
        val llChat = holder.getView<ViewGroup>(R.id.bll_welcome)
        ClickUtils.onSingleClick(llChat) {
            mAdapter.contact.getMessagePanel().getMessageFetchHelper()
                .sendGreeting(message.fromAccount ?: "", getNameByMessage(message), getWelComeContent())
        }
        // ACTION_DOWN clears the contact's need-hide flag. Returning false leaves the event
        // unconsumed, so the single-click handler registered above still fires.
        holder.getView<ViewGroup>(R.id.bll_welcome).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mAdapter.contact.setNeedHide(false)
            }
            false
        }
    }

    /**
     * Builds a vertical gradient at angle 270 that runs from transparent through semi-transparent
     * black to opaque black behind the caption. Only right-side messages get non-zero values for
     * the first two corner radii.
     */
    private fun getDescBackground(): Drawable =
        DrawableCreator.Builder().setCornersRadius(
            if (isLeftMessage) 0.0F else radius.toFloat(),
            if (isLeftMessage) 0.0F else radius.toFloat(),
            0.0F,
            0.0F
        )
            .setGradientAngle(270)
            .setGradient(DrawableCreator.Gradient.Linear)
            .setGradientCenterXY(0.5f, 0.6f)
            .setGradientColor(
                Color.parseColor("#00000000"),
                Color.parseColor("#4D000000"),
                Color.parseColor("#000000")
            )
            .build()

    /**
     * Uses the same two-colour gradient as getRightBackground with the corner radii mirrored, so
     * the two bubbles differ only in which corners are round.
     */
    private fun getLeftBackground(): Drawable = DrawableCreator.Builder()
        .setCornersRadius(radius.toFloat(), 0.0F, 0.0F, radius.toFloat())
        .setGradientColor(
            Color.parseColor("#14D199"),
            Color.parseColor("#0EC6DB"),
        )
        .build()


    private fun getRightBackground(): Drawable = DrawableCreator.Builder()
        .setCornersRadius(0.0F, radius.toFloat(), radius.toFloat(), 0.0F)
        .setGradientColor(
            Color.parseColor("#14D199"),
            Color.parseColor("#0EC6DB"),
        )
        .build()

    private fun getWelComeContent(): String = mTextList.random()

}
