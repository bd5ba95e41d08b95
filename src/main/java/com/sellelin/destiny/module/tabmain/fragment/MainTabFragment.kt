/*
 * Hosts the main screen's horizontal pager of two or three child pages: two room lists, plus a
 * dance page when the user is not female or when saved tab info includes it. A header tab view is
 * bound to the pager, and tab taps and page swipes both keep currentFragment and currentIndex in
 * step with the visible page. The fragments list is the adapter's data, so any change to it must
 * be followed by notifyDataSetChanged. The class also runs a queue-fed tip bubble that slides in,
 * lingers, slides out and then shows the next queued broadcast.
 */
package com.sellelin.destiny.module.tabmain.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BasePresenterWrapper
import com.sellelin.destiny.module.chat.bean.TabInfoBean
import com.sellelin.destiny.module.chat.effect.MainTabHelper
import com.sellelin.destiny.module.dance.MainNewDanceFragment
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.message.activity.SearchUserActivity
import com.sellelin.destiny.module.tabmain.bean.MainBroadCastBO
import com.sellelin.destiny.module.tabmain.dynamic2.UserRoomPresenter
import com.sellelin.destiny.module.tabmain.widget.MainTabSwitchTabView
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.image.ImageLoader
import com.ixveno.baselibrary.common.ClickUtils
import app.helper.UserRepository
import app.resources.ViewIds
import java.io.Serializable
import java.util.LinkedList

class MainTabFragment : BasePresenterWrapper<UserRoomPresenter>() {

