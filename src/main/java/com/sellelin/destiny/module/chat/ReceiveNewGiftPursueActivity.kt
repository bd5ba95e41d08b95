/*
 * Shows gift batches from GiftPursueQueue, each as a staggered grid of gift views followed by a
 * text fade-in. bindGiftInfo fills the texts and calls populateGiftGrid, which calls
 * onGridAnimationEnd exactly once to start the fade. The fade enables the receive button, and a
 * tap binds the next batch. When no batch is left, the activity finishes and then posts
 * EVENT_RECEIVE_GIFT_BOX_ALL_SUCCESS after 500 ms.
 */
package com.sellelin.destiny.module.chat

import android.animation.ValueAnimator
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ThreadUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.GiftListInfo
import com.sellelin.destiny.utils.ImageUtils
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class ReceiveNewGiftPursueActivity : BaseActivity<Nothing?>() {

    companion object {
        /**
         * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
         * one from it.
         */
        fun launch() {
            MainApplication.instance.startActivity(Intent(
                MainApplication.instance,
                ReceiveNewGiftPursueActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    private fun bindGiftInfo() {
        val giftInfo = GiftPursueQueue.INSTANCE.pollGift()
        if (giftInfo == null) {
            finish()
            ThreadUtils.runOnUiThreadDelayed({ BusUtils.post("EVENT_RECEIVE_GIFT_BOX_ALL_SUCCESS") }, 500)
            return
        }
        // The texts stay hidden while the grid pops in, because the fade runs only after the grid
        // ends.
        findViewById<TextView>(R.id.tv_nick_name).alpha = 0f
        findViewById<TextView>(R.id.tv_gift_name).alpha = 0f
        findViewById<TextView>(R.id.tv_gift_content).alpha = 0f
        findViewById<BLTextView>(R.id.tv_receive).alpha = 0f
        findViewById<TextView>(R.id.tv_nick_name).text = giftInfo.nickname
        populateGiftGrid(giftInfo)
        findViewById<TextView>(R.id.tv_gift_content).text = "“${giftInfo.title}“"
    }

    private fun startFadeInAnimation() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                val alpha = it.animatedValue as Float
                findViewById<TextView>(R.id.tv_nick_name).alpha = alpha
                findViewById<TextView>(R.id.tv_gift_name).alpha = alpha
                findViewById<TextView>(R.id.tv_gift_content).alpha = alpha
                findViewById<BLTextView>(R.id.tv_receive).alpha = alpha
                // The last update is exactly 1f, so the button works again only when the 500 ms
                // fade completes.
                if (alpha >= 1f) {
                    findViewById<BLTextView>(R.id.tv_receive).isEnabled = true
                }
            }
            start()
        }
    }

    // Lays out one view per gift unit, four per row; stops after the twelfth view or the last unit.
    private fun populateGiftGrid(giftInfo: GiftListInfo) {
        // Counts slots across all entries; an entry with num 3 takes three slots, and slot / 4
        // picks the row.
        var currentIndex = -1
        // Rows are looked up by index, so rows left from the previous batch would otherwise be
        // reused.
        findViewById<LinearLayout>(R.id.layout_container).removeAllViews()
        // This is -1 when no entry has units; then no view is built and the final call starts the
        // fade at once.
        val lastIndex = giftInfo.giftInfoList.indexOfLast { it.num > 0 }

        for ((index, item) in giftInfo.giftInfoList.withIndex()) {
            if (item.num <= 0) continue

            for (i in 0 until item.num) {
                currentIndex++
                val rowContainer =
                    findViewById<LinearLayout>(R.id.layout_container).getChildAt(currentIndex / 4)
                        as? LinearLayout
                // Example: nums [2, 0, 3] give lastIndex 2 and slots 0 to 4, and slot 4 is last,
                // in row 1, delayed 4 * 300 = 1200 ms. Nums [10, 5] stop at slot 11 with three
                // full rows.
                val isLastItem =
                    currentIndex >= 11 || (index == lastIndex && i >= item.num - 1)
                // getChildAt returns null past the existing rows, so a slot that opens a row
                // appends a full-width row with a 16 dp top margin.
                val row = rowContainer ?: LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    this@ReceiveNewGiftPursueActivity.findViewById<LinearLayout>(R.id.layout_container).addView(
                        this,
                        LinearLayout.LayoutParams(-1, -2).apply {
                            topMargin = AutoSizeUtils.dp2px(
                                MainApplication.instance,
                                16f
                            )
                        })
                }
                val giftView =
                    LayoutInflater.from(this).inflate(R.layout.item_new_receive_gift_pursue, null)
                        .apply {
                            ImageUtils.ImageLoader.loadImageWithDefault(
                                this@ReceiveNewGiftPursueActivity,
                                item.giftImage.url,
                                findViewById(R.id.iv_gift_image)
                            )
                            findViewById<TextView>(R.id.tv_gift_name).text = item.name
                            findViewById<TextView>(R.id.tv_gift_rose_count).text =
                                "+${item.roseCount}"
                            alpha = 0f
                            scaleX = 0f
                            scaleY = 0f
                        }
                val animation = giftView.animate().alpha(1f).setDuration(500).scaleX(1f).scaleY(1f)
                    .setStartDelay((currentIndex * 300).toLong())
                // Only the last view starts the fade, so it runs once, after the final pop-in.
                if (isLastItem) {
                    animation.withEndAction { onGridAnimationEnd() }
                }
                animation.start()
                row.addView(giftView)
                if (isLastItem) return
            }
        }
        // Reached only when no entry has a positive num; otherwise the final unit of entry
        // lastIndex returns above.
        onGridAnimationEnd()
    }

    private fun onGridAnimationEnd() {
        startFadeInAnimation()
    }

    override fun getLayoutId(): Int = R.layout.activity_new_receive_gift_pursue

    override fun initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initView() {
        ClickUtils.setOnClick(findViewById<BLTextView>(R.id.tv_receive)) {
            // Disabled until the next fade ends, so taps cannot overlap the bindings.
            findViewById<BLTextView>(R.id.tv_receive).isEnabled = false
            bindGiftInfo()
        }
    }

    override fun initData() {
        bindGiftInfo()
    }

    override fun createPresenter(): Nothing? = null

    /**
     * Empty so the back key cannot leave mid-sequence.
     */
    override fun onBackPressed() {

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
