/*
 * Draws a three-tab switch bar and reports taps through VIPTabSwitchCallback. A tap flows through
 * selectTabIfChanged and updateIndex into updateTabStatus, which restyles every tab for
 * currentIndex. Taps share clickCount, lastIndex and a main-looper handler, so a second tap on the
 * same tab before the 500 ms reset fires onPageSwitched.
 */
package com.sellelin.destiny.module.tabmain.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resources.ViewIds
import com.sellelin.destiny.R
import com.noober.background.drawable.DrawableCreator
import me.jessyan.autosize.utils.AutoSizeUtils

class MainVIPSwitchTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var tabViews: MutableList<TextView> = arrayListOf()
    private var currentIndex = 0

    var defaultIndex = 0
        set(value) {
            field = value
            // Deferred with post and applied through updateIndex directly, so there is no range
            // check and no callback.
            post { updateIndex(value, false) }
        }

    /**
     * Tag of the last tapped tab; -1 so the first tap starts a fresh count.
     */
    private var lastIndex = -1
    private var clickCount = 0
    var call: VIPTabSwitchCallback? = null
    private val messageWhat = 10001

    fun setAction(call: VIPTabSwitchCallback?) {
        this.call = call
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vip_tab_header_switch_tab, this)
        initTabs()
    }

    private fun initTabs() {
        tabViews.add(findViewById<TextView>(ViewIds.tv_all))
        tabViews.add(findViewById<TextView>(ViewIds.tv_japanese))
        tabViews.add(findViewById<TextView>(ViewIds.tv_france))
        tabViews.forEachIndexed { index, textView ->
            textView.tag = index
            textView.setOnClickListener {
                // A tap on a different tab restarts the count.
                if (lastIndex != it.tag) {
                    clickCount = 0
                }
                selectTabIfChanged(it.tag as Int, true)
                call?.onSwitchTab(currentIndex)
                lastIndex = currentIndex
                clickCount += 1
                // Each tap queues a reset after 500 ms; reaching two taps first fires
                // onPageSwitched and sends an immediate reset.
                handler.sendEmptyMessageDelayed(messageWhat, 500)
                if (clickCount >= 2) {
                    call?.onPageSwitched(currentIndex)
                    handler.sendEmptyMessage(messageWhat)
                }
            }
        }

        // Styles the tabs for the initial currentIndex of 0.
        updateTabStatus()
    }

    // Resets the double-click counter once the click window has passed
    private var handler = Handler(Looper.getMainLooper()) { msg: Message ->
        if (messageWhat == msg.what) {
            clickCount = 0
        }
        // Every message is reported as handled.
        true
    }

    private fun updateTabStatus() {
        // White background with 15dp rounded corners, rebuilt on each call and set only on the
        // selected tab.
        val draw: Drawable = DrawableCreator
            .Builder()
            .setSolidColor(ContextCompat.getColor(context, R.color.white))
            .setCornersRadius(AutoSizeUtils.dp2px(context, 15f).toFloat())
            .build()
        for (i in 0..tabViews.size - 1) {
            val view = tabViews[i]
            // Tabs 1 and 2 always keep their own fixed text colors; only tab 0 switches between
            // the selected and unselected colors below.
            if (i == 2) {
                view.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.main_switch_mm_list_france
                    )
                )
            }
            if (i == 1) {
                view.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.main_switch_mm_list_japanese
                    )
                )
            }
            // The selected tab gets bold text and the rounded background; unselected tabs get
            // normal text and no background.
            if (currentIndex == i) {
                if (i!=2 && i!=1)view.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.main_switch_mm_list_selected
                    )
                )
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view.background = draw
            } else {
                if (i!=2 && i!=1)view.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.main_switch_mm_list_unselected
                    )
                )
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                view.background = null
            }
        }
    }

    private fun selectTabIfChanged(index: Int, useAnim: Boolean) {
        // Ignores out-of-range indexes and skips restyling when the tab is already current.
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
     * onSwitchTab fires on every tap; onPageSwitched fires on a quick second tap of the same tab.
     */
    interface VIPTabSwitchCallback {
        fun onPageSwitched(position: Int)
        fun onSwitchTab(currentTab: Int)
    }

    /**
     * Exposes the live list; replacing it changes which views get restyled, but tap listeners stay
     * on the views set up in initTabs.
     */
    var mTabSwitchView: MutableList<TextView>
        get() {
            return tabViews
        }
        set(value) {
            tabViews = value
        }
}
