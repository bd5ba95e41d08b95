package com.sellelin.destiny.module.mine.fragement

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.AppUpdater
import app.helper.MineStatus
import app.helper.SessionFilter
import app.helper.UserRepository as UserManager
import app.config.WebUrls
import com.blankj.utilcode.util.BusUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BasePresenterWrapper
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.activity.RecruitSisterActivity
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.mine.activity.CustomerActivity
import com.sellelin.destiny.module.mine.activity.MyCabinetActivity
import com.sellelin.destiny.module.mine.activity.MyEarnActivity
import com.sellelin.destiny.module.mine.activity.TableRecordActivity
import com.sellelin.destiny.module.mine.adapter.MineMenuAdapter
import com.sellelin.destiny.module.mine.bean.AllowTableStatus
import com.sellelin.destiny.module.mine.presenter.MainMenuPresenter
import com.sellelin.destiny.module.mine.view.MineCabinetView
import com.sellelin.destiny.module.mine.view.MineEarnView
import com.sellelin.destiny.module.mine.view.MineNobleView
import com.sellelin.destiny.module.mine.view.ToggleTableView
import com.sellelin.destiny.module.userhome.activity.SettingActivity
import com.sellelin.destiny.module.userhome.bean.UserInfoBean
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.sellelin.destiny.utils.MmkvStore
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds

class MainMenuFragment : BasePresenterWrapper<MainMenuPresenter>() {
    private var headerView: View? = null

    // 组合红点：记录已读/未读 + 客服消息未读
    private var recordUnreadCount = 0
    private var customerUnreadCount = 0
    private var allowTableRefreshing = false // 数表开关被外部刷新的标记

    // 角标逻辑：菜单项红点计数，以及版本升级项
    private var menuCount = 0
    private var versionFlag = 0

    /**
     * 获取并管理内部菜单列表的适配器实例。
     * 采用懒汉式加载，首次访问时初始化。
     * @return [MineMenuAdapter] 适配器实例
     */
    private val menuAdapter: MineMenuAdapter by lazy {
        MineMenuAdapter()
    }

    private val isFemale: Boolean by lazy {
        UserManager.user?.isFeMale ?: false
    }

    private fun registerUnreadListener() {
        SessionFilter.addListener { count ->
            customerUnreadCount = count
            updateUnreadBadges()
            updateMainTabDot()
        }
    }


    override fun isRegisterEventBus() = true

    override fun createPresenter() = MainMenuPresenter()

    override fun initData() {
    }

    /** 初始化应用版本更新检查，若存在新版本则在菜单中显示升级入口。 */
    private fun initVersionMenu() {
        val bean = AppUpdater.getVersionInfo()
        // 与当前版本号比较
        if (bean != null && bean.versioncode > 109) {
            versionFlag = 1
            // 标记版本升级菜单项
            addMenuItem(4)
        } else {
            versionFlag = 0
            updateMenuVisibility(4)
        }
    }

    private fun updateMenuVisibility(position: Int) {
        if (position == 4) {
            // 升级项：仅在无版本升级且无菜单红点时处理
            if (menuCount + versionFlag == 0) {
                menuAdapter.deselectItem(position)
            }
        } else {
            menuAdapter.deselectItem(position)
        }
        updateMainTabDot()
    }
    /**
     * 更新主界面底部“我的”标签的角标状态
     */
    private fun updateMainTabDot() {
        val mainActivity = attachedActivity as? MainActivity
        mainActivity?.setTabBarEnabled(totalBadgeCount > 0)
    }

    /**
     * 刷新页面数据：用户信息和客服未读数。
     */
    private fun refreshData() {
        presenter?.getUserInfo()

        registerUnreadListener()
    }

    override fun getLayoutId() = R.layout.fragement_myself_menu

    override fun initView() {
        ImmersionBar.setTitleBar(this, root_view)
        smart_refresh_layout.setOnRefreshListener {
            refreshData()
        }


        BusUtils.register(this)
        initAdapter()
        initVersionMenu()
    }

    private fun initAdapter() {
        headerView = View.inflate(context, R.layout.main_menu_fragement_head_item, null)
        // 设置适配器的源数据
        menuAdapter.setList(presenter?.getMenuItems())
        // 为展示内部菜单的 RecyclerView 设置适配器
        rv_myself_menu.adapter = menuAdapter
        // 为内部菜单列表设置垂直方向的线性布局管理器
        rv_myself_menu.layoutManager =
            LinearLayoutManager(attachedActivity, RecyclerView.VERTICAL, false)

        // 设置头部
        menuAdapter.addHeaderView(headerView!!)
    }

