/*
 * Shows received gifts one at a time on a full-screen page that the back key cannot close. Each
 * gift comes from the passed object or else from ReceiveGiftQueue.pollGift(), and when neither
 * yields one the activity finishes. Each gift runs a fixed chain: hide the views, drop the image
 * in from above, pulse it, then fade in the texts and the receive button. The fade re-enables the
 * button, and tapping it starts the chain for the next gift.
 */
package com.sellelin.destiny.module.chat

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.ReceiveGiftBO
import com.sellelin.destiny.utils.ImageUtils
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

class ReceiveGiftPursueActivity : BaseActivity<Nothing?>() {
    private var receiveGiftBO: ReceiveGiftBO? = null

    private fun showGift(tmpGiftBO: ReceiveGiftBO? = null) {
        // A non-null argument is used first; a null from pollGift() as well ends the activity.
        val tmpGiftBO = tmpGiftBO ?: ReceiveGiftQueue.INSTANCE.pollGift()
        if (tmpGiftBO == null) {
            finish()
            return
        }
        // Posting to a view's queue runs the setup on a laid-out view, so the y and height read in
        // hideViews are measured values.
        findViewById<TextView>(R.id.tv_gift_content).post {
            hideViews()

            findViewById<TextView>(R.id.tv_nick_name).text = tmpGiftBO.nickname
            findViewById<TextView>(R.id.tv_gift_name).text =
                MainApplication.instance.getString(R.string.str_to_you) + " " + tmpGiftBO.giftName
            ImageUtils.ImageLoader.loadImageWithDefault(this@ReceiveGiftPursueActivity,
                tmpGiftBO.giftImage.url,
                findViewById<ImageView>(R.id.iv_gift_image)
            )
            findViewById<TextView>(R.id.tv_gift_rose_count).text = "+" + tmpGiftBO.roseCount +
                    MainApplication.instance.getString(R.string.str_coin)
            findViewById<TextView>(R.id.tv_gift_content).text =
                "“${tmpGiftBO.title}“"

        }
    }

    private fun hideViews() {

        findViewById<TextView>(R.id.tv_nick_name).alpha = 0f
        findViewById<TextView>(R.id.tv_gift_name).alpha = 0f
        findViewById<ImageView>(R.id.iv_gift_image).apply {
            alpha = 0f
            // Lifts the image by its top plus its height, placing it wholly above the parent's top
            // edge; for example, y 300 and height 200 give -500.
            translationY =
                -findViewById<ImageView>(R.id.iv_gift_image).y - findViewById<ImageView>(R.id.iv_gift_image).height
            scaleX = 0.3f
            scaleY = 0.3f
        }
        findViewById<TextView>(R.id.tv_gift_rose_count).alpha = 0f
        findViewById<TextView>(R.id.tv_gift_content).alpha = 0f
        findViewById<BLTextView>(R.id.tv_receive).alpha = 0f
        // Every gift, including the next one after a tap, starts its entrance from this reset
        // state.
        playEntranceAnimation()
    }

    /**
     * The chain runs 800 ms of entrance, 500 ms up to 1.3x, 500 ms back and 200 ms of fade, about
     * 2 s before the button works again.
     */
    private fun playEntranceAnimation() {
        findViewById<ImageView>(R.id.iv_gift_image).animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(800)
            .withEndAction { onEntranceEnd() }
            .start()
    }

    private fun onEntranceEnd() {
        pulseGift()
    }

    private fun pulseGift() {
        findViewById<ImageView>(R.id.iv_gift_image).animate()
            .scaleX(1.3f)
            .scaleY(1.3f)
            .setDuration(500)
            .withEndAction { restoreGiftScale() }
            .start()
    }

    private fun restoreGiftScale() {
        findViewById<ImageView>(R.id.iv_gift_image).animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(500)
            .withEndAction { onPulseEnd() }
            .start()
    }

    private fun onPulseEnd() {
        fadeInContent()
    }

    private fun fadeInContent() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            addUpdateListener {
                val alpha = it.animatedValue as Float
                findViewById<TextView>(R.id.tv_nick_name).alpha = alpha
                findViewById<TextView>(R.id.tv_gift_name).alpha = alpha
                findViewById<TextView>(R.id.tv_gift_rose_count).alpha = alpha
                findViewById<TextView>(R.id.tv_gift_content).alpha = alpha
                findViewById<BLTextView>(R.id.tv_receive).alpha = alpha
                // The animator's last update gives exactly 1f, so the button is enabled once, when
                // the fade ends.
                if (alpha >= 1f) {
                    findViewById<BLTextView>(R.id.tv_receive).isEnabled = true
                }
            }
            start()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_receive_gift_pursue

    override fun initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initView() {
        ClickUtils.setOnClick(findViewById<BLTextView>(R.id.tv_receive)) {
            // Disabling first stops repeated taps from starting overlapping chains.
            findViewById<BLTextView>(R.id.tv_receive).isEnabled = false
            showGift()
        }
    }

    override fun initData() {
        showGift(receiveGiftBO)
    }

    override fun createPresenter(): Nothing? = null

    /**
     * Left empty so the back key does nothing; the page closes only through finish().
     */
    override fun onBackPressed() {
    }

    override fun finish() {
        super.finish()
        // Zero resources remove the exit animation.
        overridePendingTransition(0, 0)
    }
}
