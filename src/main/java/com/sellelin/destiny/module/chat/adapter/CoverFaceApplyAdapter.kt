/*
 * Binds chat request entries (RoomChatUserInfoBO) to two row layouts and passes refuse and agree
 * taps back to the host through four optional callbacks. The base adapter reads each item's view
 * type. Types 1 and 3 share one layout and send taps to the apply listeners. Type 2 uses a second
 * layout and sends taps to the cancel listeners. For types 1 and 3, a looping dot animation starts
 * when a row is attached and stops when it is detached, and the dot TextView's tag carries the
 * animator between those two calls.
 */
package com.sellelin.destiny.module.chat.adapter

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.image.ImageLoader
import com.noober.background.view.BLImageView
import com.ixveno.baselibrary.common.ClickUtils

class CoverFaceApplyAdapter : BaseMultiItemQuickAdapter<RoomChatUserInfoBO, BaseViewHolder>(null) {
    //拒绝或同意开启聊天的回调
    var applyRefuseListener: ((roomChatUserInfoBO: RoomChatUserInfoBO) -> Unit)? = null
    var applyAgreeListener: ((roomChatUserInfoBO: RoomChatUserInfoBO) -> Unit)? = null

    //拒绝或同意取消聊天的回调
    var cancelRefuseListener: ((roomChatUserInfoBO: RoomChatUserInfoBO) -> Unit)? = null
    var cancelAgreeListener: ((roomChatUserInfoBO: RoomChatUserInfoBO) -> Unit)? = null

    /**
     * Types 1 and 3 map to the same layout, so convert and the attach and detach hooks handle them
     * as one case.
     */
    init {
        addItemType(1, R.layout.video_meeting_apply_item)
        addItemType(3, R.layout.video_meeting_apply_item)
        addItemType(2, R.layout.cannel_cover_face_apply_item)
    }

    override fun convert(holder: BaseViewHolder, item: RoomChatUserInfoBO) {
        val ivAvatar = holder.getView<BLImageView>(R.id.iv_avatar)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvTipTime = holder.getView<TextView>(R.id.tv_tip_time)
        val tvRose = holder.getView<TextView>(R.id.tv_rose)
        val ivRefuse = holder.getView<ImageView>(R.id.iv_refuse)
        val ivAgree = holder.getView<ImageView>(R.id.iv_agree)
        val context = MainApplication.instance
        ImageLoader.loadRoundedImage(
            context,
            item.avatar + OssImageUrl.getSmallSizeParams(),
            ivAvatar,
            4
        )

        tvName.text = item.nickname
        // For types 1 and 3 this rose text is overwritten in the branch below, so it only stays
        // for type 2 rows.
        tvRose.text = context.getString(R.string.str_invite_you_to_dating_rose, item.rose)
        when (holder.itemViewType) {
            3,
            1 -> {
                // Float division keeps the fraction: a datingTime of 90 gives 1.5, which goes into
                // the minutes string when item.type is 3.
                val durMin = (item.datingTime.toFloat() / 60)
                // item.type is checked separately from the row's view type, so the text depends on
                // the item's own type field.
                tvTipTime.text = when (item.type) {
                    3 -> {
                        context.getString(R.string.str_has_invited_you_to_a_video_call_minutes , durMin)
                    }else -> {
                        context.getString(R.string.str_has_invited_you_to_a_video_call)
                    }
                }
                if (item.type == 3){
                    tvRose.text = context.getString(R.string.str_video_can_get_coin, item.rose)
                }else{
                    tvRose.text = context.getString(R.string.str_send_gold_coin_to_you, item.rose)
                }


                // Each lambda captures the item bound in this call, so the callback receives the
                // entry that this row currently shows.
                ClickUtils.clickNoRepeat(ivRefuse) {
                    applyRefuseListener?.invoke(item)
                }
                ClickUtils.clickNoRepeat(ivAgree) {
                    applyAgreeListener?.invoke(item)
                }
            }
            2 -> {
                // The result is converted to Int, so only whole minutes are shown: 150 gives 2,
                // where the float path above would give 2.5.
                val durMin = (item.datingTime / 60).toInt()
                tvTipTime.text =
                    context.getString(R.string.str_invite_you_to_cancel_cover_face, durMin)
                ClickUtils.clickNoRepeat(ivRefuse) {
                    cancelRefuseListener?.invoke(item)
                }
                ClickUtils.clickNoRepeat(ivAgree) {
                    cancelAgreeListener?.invoke(item)
                }
            }
        }

    }

    /**
     * Only delegates to the base adapter, which supplies the view type read in convert and in the
     * attach and detach hooks.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

        // The animation is limited to types 1 and 3, the same check used on detach.
        if (holder.itemViewType == 1 || holder.itemViewType == 3) {
            val tvDot = holder.getView<TextView>(R.id.tv_dot)
            val dotText = arrayOf(".", "..", "...")

            // 循环显示 "." ".." "..." 的动画
            val valueAnimator = ValueAnimator.ofInt(0,3).setDuration(1000)?.apply {
                // The int animator runs from 0 to 3 over 1000 ms, and INFINITE repeat keeps it
                // cycling until onViewDetachedFromWindow cancels it.
                this.repeatCount = ValueAnimator.INFINITE
            }?.apply {
                // animatedValue can reach 3 at the end of a cycle, and 3 % 3 = 0 keeps the index
                // inside dotText.
                addUpdateListener { animator ->
                    tvDot.text = dotText[(animator.animatedValue as Int) % dotText.size]
                }
            }
            // The tag is the only link from this animator to the detach hook. Each attach creates
            // a new animator and overwrites the tag.
            tvDot.tag = valueAnimator
            valueAnimator?.start()
        }


    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Cancelling and removing listeners stops the animator from writing to a detached
        // TextView. The tag stays set until the next attach replaces it.
        if (holder.itemViewType == 1 || holder.itemViewType == 3) {
            holder.getView<TextView>(R.id.tv_dot).apply {
                val tag = this.tag
                if (tag != null ){
                    if (tag is ValueAnimator){
                        tag.cancel()
                        tag.removeAllUpdateListeners()
                        tag.removeAllListeners()
                    }
                }

            }
        }
    }
}