    /**
     * 设置用户信息并更新对应的UI视图。
     * @param bean 用户信息实体
     */
    fun onUserInfoLoaded(bean: UserInfoBean?) {
        bean ?: return
        MmkvStore.putObject(UserManager.userId, "KEY_HOME_PAGE_USER_INFO", bean)
        if (UserManager.user?.isFeMale == true) {
            bean.userInfo?.let { userInfo ->
                BusUtils.post("EVENT_VIDEO_PRICE_UPDATE", userInfo.videoDatingPrice)
            }
        }

        // 接单记录未读红点
        recordUnreadCount = bean.userInfo?.unreadNum ?: 0
        val isPartner = (bean.userInfo?.isPartner == true)

        val isVip = (bean.userInfo?.isVip == true)

        val isAllowInvite = (bean.userInfo?.isAllowInvite == true)

        if (isPartner) {
            partnerView.visibility = View.VISIBLE
        } else {
            partnerView.visibility = View.GONE
        }

        updateUnreadBadges()

        userInfoView.setData(bean)

        partnerView.bindUserInfo(bean, !allowTableRefreshing)

        allowTableRefreshing = false

        partnerView.setTableVisible(bean.hasFinishAllBeginnerTask)
        // 金币余额
        headerView?.findViewById<TextView>(R.id.tv_coin_balance)?.run {
            text = MainApplication.instance.getString(R.string.str_balance_format, bean.userInfo?.roseCount)
        }
        // 直接存入状态
        MineStatus.setAllowInvite(isAllowInvite)
        MineStatus.setPartner(isPartner)
        MineStatus.setOnRefreshCallback { refreshData() }

        if (isPartner) {
            MineStatus.showTableMenu()
        } else {
            MineStatus.hideTableMenu()
        }

        updateMainTabDot()

    }

    /** 下拉刷新进行中时结束刷新。 */
    fun finishRefresh() {
        if (smart_refresh_layout.isRefreshing) {
            smart_refresh_layout.finishRefresh(200)
        }
    }

    @BusUtils.Bus(tag = "EVENT_JOIN_BLACK_MEMBER_SUCCESS")
    fun joinBlackMemberSuccess() {
        refreshData()
    }

    override fun initListener() {
        val incomeView = headerView?.findViewById<View>(R.id.item_income)
        incomeView?.visibility = if (UserManager.user?.isFeMale == true) View.VISIBLE else View.GONE
        val nobleView = view?.findViewById<MineNobleView>(R.id.nobleView)
        nobleView?.let { itemView ->
            ClickUtils.debounceClick(itemView) {
                attachedActivity?.let { activity ->
                    CommonWebViewActivity.launch(
                        WebUrls.serviceUrlExtra3 + "?topBlock=${ImmersionBar.getStatusBarHeight(activity)}",
                        isFullPage = false
                    )
                }
            }
        }
        val cabinetView = view?.findViewById<MineCabinetView>(R.id.cabinetView)
        cabinetView?.let { itemView ->
            ClickUtils.debounceClick(itemView) { attachedActivity?.let { MyCabinetActivity.companion.start(1) } }
        }
        val earnView = view?.findViewById<MineEarnView>(R.id.earnView)
        earnView?.let { itemView ->
            ClickUtils.debounceClick(itemView) { attachedActivity?.let { ChargeActivity.companion.start(it, "") } }
        }

        // 绑定开关回调
        partnerView?.setOnToggleChange {
            presenter?.allowTableIfNot()
        }

        headerView?.findViewById<View>(R.id.item_income)?.let { itemView ->
            ClickUtils.debounceClick(itemView) {
                attachedActivity?.let { MyEarnActivity.start(it) }
            }
        }

        // 数表记录
        headerView?.findViewById<View>(R.id.item_table_record)?.let { itemView ->
            ClickUtils.debounceClick(itemView) {
                attachedActivity?.let {
                    TableRecordActivity.start()
                }
            }
        }
        // 我的钱包：跳转充值
        headerView?.findViewById<View>(R.id.item_my_wallet)?.let { itemView ->
            ClickUtils.debounceClick(itemView) {
                attachedActivity?.let { ChargeActivity.companion.start(it, "") }
            }
        }
        // 我的客服
        headerView?.findViewById<View>(R.id.item_my_customer)?.let { itemView ->
            ClickUtils.debounceClick(itemView) {
                attachedActivity?.let { CustomerActivity.companion.start(it) }
            }
        }
        // 菜单项的点击事件

        menuAdapter.setOnItemClickListener { _, _, position ->
            when (menuAdapter.data[position].first) {

                3 -> attachedActivity?.let { RecruitSisterActivity.start(it) }
                4 -> attachedActivity?.let { SettingActivity.start(it) }
            }
        }

    }