    private val leftIndex = 0
    private val centerIndex = 1
    private val rightIndex = 2
    /**
     * Starts at 0, but setupDefaultTab moves it to centerIndex during initView; the
     * isDanceTabSelected and isAccostTabSelected checks read it.
     */
    var currentIndex = 0
    private val fragments = mutableListOf<BaseMainFragment<*>>()
    private var currentFragment: BaseMainFragment<*>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_tab
    }

    /**
     * The order matters: the tab view is bound to the pager before the adapter exists, and the
     * default tab is chosen only after fragments is filled, because switchToTab ignores indices
     * outside fragments. A null pending flag shows the red packet view.
     */
    override fun initView() {
        ImmersionBar.setTitleBar(this, view_small_header_switch_tab)
        setupListeners()
        bindViewPager()
        initPagerAdapter()
        setupDefaultTab()
        view_small_header_switch_tab?.updateRedPacketView(MainActivity.getPendingFlag() ?: true)
    }

    override fun initData() {}

    override fun createPresenter(): UserRoomPresenter = UserRoomPresenter()

    override fun isRegisterEventBus(): Boolean = true

    private fun setupDefaultTab() {
        view_small_header_switch_tab.defaultIndex = centerIndex
        switchToTab(centerIndex, false)
    }

    private fun setupListeners() {
        view_small_header_switch_tab.setAction(object : MainTabSwitchTabView.TabSwitchCallback {
            override fun onSwitchTab(index: Int, fromChildPage: Boolean) {
                // When the tab view reports that the pager itself moved the page, only the
                // bookkeeping is updated; nothing calls setCurrentItem and other pages keep their
                // scroll position.
                if (!fromChildPage) {
                    switchToTab(index)
                } else {
                    currentFragment = fragments[index]
                    if (currentIndex != index) {
                        currentFragment?.hideLoading3()
                    }
                    currentIndex = index
                }
            }

            override fun onPageSwitched(index: Int) {
                when (index) {
                    leftIndex -> currentFragment?.showEmpty()
                    centerIndex -> currentFragment?.showEmpty()
                    rightIndex -> currentFragment?.showEmpty()
                }
            }

            override fun onSearch() {
                SearchUserActivity.companion.start(mActivity!!)
            }
        })

        view_pager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The page checked is 2 when the stored dynamic flag is set and 1 otherwise, so
                // the visibility flag is true only while that page is the left one of the scroll.
                notifyRoomListVisibility(position == if (MmkvStore.getBoolean("IS_SHOW_DYNAMIC_KEY", "IS_SHOW_DYNAMIC", false)) 2 else 1)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        ClickUtils.setClickListener(ll_tip_bubble) {
            if (ll_tip_bubble.tag is MainBroadCastBO) {
                val detail = ll_tip_bubble.tag as MainBroadCastBO
                // Type 1 opens the sender's home page, with the ID converted to Int, and type 2
                // asks the presenter for the sender's room; other types do nothing.
                when (detail.tipType) {
                    1 -> UserHomePageActivity.launcher.start(mActivity!!, detail.userInfo.userID.toInt(), false)
                    2 -> presenter?.requestUserRoom(detail.userInfo.userID)
                }
            }
        }
    }

    private fun bindViewPager() {
        view_small_header_switch_tab.setupViewPager(view_pager2)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addDanceTab() {
        // With three pages the dance page already exists, so the call only selects it. Otherwise
        // it is inserted at index 2, which needs at least two pages already in the list.
        if (fragments.size == 3) {
            switchToTab(rightIndex, true)
        } else {
            MmkvStore.putBoolean(UserRepository.getUserId(), "KEY_VIDEO_BUTTON_OPEN", true)

            MainTabHelper.addTab(22, 2)
            // Reuses a fragment the pager restored under the same tag, so the list holds the
            // instance the pager already manages.
            val videoFragment = childFragmentManager.findFragmentByTag(makeFragmentTag(rightIndex)) as? MainNewDanceFragment
                ?: MainNewDanceFragment()
            fragments.add(rightIndex, videoFragment)
            view_pager2.adapter?.notifyDataSetChanged()
            view_small_header_switch_tab?.setAccountShow(true)
        }
    }

    fun addVideoDatingPage() {
        // The dance tab is added 2000 ms after the call, on the main thread, if the view still exists.
        MainThread.postDelayed({
            if (isAdded && view != null) {
                addDanceTab()
            }
        }, 2000)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateRoomListTabs(isVideoSupported: Boolean) {
        val leftFragment = childFragmentManager.findFragmentByTag(makeFragmentTag(leftIndex)) as? MainRoomListFragment
            ?: MainRoomListFragment(true)
        val centerFragment = childFragmentManager.findFragmentByTag(makeFragmentTag(centerIndex)) as? MainRoomListFragment
            ?: MainRoomListFragment(false)
        // Passing false removes both room lists only when all three pages exist, which leaves the
        // dance page alone.
        if (isVideoSupported) {
            fragments.add(leftIndex, leftFragment)
            fragments.add(centerIndex, centerFragment)
        } else if (fragments.size == 3) {
            fragments.removeAt(centerIndex)
            fragments.removeAt(leftIndex)
        }
        view_pager2.adapter?.notifyDataSetChanged()
        // This call syncs the header's account entry with the room-list tabs.
        view_small_header_switch_tab?.setAccountShow(isVideoSupported)

    }

    // Same tag format the pager uses for its child fragments
    private fun makeFragmentTag(position: Int): String {
        return "f$position"
    }

    @SuppressLint("WrongConstant")
    private fun initPagerAdapter() {
        // Rebuilds the list from empty: the two room lists come first at indices 0 and 1, then the
        // dance page may be added at index 2.
        fragments.clear()
        updateRoomListTabs(true)
        val currentUser = UserRepository.getUser()
        // Only a loaded user marked not female gets the dance page directly. A null user or a
        // female user falls through to the saved tab info.
        if (currentUser?.isFeMale == false) {
            val fragDance = childFragmentManager.findFragmentByTag(makeFragmentTag(rightIndex)) as? MainNewDanceFragment
                ?: MainNewDanceFragment()
            fragments.add(rightIndex, fragDance)
        } else {
            val tabInfo = MmkvStore.getObject(UserRepository.getUserId(), "MMKV_MAIN_TAB_INFO") as TabInfoBean?
            if (tabInfo?.dynamic?.contains(22) == true) {
                // This runs before the adapter is set, so the notify inside addDanceTab does
                // nothing yet, and the adapter created below already counts three pages.
                addDanceTab()
            }
        }

        view_pager2.run {
            adapter = object : FragmentStateAdapter(this@MainTabFragment) {
                override fun createFragment(position: Int): Fragment {
                    // Any position past 2 falls back to the right page, and getItemCount limits
                    // the pager to the list size, which is 2 or 3.
                    return when (position) {
                        leftIndex -> fragments[leftIndex]
                        centerIndex -> fragments[centerIndex]
                        rightIndex -> fragments[rightIndex]
                        else -> return fragments[rightIndex]
                    }
                }

                override fun getItemCount(): Int = fragments.size
            }
        }
    }

    private val tipRunnable = TipBubbleRunnable()

    private fun showTipBubbleContent(broadCast: MainBroadCastBO?) {
        ImageLoader.loadImageWithDefault(mActivity, broadCast?.userInfo?.avatar, circle_avatar)
        when (broadCast?.tipType) {
            2 -> {
                // The content is expected to start with the sender's name, then one separator
                // character, then the receiver's name. For sender "Ann" and receiver "Bob", the
                // two spans cover 0..3 and 4..7. Spans that reach past the content's length make
                // setSpan throw.
                val sendNameLen = broadCast.userInfo.nickname.length
                val receiveNameLen = broadCast.secondUserInfo?.nickname?.length ?: 0
                val spannableString = SpannableStringBuilder(broadCast.content).apply {
                    setSpan(ForegroundColorSpan(Color.parseColor("#FFDD45")), 0, sendNameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(Color.parseColor("#FFDD45")), sendNameLen + 1, sendNameLen + 1 + receiveNameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                tv_pay.text = spannableString
            }

            3, 1 -> {
                val nameLenPay = broadCast.userInfo.nickname.length
                val spannableString = SpannableStringBuilder(broadCast.content).apply {
                    setSpan(ForegroundColorSpan(Color.parseColor("#FFDD45")), 0, nameLenPay, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                tv_pay.text = spannableString
            }
        }

        ll_tip_bubble.run {
            // The broadcast is stored as the tag so the click listener can read it back.
            tag = broadCast
            alpha = 1f
            translationX = ScreenUtils.getScreenWidth().toFloat()
            visibility = View.VISIBLE
            // The bubble slides from ScreenUtils.getScreenWidth() to 0 over 5000 ms, then tipRunnable starts the
            // slide-out.
            animate().translationX(0f).setDuration(5000)
                .withStartAction {
                    tipShowing = false
                }
                .withEndAction(tipRunnable)
                // Fast slide-in over the first 10%, then a slow drift to the end
                .setInterpolator {
                    if (it < 0.1f) {
                        it * 9f
                    } else {
                        // For example, at 10% of 5000 ms (500 ms) the bubble has covered 0.9 of
                        // the distance, and both branches give 0.9 there. The remaining 0.1 is
                        // spread over 4500 ms, and the curve reaches 1.0 at the end.
                        0.8f * 10 / 9 + it / 9
                    }
                }
                .start()
        }
    }

    private var tipShowing = false

    private inner class TipBubbleRunnable : Runnable {
        /**
         * Nothing in this class adds to the queue; each finished slide-out takes the next entry,
         * and an empty queue ends the chain.
         */
        val tipQueue = LinkedList<MainBroadCastBO>()

        override fun run() {
            // Skips the slide-out once the activity is finishing.
            if (mActivity?.isFinishing == true) return
            // Waits 500 ms, then slides the bubble left by its own measured width over 200 ms; a
            // width of 0 is used when the view is gone.
            ll_tip_bubble?.animate()?.translationX(-(ll_tip_bubble?.measuredWidth ?: 0).toFloat())?.setStartDelay(500)?.setDuration(200)
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.withStartAction {
                    tipShowing = true
                }
                ?.withEndAction {
                    ll_tip_bubble?.visibility = View.INVISIBLE
                    this.tipQueue.pollFirst()?.let {
                        showTipBubbleContent(it)
                    }
                }
                ?.start()
        }
    }

    fun isDanceTabSelected() = currentIndex == rightIndex

    fun isAccostTabSelected() = currentIndex == centerIndex

    private fun scrollToTop() {
        currentFragment?.getRecyclerView()?.scrollToPosition(0)
    }

    private fun switchToTab(destination: Int, animated: Boolean = true) {
        // Out-of-range destinations, and calls made before the view exists, are ignored.
        if (destination < 0 || destination >= fragments.size || view_pager2 == null) return
        view_pager2?.setCurrentItem(destination, animated)
        currentFragment = fragments[destination]
        // hideLoading3 runs only when the tab actually changes, so reselecting the current tab
        // keeps its loading state.
        if (currentIndex != destination) {
            currentFragment?.hideLoading3()
        }
        currentIndex = destination
        // Every page other than the destination is scrolled back to its first item, so returning
        // to one starts at the top.
        fragments.indices.forEach {
            if (it != destination) {
                fragments[it].getRecyclerView()?.scrollToPosition(0)
            }
        }
    }

    /**
     * Receives the all-tasks-complete event through BusUtils and shows the red packet state it
     * carries.
     */
    @BusUtils.Bus(tag = "EVENT_IS_COMPLETE_ALL_TASK")
    fun isCompleteAllTask(complete: Boolean) {
        view_small_header_switch_tab?.updateRedPacketView(complete)
    }

    fun notifyRoomListVisibility(isVisible: Boolean) {
        // With fewer than three pages nothing happens. Page 2 is only acted on if it is a room
        // list; any other fragment type is skipped by the safe cast.
        if (fragments.isEmpty() || fragments.size < 3) return
        (fragments[2] as? MainRoomListFragment)?.setVideoActive(isVisible)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Scrolls only the current page to the top, then puts it in its empty state.
     */
    fun onRefresh() {
        scrollToTop()
        currentFragment?.showEmpty()
    }

}
/**
 * Each of these properties looks its view up again on every access. Each returns null when the
 * fragment has no view or the ID is not found, and the cast throws if the view has another type.
 */
private val MainTabFragment.view_small_header_switch_tab get() = MainTabSwitchTabView::class.java.cast(view?.findViewById(ViewIds.view_small_header_switch_tab))
private val MainTabFragment.view_pager2 get() = ViewPager2::class.java.cast(view?.findViewById(ViewIds.view_pager2))
private val MainTabFragment.ll_tip_bubble get() = View::class.java.cast(view?.findViewById(ViewIds.ll_tip_bubble))
private val MainTabFragment.circle_avatar get() = android.widget.ImageView::class.java.cast(view?.findViewById(ViewIds.circle_avatar))
private val MainTabFragment.tv_pay get() = android.widget.TextView::class.java.cast(view?.findViewById(ViewIds.tv_pay))
