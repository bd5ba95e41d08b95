/*
 * A guide layer shown over a stacked-card photo with a blurred copy of the image behind it.
 * Tapping the background or any of the three text labels records that the guide was seen and hides
 * the layer. Each show and hide is first reported to mViewVisibleCall. The companion stores the
 * seen flag in MmkvStore under a key made from this constant plus the user id. shouldShowMask
 * returns that stored flag and caches it only once it is true.
 */
package com.sellelin.destiny.module.tabmain.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.image.ImageLoader
import com.sellelin.destiny.view.rclayout.RCImageView
import com.ixveno.baselibrary.common.ClickUtils

private const val MMKV_HAS_SHOW_MASK_CLICK_GUIDE = "MMKV_HAS_SHOW_MASK_CLICK_GUIDE"


class StackCardMaskGuideView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    /**
     * Called with true in showMask and false in hideGuide, before the visibility changes.
     */
    var mViewVisibleCall: ((visible:Boolean) -> Unit)? = null

    fun hideGuide() {
        mViewVisibleCall?.invoke(false)
        visibility = View.GONE
    }

    fun showMask(url:String) {
        mViewVisibleCall?.invoke(true)
        visibility = View.VISIBLE
        // The blurred image is loaded again on each call, so calling it twice reloads the same
        // url.
        ImageLoader.loadBlurredImage(context, url,findViewById<RCImageView>(ViewIds.iv_mask_bg))
    }

    fun setHorLineMarginBottom(bottomMargin:Int) {
        (findViewById<ImageView>(ViewIds.iv_hor_divider).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = bottomMargin
    }

    init {
        // Inflating into this view must come first, because the findViewById calls below look up
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_stack_card_photo_mask, this)
        // 点击遮罩或任一提示文字都隐藏引导
        ClickUtils.setClickListener(findViewById<RCImageView>(ViewIds.iv_mask_bg)) { dismiss(); hideGuide() }
        ClickUtils.setClickListener(findViewById<TextView>(ViewIds.tv_left)) { dismiss(); hideGuide() }
        ClickUtils.setClickListener(findViewById<TextView>(ViewIds.tv_right)) { dismiss(); hideGuide() }
        ClickUtils.setClickListener(findViewById<TextView>(ViewIds.tv_bottom)) { dismiss(); hideGuide() }
    }

    companion object GuideMaskControl {
        /**
         * This is process-wide and shared by all instances; once true it is never read from
         * storage again, even if UserRepository.userId changes.
         */
        private var hasShowGuide: Boolean = false
        fun shouldShowMask(): Boolean {
            if (!hasShowGuide) {
                // A false result is not cached, so storage is read on every call until the guide
                // is dismissed.
                hasShowGuide = MmkvStore.getBoolean(MMKV_HAS_SHOW_MASK_CLICK_GUIDE,MMKV_HAS_SHOW_MASK_CLICK_GUIDE + UserRepository.userId,false)
            }
            return hasShowGuide
        }

        /*
       记录已经显示过引导
        */
        fun dismiss() {
            hasShowGuide = true
            // Marks the guide as seen for the current user id, in memory and in storage.
            MmkvStore.putBoolean(MMKV_HAS_SHOW_MASK_CLICK_GUIDE,MMKV_HAS_SHOW_MASK_CLICK_GUIDE + UserRepository.userId,true)
        }
    }
}