    // 监听客服聊天室已读信号
    @BusUtils.Bus(tag = "EVENT_CUSTOMER_MSG_READ")
    fun onCustomerMsgRead() {
        registerUnreadListener()
    }

    // 监听新消息触发
    @BusUtils.Bus(tag = "EVENT_CUSTOMER_NEW_MSG")
    fun onCustomerNewMsg() {
        registerUnreadListener()
    }

    /** 处理视频约会按钮开关事件。 */
    fun onOpenVideoButton() {
        presenter?.allowTableIfNot()
    }

    /**
     * 刷新数表开关状态
     */
    @BusUtils.Bus(tag = "EVENT_REFRESH_ALLOW_TABLE")
    fun onRefreshAllowTable(show: Boolean) {
        allowTableRefreshing = true
        // 如果 UI 已初始化，直接更新开关显示
        partnerView?.findViewById<ToggleTableView>(R.id.view_allow_table)?.setCheck(show)
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_MINE_DATA")
    fun onRefreshMineData() {
        refreshData()
    }

    fun onAllowTableStatus(allowTableStatus: AllowTableStatus){
        // 同步 Toggle 的显示状态
        partnerView.setToggleState(allowTableStatus.isOpen, allowTableStatus.showStandard)
        MineStatus.setAllowInvite(allowTableStatus.isOpen)
        MineStatus.hideTableMenu()
        // 通知其它页面刷新数表状态
        BusUtils.post("EVENT_REFRESH_ALLOW_TABLE", allowTableStatus.isOpen)
    }

    /**
     * 将用户的视频价格显示在界面上。
     * @param price 价格
     */
    @BusUtils.Bus(tag = "EVENT_VIDEO_PRICE_UPDATE")
    fun onVideoPriceUpdate(price: Int) {
        partnerView?.setPrice(price)
    }

    override fun onResume() {
        super.onResume()
        refreshData()
        partnerView.onResume()
    }

    @BusUtils.Bus(tag = "EVENT_CHANGE_AVATAR_SUCCESS")
    fun onEditAvatar() {
    }


    /** 获取组合总红点数 = 记录未读 + 客服未读 + 菜单项红点 + 版本更新红点 */
    private val totalBadgeCount get() = recordUnreadCount + customerUnreadCount + menuCount + versionFlag

    private fun updateUnreadBadges() {
        // 记录已读/未读红点
        val unreadView = headerView?.findViewById<TextView>(R.id.tv_record_unread_count)
        if (recordUnreadCount > 0) {
            unreadView?.text = "$recordUnreadCount"
            unreadView?.visibility = View.VISIBLE
        } else {
            unreadView?.visibility = View.GONE
        }

        // 客服消息红点独立显示
        val customerView = headerView?.findViewById<TextView>(R.id.tv_customer_unread_count)
        if (customerUnreadCount > 0) {
            customerView?.text = "$customerUnreadCount"
            customerView?.visibility = View.VISIBLE
        } else {
            customerView?.visibility = View.GONE
        }
    }

    private fun addMenuItem(position : Int){
        if(position == 4){
            if(menuCount+ versionFlag > 0){
                menuAdapter.selectItem(position)
            }
        }else{
            menuAdapter.selectItem(position)
        }

        updateMainTabDot()
    }

}
private val MainMenuFragment.root_view get() = View::class.java.cast(view?.findViewById(ViewIds.root_view))
private val MainMenuFragment.smart_refresh_layout get() = com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java.cast(view?.findViewById(ViewIds.smart_refresh_layout))
private val MainMenuFragment.rv_myself_menu get() = RecyclerView::class.java.cast(view?.findViewById(ViewIds.rv_myself_menu))
private val MainMenuFragment.partnerView get() = com.sellelin.destiny.module.mine.view.PartnerView::class.java.cast(view?.findViewById(ViewIds.partnerView))
private val MainMenuFragment.userInfoView get() = com.sellelin.destiny.module.mine.view.MineUserInfoView::class.java.cast(view?.findViewById(ViewIds.userInfoView))
