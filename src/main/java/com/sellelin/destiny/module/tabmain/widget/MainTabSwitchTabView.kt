/*
 * Renders a header bar with three text tabs, a search icon and a red-packet entry, and reports
 * user actions through a TabSwitchCallback. Tab clicks, a ViewPager2 bound with setupViewPager,
 * and restored state all go through selectTabIfChanged and updateIndex into updateTabStatus, which
 * styles the tab at currentIndex. Clicks share clickCount, lastIndex and a main-looper handler, so
 * a second click on the same tab before the handler's delayed reset fires onPageSwitched. The
 * red-packet area switches between a static image and a PAG animation via updateRedPacketView.
 */
package com.sellelin.destiny.module.tabmain.widget

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.helper.UserRepository
import app.resources.ViewIds
import com.sellelin.destiny.R
import com.sellelin.destiny.module.taskCenter.activity.TaskCenterActivity
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import org.libpag.PAGFile
import org.libpag.PAGView

class MainTabSwitchTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var tabViews: MutableList<TextView> = arrayListOf()
    private var currentIndex = 0

    /**
     * Setting this defers the change with post and goes straight to updateIndex, so it neither
     * range-checks the index nor notifies call.
     */
    var defaultIndex = 0
        set(value) {
            field = value
            post { updateIndex(value, false) }
        }

    /**
     * Tag of the previously clicked tab; -1 until the first click, so the first click always
     * starts a fresh count.
     */
    private var lastIndex = -1
    private var clickCount = 0
    var call: TabSwitchCallback? = null
    /**
     * Message code the handler treats as a request to reset clickCount; both the delayed and the
     * immediate sends use it.
     */
    private val messageWhat = 10001
    /**
     * Loaded from assets only when updateRedPacketView(false) first needs the animation.
     */
    private val pagRedPacket by lazy { PAGFile.Load(context.assets, "PAG/hongbao.pag") }

    fun setAction(call: TabSwitchCallback?) {
        this.call = call
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_main_tab_header_switch_tab, this)
        // Runs before initTabs; it only looks up views in the inflated layout, so the tab list
        // need not be filled yet.
        updateRedPacketView()
        initTabs()
    }

    private fun initTabs() {
        tabViews.add(findViewById<BLTextView>(ViewIds.tv_follow_dynamic))
        tabViews.add(findViewById<BLTextView>(ViewIds.tv_dynamic))
        tabViews.add(findViewById<BLTextView>(ViewIds.tv_video))
        // Each tab stores its list position as its tag, which the click listener reads back as the
        // index.
        tabViews.forEachIndexed { index, textView ->
            textView.tag = index
            textView.setOnClickListener {
                // Clicking a different tab restarts the count, so only repeated clicks on one tab
                // can reach two.
                if (lastIndex != it.tag) {
                    clickCount = 0
                }
                selectTabIfChanged(it.tag as Int, true)
                call?.onSwitchTab(currentIndex)
                lastIndex = currentIndex
                clickCount += 1
                // Every click queues a reset 500 ms later. Example: click tab 1 at 0 ms (count 1),
                // then again at 300 ms (count 2) fires onPageSwitched(1), and the immediate
                // message resets the count.
                handler.sendEmptyMessageDelayed(messageWhat, 500)
                if (clickCount >= 2) {
                    call?.onPageSwitched(currentIndex)
                    handler.sendEmptyMessage(messageWhat)
                }
            }
        }
        findViewById<ImageView>(ViewIds.iv_search).setOnClickListener {
            // onSearch is called only when UserRepository.redirectToLogin() returns false.
            if (!UserRepository.redirectToLogin()) {
                call?.onSearch()
            }
        }
        ClickUtils.setClickListener(findViewById<PAGView>(ViewIds.pag_red_packet)) {
            // The task center opens only when the view's context is an Activity; otherwise the
            // click does nothing.
            context.let { it as? Activity }?.run {
                TaskCenterActivity.launcher.start(this)
            }
        }
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_red_packet)) {
            context.let { it as? Activity }?.run {
                TaskCenterActivity.launcher.start(this)
            }
        }
        updateTabStatus()
    }

    // Resets the double-click counter once the click window has passed
    private var handler = Handler(Looper.getMainLooper()) { msg: Message ->
        if (messageWhat == msg.what) {
            clickCount = 0
        }
        // Returning true marks every message as handled, including ones with other codes.
        true
    }

    /**
     * The tab at currentIndex becomes bold and selected, and every other tab is reset to normal
     * and unselected.
     */
    private fun updateTabStatus() {
        for (i in 0..tabViews.size - 1) {
            val view = tabViews[i]
            if (currentIndex == i) {
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view.isSelected = true
            } else {
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                view.isSelected = false
            }
        }
    }

    private fun selectTabIfChanged(index: Int, useAnim: Boolean) {
        // Out-of-range indexes are dropped silently, and reselecting the current tab skips the
        // restyle.
        if (index < 0 || tabViews.size <= index) return
        if (currentIndex != index) {
            updateIndex(index, useAnim)
        }
    }

    private fun updateIndex(index: Int, useAnim: Boolean) {
        this.currentIndex = index
        updateTabStatus()
    }

    /**
     * With isFinish true, the static image is shown and the PAG view is stopped and hidden. With
     * false, the image is hidden and the lazily loaded PAG file plays with repeat count -1. Either
     * way, the red_packet container is hidden when the user's isFeMale() is true and shown
     * otherwise, including when there is no user.
     */
    fun updateRedPacketView(isFinish: Boolean = true) {
        if (isFinish) {
            findViewById<ImageView>(ViewIds.iv_red_packet).visibility = View.VISIBLE
            findViewById<PAGView>(ViewIds.pag_red_packet).apply {
                stop()
                visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(ViewIds.iv_red_packet).visibility = View.GONE
            findViewById<PAGView>(ViewIds.pag_red_packet).apply {
                visibility = View.VISIBLE
                setRepeatCount(-1)
                setFile(pagRedPacket)
                play()
            }
        }
        findViewById<FrameLayout>(ViewIds.red_packet)?.let {
            val user = UserRepository.getUser()
            it.visibility = if (user?.isFeMale() == true) GONE else VISIBLE
        }
    }

    /**
     * Returns the pixel distance from the first tab's right edge to the right edge of the tab at
     * offset; an out-of-range offset falls back to currentIndex. Example: tab 0 right at 120 and
     * tab 2 right at 360 give 240f for offset 2.
     */
    private fun computeIndicatorOffset(offset: Int) =
        if (tabViews.isEmpty() || offset < 0 || offset >= tabViews.size) {
            tabViews[currentIndex].right - tabViews[0].right
        } else {
            tabViews[offset].right - tabViews[0].right
        }.toFloat()

    fun setupViewPager(pager: ViewPager2?) {
        var lastOffsetPixels = -1
        var targetOffset = -1
        var scrollPage = -1
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                val currentItem = pager.currentItem
                // A zero pixel offset means the pager rests on a page, so tracking is cleared and
                // scrollPage records the settled item.
                if (positionOffsetPixels == 0 && positionOffsetPixels <= positionOffset) {
                    lastOffsetPixels = -1
                    targetOffset = -1
                    scrollPage = currentItem
                    return
                }
                // Scroll events are ignored while the recorded page differs from currentItem,
                // until a rest or onPageSelected updates scrollPage.
                if (scrollPage != currentItem) return
                // Direction is judged from the second event on: growing pixels mean moving toward
                // the next tab, otherwise the target is the current tab; the first target found is
                // kept until the next reset.
                if (lastOffsetPixels > 0) {
                    if (positionOffsetPixels > lastOffsetPixels) {
                        if (targetOffset == -1) {
                            targetOffset = computeIndicatorOffset(currentIndex + 1).toInt()
                        }
                    } else {
                        if (targetOffset == -1) {
                            targetOffset = computeIndicatorOffset(currentIndex).toInt()
                        }
                    }
                }
                lastOffsetPixels = positionOffsetPixels
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                scrollPage = position
                selectTabIfChanged(position, false)
                // isPage true lets the callback tell pager-driven switches from clicks; this is
                // reported even when selectTabIfChanged changed nothing.
                call?.onSwitchTab(currentIndex, true)
            }
        })
    }

    /**
     * Wraps the parent state and currentIndex in one Bundle under "super" and "index".
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putInt("index", currentIndex)
        bundle.putParcelable("super", superState)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // When the state is not this view's Bundle, it is passed to the parent unchanged.
        val saveState = (state as? Bundle)?.get("super") as? Parcelable
        super.onRestoreInstanceState(saveState ?: state)
        if (state is Bundle) {
            val index = state.getInt("index")
            // Posted so the restored tab is applied and reported after the restore pass; a missing
            // "index" reads as 0.
            post {
                selectTabIfChanged(index, false)
                call?.onSwitchTab(currentIndex)
            }
        }
    }

    /**
     * Hides or shows only the third tab; it keeps index 2 in tabViews either way.
     */
    fun setAccountShow(isShow: Boolean) {
        findViewById<BLTextView>(ViewIds.tv_video)
            ?.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * onSwitchTab fires on each tab click, after restore and on page selection; onPageSwitched
     * fires on a quick second click of the same tab.
     */
    interface TabSwitchCallback {
        fun onSwitchTab(currentTab: Int, isPage: Boolean = false)
        fun onPageSwitched(position: Int)
        fun onSearch()
    }

    /**
     * Exposes the live list; assigning a new one changes which views get styled, while click
     * listeners stay on the views set up in initTabs.
     */
    var mTabSwitchView: MutableList<TextView>
        get() {
            return tabViews
        }
        set(value) {
            tabViews = value
        }
}
