package com.sellelin.destiny.module.tabmain.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.helper.UserRepository
import com.sellelin.destiny.R
import com.sellelin.destiny.module.chat.bean.TabInfoBean
import com.sellelin.destiny.module.chat.bean.TabSwitchBO
import com.sellelin.destiny.module.chat.effect.MainTabHelper

/**
 * The main screen's bottom bar: one tab per page (home, dating, message, mine and, for female
 * users, task), told apart by name. A tap selects the tab and tells the TabSwitchCallback; a tap on
 * the selected tab reports a reselect.
 *
 * Which tabs a female user sees comes from the server's tab info (TabInfoBean.tabbar, the ids of
 * the unlocked tabs): the task and mine tabs are always there, the others once unlocked; tasks
 * unlock more (addTab). A male user sees home, dating, message and mine.
 */
class MainBottomTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The bar's tabs: name, the server's tab id, and the title. */
    enum class TabItem(val tabName: String, private val id: Int, val titleRes: Int) {
        HOME("home", 3, R.string.str_tab_home),
        DATING("dating", 1, R.string.str_tab_dating),
        MESSAGE("message", 4, R.string.str_tab_message),
        MINE("mine", 5, R.string.str_tab_mine),
        TASK("task", 2, R.string.str_tab_task);

        fun getTabId(): Int = id
    }

    interface TabSwitchCallback {
        /**
         * A tab became selected; bySelf is true when the user tapped it. Returning true keeps the
         * previous tab selected.
         */
        fun onTabSelected(name: String, bySelf: Boolean): Boolean

        fun onTabUnselected(name: String)

        fun onTabReselected(name: String)
    }

    private val tabViews = LinkedHashMap<TabItem, View>()
    /** The badge counts, kept while a tab is hidden or rebuilt. */
    private val badges = HashMap<TabItem, Int>()
    private val visibleTabs = ArrayList<TabItem>()
    private var currentTab: TabItem? = null
    private var call: TabSwitchCallback? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    fun setAction(call: TabSwitchCallback?) {
        this.call = call
    }

    /**
     * Builds the tabs a user sees before the server's tab info arrives. MainActivity opens every
     * user on the dating tab, so a female user has it too until setupTabs keeps only what is
     * unlocked.
     */
    fun initTabs() {
        visibleTabs.clear()
        if (UserRepository.getUser()?.isFeMale() == true) {
            visibleTabs.add(TabItem.DATING)
            visibleTabs.add(TabItem.TASK)
            visibleTabs.add(TabItem.MINE)
        } else {
            visibleTabs.add(TabItem.HOME)
            visibleTabs.add(TabItem.DATING)
            visibleTabs.add(TabItem.MESSAGE)
            visibleTabs.add(TabItem.MINE)
        }
        rebuild()
    }

    /**
     * Shows the tabs the tab info unlocks (the task and mine tabs always), then runs onReady, which
     * picks the tab to open.
     */
    fun setupTabs(tabInfo: TabInfoBean, onReady: () -> Unit) {
        val ids = tabInfo.tabbar ?: arrayListOf()
        visibleTabs.clear()
        for (tab in ORDER) {
            if (tab == TabItem.TASK || tab == TabItem.MINE || ids.contains(tab.getTabId())) {
                visibleTabs.add(tab)
            }
        }
        rebuild()
        onReady()
    }

    /**
     * A task unlocked a tab: the tab named in data appears (kept on the server as tabType, a bottom
     * bar tab id) and is selected unless data.noSwitch.
     */
    fun addTab(data: TabSwitchBO) {
        val tab = TabItem.values().firstOrNull { it.tabName == data.name } ?: return
        if (!visibleTabs.contains(tab)) {
            visibleTabs.add(tab)
            visibleTabs.sortBy { ORDER.indexOf(it) }
            rebuild()
        }
        if (data.tabType > 0) {
            MainTabHelper.addTab(data.tabType, 1)
        }
        if (!data.noSwitch) {
            selectTab(tab.tabName, true)
        }
    }

    fun removeTaskTab() {
        if (visibleTabs.remove(TabItem.TASK)) {
            if (currentTab == TabItem.TASK) {
                currentTab = null
            }
            rebuild()
        }
    }

    /**
     * Selects the tab with this name as if tapped (bySelf as given); an unknown or hidden name
     * changes nothing.
     */
    fun selectTab(name: String, bySelf: Boolean) {
        val tab = visibleTabs.firstOrNull { it.tabName == name } ?: return
        onTabClicked(tab, bySelf)
    }

    /** The unread count on a tab (position: its TabItem ordinal), shown once the tab is; 0 or less hides it. */
    fun setBadge(position: Int, count: Int) {
        val tab = TabItem.values().getOrNull(position) ?: return
        badges[tab] = count
        tabViews[tab]?.findViewWithTag<TextView>(TAG_BADGE)?.let { showBadge(it, count) }
    }

    private fun showBadge(badge: TextView, count: Int) {
        badge.text = if (count > 99) "99+" else count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** Shows or hides the red dot on the mine tab. */
    fun setTabsEnabled(enabled: Boolean) {
        tabViews[TabItem.MINE]?.findViewWithTag<View>(TAG_DOT)?.visibility =
            if (enabled) View.VISIBLE else View.GONE
    }

    /** The name of the selected tab ("" for none). */
    fun getSelectedTab(): String = currentTab?.tabName ?: ""

    /** The names of the tabs the bar shows, in order. */
    fun getTabNames(): List<String> = visibleTabs.map { it.tabName }

    private fun onTabClicked(tab: TabItem, bySelf: Boolean) {
        val previous = currentTab
        if (previous == tab) {
            call?.onTabReselected(tab.tabName)
            return
        }
        if (call?.onTabSelected(tab.tabName, bySelf) == true) {
            return
        }
        currentTab = tab
        previous?.let { call?.onTabUnselected(it.tabName) }
        updateTabStatus()
    }

    private fun rebuild() {
        removeAllViews()
        tabViews.clear()
        for (tab in visibleTabs) {
            val view = createTabView(tab)
            tabViews[tab] = view
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        updateTabStatus()
    }

    private fun createTabView(tab: TabItem): View {
        val item = LinearLayout(context)
        item.orientation = HORIZONTAL
        item.gravity = Gravity.CENTER
        val pad = dp(10)
        item.setPadding(0, pad, 0, pad)
        item.contentDescription = tab.tabName
        val title = TextView(context)
        title.tag = TAG_TITLE
        title.setText(tab.titleRes)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        item.addView(title)
        val badge = TextView(context)
        badge.tag = TAG_BADGE
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        badge.setTextColor(Color.WHITE)
        badge.setBackgroundColor(Color.RED)
        badge.setPadding(dp(4), 0, dp(4), 0)
        showBadge(badge, badges[tab] ?: 0)
        item.addView(badge)
        val dot = View(context)
        dot.tag = TAG_DOT
        dot.setBackgroundColor(Color.RED)
        dot.visibility = View.GONE
        item.addView(dot, LayoutParams(dp(6), dp(6)))
        item.setOnClickListener { onTabClicked(tab, true) }
        return item
    }

    private fun updateTabStatus() {
        for ((tab, view) in tabViews) {
            val selected = tab == currentTab
            view.isSelected = selected
            view.findViewWithTag<TextView>(TAG_TITLE)?.apply {
                typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(if (selected) Color.BLACK else Color.GRAY)
            }
        }
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        private const val TAG_TITLE = "title"
        private const val TAG_BADGE = "badge"
        private const val TAG_DOT = "dot"

        /** The bar's order, whichever tabs are shown. */
        private val ORDER = listOf(TabItem.HOME, TabItem.DATING, TabItem.TASK, TabItem.MESSAGE, TabItem.MINE)

        val homeTab: String = TabItem.HOME.tabName
        val datingTab: String = TabItem.DATING.tabName
        val messageTab: String = TabItem.MESSAGE.tabName
        val mineTab: String = TabItem.MINE.tabName
        val taskTab: String = TabItem.TASK.tabName

        /** The main tab (dating), which tab info names defaultTabbarID 1 and the newcomer tasks unlock. */
        @JvmField
        val CHAT_TAB: TabItem = TabItem.DATING

        /** The tab that new messages unlock. */
        val tabName: String = messageTab
        val tabType: Int = TabItem.MESSAGE.getTabId()

        /** The tabs the newcomer tasks unlock (TaskFragment): dating, home and the task tab. */
        val switchTabName: String = datingTab
        val switchTabType: Int = TabItem.DATING.getTabId()
        val actionTabName: String = homeTab
        val actionTabType: Int = TabItem.HOME.getTabId()
        val task_tabName: String = taskTab
        val task_tabType: Int = TabItem.TASK.getTabId()

        /** The advanced tasks: kept on the server under their own id; the bar shows the task tab. */
        val advanceTaskTabType: Int = 6

        fun getMainTabId(): Int = CHAT_TAB.getTabId()

        fun getTaskTabId(): Int = TabItem.TASK.getTabId()
    }
}
