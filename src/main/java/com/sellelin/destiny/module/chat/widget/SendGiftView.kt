/*
 * Shows a gift-sending panel with a gift page and an inventory page, a quantity picker and,
 * outside one-to-one chat, a recipient picker. showGift builds the tab strip, pager, quantity grid
 * and member area for a send type, fetches the rose balance and registers on the event bus, while
 * reset hides the panel, clears per-show state and unregisters. On the gift page, the send button
 * checks the rose balance and passes the choice to one of the host's callbacks. On the inventory
 * page, the view posts the send request itself and then updates the inventory and balance through
 * handleSendResult. The grid, popups, member list and pager listener all write shared state
 * (giftCount, pageIndex, mTargetMember), which the send paths read.
 */
package com.sellelin.destiny.module.chat.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.chat.adapter.GiftCountAdapter
import com.sellelin.destiny.module.chat.adapter.SelectMemberAdapter
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.chat.bean.GiftCountBean
import com.sellelin.destiny.module.chat.bean.RoseBalanceBean
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO
import com.sellelin.destiny.module.login.bean.UserInfoBO
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.room.bean.RoomMemberBO
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.ImageUtils
import com.sellelin.destiny.view.magicindicator.MagicIndicator
import com.sellelin.destiny.view.magicindicator.widget.navigator.CommonNavigator
import com.sellelin.destiny.view.magicindicator.widget.navigator.base.NavigatorAdapter
import com.sellelin.destiny.view.magicindicator.widget.navigator.base.PagerIndicator
import com.sellelin.destiny.view.magicindicator.widget.navigator.base.PagerTitleView
import com.sellelin.destiny.view.magicindicator.widget.navigator.indicator.LinePagerIndicator
import com.sellelin.destiny.view.magicindicator.widget.navigator.title.ColorTitleView
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds
import app.helper.LikeHelper
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.main.core.data.remote.api.GiftApi
import app.net2.NetRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * 送礼视图
 *
 * 主要功能：
 * - 支持礼物发送
 * - 支持三种聊天模式（聊天/姐妹团/闺蜜约会）
 * - 支持成员选择
 * - 支持礼物数量选择
 */
class SendGiftView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    // ============ 常量定义 ============
    companion object {
        /** 聊天送礼 */
        val SEND_TYPE_CHAT = 1

        /** 姐妹团送礼 */
        val SEND_TYPE_SISTER = 2

        /** 闺蜜约会送礼 */
        val SEND_TYPE_GIRLFRIEND = 3

        /** 礼物页下标 */
        val GIFT_PAGE = 0

        /** 背包页下标 */
        val INVENTORY_PAGE = 1
    }

    // ============ 公开属性 ============
    var sendType = 0
    /**
     * Used in SEND_TYPE_SISTER from the gift page, with the chosen member, gift id, quantity and
     * the send button; it is not reached while mTargetMember is null.
     */
    var groupClick: ((UserInfoBO, Int, Int, View) -> Unit)? = null
    /**
     * Used in SEND_TYPE_CHAT from the gift page, with gift id, quantity, image url ("" when null)
     * and the send button.
     */
    var onSendClick: ((Int, Int, String, View) -> Unit)? = null
    /**
     * Used in SEND_TYPE_GIRLFRIEND from the gift page, with the target id ("" when no target),
     * gift id, quantity and the send button.
     */
    var onGirlFriendClick: ((String, Int, Int, View) -> Unit)? = null
    /**
     * Called when the group select row is tapped, with the current target's id or "" when none is
     * set.
     */
    var toSelectEvent: ((String) -> Unit)? = null

    // ============ 状态 ============
    private var activity: Activity? = null
    /**
     * Pages are appended as the ViewPager instantiates them and are read back by the GIFT_PAGE and
     * INVENTORY_PAGE indices.
     */
    var showGiftViewList: ArrayList<ShowGiftView>? = null
    /**
     * Parsed from the string given to showGift; null or non-numeric text such as "abc" gives 0,
     * which is still posted as relationID.
     */
    private var relationId = 0
    /**
     * Selected quantity. It starts as the first grid entry, changes through grid taps and both
     * popups, and is multiplied by the rose price and sent as giftNum.
     */
    private var giftCount = 0
    /**
     * Written by both onPageScrolled and onPageSelected; it picks the send branch and sets the
     * inventory flag in reportGiftMessage.
     */
    private var pageIndex = 0
    var memberAdapter: SelectMemberAdapter? = null
    /**
     * When false, the member area stays hidden whatever the send type.
     */
    private var showMember = true
    private var giftCountAdapter: GiftCountAdapter? = null
    /**
     * Balance compared against price times quantity; set only through updateRoseCount.
     */
    private var roseCount = 0
    /**
     * At most four quantities, shown in the grid.
     */
    private var giftCountList: ArrayList<GiftCountBean> = arrayListOf()
    /**
     * Quantities beyond the fourth, kept in reverse order for the count popup.
     */
    private var overflowGiftCounts: ArrayList<GiftCountBean> = arrayListOf()
    /**
     * Recipient of the gift. In sister mode a null value blocks sending; other modes post "" as
     * the target id.
     */
    var mTargetMember: UserInfoBO? = null
    private var giftPopup: GiftCountPopup? = null
    private var typePopup: InputPopup? = null
    var currentPage = 0
    /**
     * Stays true until the inventory fetch starts. The fetch's failure callback sets it back to
     * true, so the next selection of the inventory page retries.
     */
    private var isShouldLoadData = true

    // ============ 构造函数 ============
    init {
        // Attaching to this layout makes the inflated views children of this view, which every
        // findViewById below relies on; setupListeners must run after this.
        LayoutInflater.from(context).inflate(R.layout.send_gift_view_layout, this, true)
        setupListeners()
    }

    // ============ 公开方法 ============
    private fun resetSendMember() {
        findViewById<CircleImageView>(ViewIds.iv_member_avatar).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_member_nickname).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_select_send_member).visibility = View.VISIBLE
        mTargetMember = null
    }

    /**
     * Reuses the existing UserInfoBO when there is one and mutates it in place, so an object
     * passed to showGift as targetUser changes with later picks; null arguments become "".
     */
    fun setSendTarget(userId: String?, nickname: String?, avatar: String?, gender: String?) {
        mTargetMember = mTargetMember ?: UserInfoBO()
        mTargetMember?.apply {
            id = userId ?: ""
            this.nickname = nickname ?: ""
            this.avatar = avatar ?: ""
            this.gender = gender ?: ""
        }
    }

    fun setCanSend(canSend: Boolean) {
    }

    fun setShowMember(showMember: Boolean) {
        this.showMember = showMember
    }

    /**
     * Delivered only between the register call in showGift and the unregister call in reset; it
     * carries the new balance after a charge.
     */
    @BusUtils.Bus(tag = "EVENT_CHARGE_SUCCESS")
    fun chargeSuccess(roseCount: Int) {
        updateRoseCount(roseCount)
    }

    /**
     * 显示送礼视图
     *
     * @param activity Activity 上下文
     * @param giftInfo 礼物信息
     * @param type 送礼类型
     * @param memberList 成员列表
     * @param selectedMember 选中的成员
     * @param relationId 关联ID
     * @param targetUser 目标用户
     * @param showMember 是否显示成员选择
     */
    fun showGift(
        activity: Activity,
        giftInfo: GiftInfoBean,
        type: Int,
        memberList: ArrayList<RoomMemberBO>? = null,
        selectedMember: String? = null,
        relationId: String? = null,
        targetUser: UserInfoBO? = null,
        showMember: Boolean = true
    ) {
        this.activity = activity
        this.sendType = type
        this.showMember = showMember
        // A null targetUser keeps whatever recipient was already set.
        this.mTargetMember = targetUser ?: this.mTargetMember

        setupTabAndPager()
        // For example, "42" gives 42, while null or "x1" gives 0.
        this.relationId = relationId?.toIntOrNull() ?: 0
        setupGiftPager(giftInfo)
        // Hidden until getRoseCount succeeds and shows it again.
        findViewById<TextView>(ViewIds.tv_rose_count)?.visibility = View.GONE
        visibility = View.VISIBLE

        // Quantities are rebuilt only when timeList is present; otherwise the lists stay as reset
        // left them, empty, and giftCount stays 0.
        giftInfo.timeList?.let { setupGiftCounts(it) }
        updateMemberSelectView(type, memberList, selectedMember)
        getRoseCount()
        // Registered on every show; reset is the matching unregister.
        com.blankj.utilcode.util.BusUtils.register(this@SendGiftView)
    }

    /**
     * A null member clears the recipient. Otherwise the avatar and nickname replace the select
     * prompt, and the member becomes the target with gender turned into text.
     */
    fun setGroupSendMember(memberInfo: GroupMemberBO?) {
        if (memberInfo == null) {
            resetSendMember()
            return
        }

        findViewById<CircleImageView>(ViewIds.iv_member_avatar).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_member_nickname).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_select_send_member).visibility = View.GONE
        ImageUtils.loadImageWithDefault(
            MainApplication.getInstance(),
            memberInfo.avatar,
            findViewById<CircleImageView>(ViewIds.iv_member_avatar)
        )

        findViewById<TextView>(ViewIds.tv_member_nickname).text = memberInfo.nickname
        setSendTarget(
            memberInfo.userID,
            memberInfo.nickname,
            memberInfo.avatar,
            memberInfo.gender.toString()
        )
    }

    /**
     * Hides the panel and drops per-show state, so the next showGift rebuilds the pages, the
     * quantity grid and the inventory load. mTargetMember and roseCount are left as they are.
     */
    fun reset() {
        visibility = View.GONE
        currentPage = 0
        giftPopup = null
        typePopup = null
        giftCountAdapter = null
        isShouldLoadData = true
        giftCount = 0
        this@SendGiftView.findViewById<TextView>(ViewIds.tv_rose_count)?.visibility = View.GONE
        giftCountList.clear()
        overflowGiftCounts.clear()
        // Puts the More button back to its default label and colours.
        updateMoreButton(0)
        showGiftViewList = null
        com.blankj.utilcode.util.BusUtils.unregister(this@SendGiftView)
    }

    fun isShowing(): Boolean = visibility == View.VISIBLE

    /**
     * Public entry that is also reached from onGiftSent. If isRoseEnough is explicitly false, it
     * shows a toast, opens the charge screen with the scene label after 1000 ms and stops,
     * skipping the balance refresh and the report. Otherwise it plays the like animation when
     * isEffectGift is explicitly false, refreshes the balance and reports the gift message.
     */
    fun handleSendResult(superLikeReturn: SuperLikeReturn?) {
        // 检查余额
        if (superLikeReturn?.giftMessage?.isRoseEnough == false) {
            val scene = getChargeScene()
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_rose_count_is_not_enough))
            MainThread.postDelayed({ openChargeWithScene(scene) }, 1000)
            return
        }

        if (superLikeReturn?.giftMessage?.isEffectGift == false) {
            LikeHelper.showLikeAnimation(
                imageUrl = superLikeReturn.giftMessage?.giftImage
            )
        }

        getRoseCount()
        superLikeReturn?.let {
            reportGiftMessage(it)
        }
    }

    fun getRoseCount() {
        // Each call makes its own scope on the Main dispatcher, so the success callback can touch
        // views directly.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        NetRequestHelper.requestData(scope,
            apiCall = {
                val api = ApiClient.createService(ChatApi::class.java)
                api.getRoseCount(ApiClient.buildDefaultRequestBody())
            },
            onSuccess = { response: RoseBalanceBean? ->
                if (response == null) return@requestData
                updateRoseCount(response.roseCount)
                findViewById<TextView>(ViewIds.tv_rose_count)?.visibility = View.VISIBLE
            },
            object : ApiErrorHandler() {
                // Errors show nothing, so after a failed fetch the balance label stays hidden.
                override fun showErrorToast(code: Int, message: String?, errorData: Any?) {}
            }
        )
    }

    // ============ 私有方法 - 初始化 ============
    /**
     * 设置 TabIndicator
     */
    private fun setupTabAndPager() {
        // Builds a two-title tab strip. Tapping a title moves the pager, and the pager listener in
        // setupListeners forwards scroll and selection events back to the indicator.
        val navigator = CommonNavigator(context).apply {
            adapter = object : NavigatorAdapter() {
                override fun getCount() = 2
                override fun getTitleView(context: Context, index: Int): PagerTitleView {
                    val colorTitleView = ColorTitleView(context)
                    colorTitleView.apply {
                        setSelectedColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.black))
                        setNormalColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.c_9896A0))
                        setPadding(
                            AutoSizeUtils.dp2px(MainApplication.getInstance(), 16f), 0,
                            AutoSizeUtils.dp2px(MainApplication.getInstance(), 16f), 0
                        )
                        setSelectedTextSize(16f)
                        setNormalTextSize(16f)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        when (index) {
                            GIFT_PAGE -> text = MainApplication.getInstance().getString(R.string.str_gift)
                            INVENTORY_PAGE -> text =
                                MainApplication.getInstance().getString(R.string.str_inventory)
                        }
                        gravity = Gravity.CENTER
                        // Index comes from getTitleView, so title 0 opens the gift page and title
                        // 1 opens the inventory page.
                        ClickUtils.setClickListener(this) {
                            this@SendGiftView.findViewById<ViewPager>(ViewIds.vp_gift_list).currentItem = index
                        }
                    }
                    return colorTitleView
                }

                override fun getIndicator(context: Context): PagerIndicator =
                    LinePagerIndicator(context).apply {
                        mode = 2
                        // The zero-sized indicator line draws nothing, so the title colours alone
                        // mark the selected tab.
                        lineWidth = 0f
                        lineHeight = 0f
                    }
            }
        }
        findViewById<MagicIndicator>(ViewIds.mi_gift_name).navigator = navigator
    }

    /**
     * 更新成员选择视图
     */
    private fun updateMemberSelectView(
        type: Int,
        memberList: ArrayList<RoomMemberBO>?,
        selectedMember: String?
    ) {
        // The member area appears only when showMember is true and the type is not chat.
        // Girlfriend mode shows a member list, and sister mode shows the group select row instead.
        if (showMember && type != SEND_TYPE_CHAT) {
            findViewById<ConstraintLayout>(ViewIds.cl_select_member).visibility = View.VISIBLE
            when (type) {
                SEND_TYPE_GIRLFRIEND -> {
                    findViewById<LinearLayout>(ViewIds.ll_group_select_member).visibility = View.GONE
                    findViewById<RecyclerView>(ViewIds.rv_member_list).visibility = View.VISIBLE
                    memberList?.let { members ->
                        var selectedUser: RoomMemberBO? = null
                        // Clears every member except the one whose id equals selectedMember. For
                        // members A, B and C with "B", B ends up selected; with "X" or null,
                        // nobody matches and A is chosen below.
                        members.forEach { member ->
                            if (member.userID == selectedMember) {
                                selectedUser = member
                            } else {
                                member.isSelect = false
                            }
                        }
                        if (selectedUser == null) {
                            selectedUser = members.firstOrNull()
                        }
                        selectedUser?.isSelect = true
                        // With an empty list, selectedUser stays null and the target becomes a
                        // UserInfoBO with empty fields.
                        setSendTarget(
                            selectedUser?.userID,
                            selectedUser?.nickname,
                            selectedUser?.avatar,
                            selectedUser?.gender?.toString()
                        )
                        setupMemberAdapter(members)
                    }
                }

                SEND_TYPE_SISTER -> {
                    findViewById<LinearLayout>(ViewIds.ll_group_select_member).visibility = View.VISIBLE
                    findViewById<RecyclerView>(ViewIds.rv_member_list).visibility = View.GONE
                }
            }
        } else {
            findViewById<ConstraintLayout>(ViewIds.cl_select_member).visibility = View.GONE
        }
        // Hidden on each show; the empty callbacks and the inventory listener show it again.
        findViewById<View>(ViewIds.view_bank_bottom).visibility = View.GONE
    }

    /**
     * 设置礼物页面选择
     */
    private fun setupGiftPager(giftInfo: GiftInfoBean) {
        // Fresh list per show; the ViewPager fills it lazily through instantiateItem.
        showGiftViewList = ArrayList()
        findViewById<ViewPager>(ViewIds.vp_gift_list).adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, any: Any) = view == any
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as? View)
            }

            // Each call creates a new page. Only the gift page is filled here from
            // giftInfo.giftList, while the inventory page is loaded in onPageSelected through
            // fetchGifts.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val giftPagerView = ShowGiftView(context)
                showGiftViewList?.add(giftPagerView)
                // The page reports an empty state by revealing the blank overlay.
                giftPagerView.showEmptyEvent = {
                    findViewById<View>(ViewIds.view_bank_bottom).visibility = View.VISIBLE
                }
                if (position == GIFT_PAGE) {
                    giftInfo.giftList?.apply {
                        giftPagerView.showGifts(this, position)
                    }
                }

                container.addView(giftPagerView)
                return giftPagerView
            }
        }
    }

    // ============ 私有方法 - 业务逻辑 ============
    /**
     * 发送礼物
     */
    private fun sendGift(giftId: Int) {
        // Offline sends stop here with a toast, and the send button stays enabled.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_tips_not_net))
            return
        }

        // Disabled to block repeat taps; both the success and the error path enable it again.
        findViewById<BLTextView>(ViewIds.tv_send).isEnabled = false
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // Request body: send type, gift id, quantity, target id ("" without a target) and relation
        // id (0 when unparsed).
        val map = HashMap<String, Any>().apply {
            put("type", sendType)
            put("giftID", giftId)
            put("giftNum", giftCount)
            put("targetUserID", mTargetMember?.id ?: "")
            put("relationID", relationId)
        }

        NetRequestHelper.requestData(
            scope,
            apiCall = {
                val api = ApiClient.createService(GiftApi::class.java)
                api.sendBackPack(ApiClient.buildRequestBody(map))
            },
            onSuccess = { superLikeReturn: SuperLikeReturn? ->
                findViewById<BLTextView>(ViewIds.tv_send).isEnabled = true
                if (superLikeReturn == null) return@requestData
                onGiftSent(superLikeReturn)
            },
            object : ApiErrorHandler() {
                // Enables the button, then falls back to the handler's default error toast.
                override fun showErrorToast(code: Int, message: String?, errorData: Any?) {
                    findViewById<BLTextView>(ViewIds.tv_send).isEnabled = true
                    super.showErrorToast(code, message, errorData)
                }
            }
        )
    }

    /**
     * 确认送礼
     */
    private fun confirmSendGift() {
        // Uses the gift selected on the inventory page; with no selection the tap does nothing.
        val currentGift = showGiftViewList?.get(INVENTORY_PAGE)?.mGiftBo ?: return
        // The owned count must cover the quantity. For example, giftNum 3 with giftCount 5 is
        // refused with a toast.
        if (currentGift.giftNum < giftCount) {
            ToastUtils.showShort(
                MainApplication.getInstance().getString(R.string.str_not_enough_gifts)
            )
            return
        }

        // Only sister mode insists on a recipient; every other type sends even when mTargetMember
        // is null.
        when (sendType) {
            SEND_TYPE_CHAT, SEND_TYPE_GIRLFRIEND -> sendGift(currentGift.id)

            SEND_TYPE_SISTER -> {
                if (mTargetMember == null) {
                    ToastUtils.showShort(
                        MainApplication.getInstance().getString(R.string.str_select_a_user)
                    )
                    return
                }
                sendGift(currentGift.id)
            }

            else -> sendGift(currentGift.id)
        }
    }

    /**
     * 礼物发送完成
     */
    private fun onGiftSent(superLikeReturn: SuperLikeReturn) {
        // Removes giftCount units from the inventory page before handleSendResult inspects the
        // balance flag.
        showGiftViewList?.get(INVENTORY_PAGE)?.removeGift(giftCount)
        handleSendResult(superLikeReturn)
    }

    /**
     * 获取充值场景
     */
    private fun getChargeScene(): String {
        // Scene label for the charge screen; an unknown type gives "".
        return when (sendType) {
            SEND_TYPE_CHAT -> "聊天送礼"
            SEND_TYPE_SISTER -> "姐妹团送礼"
            SEND_TYPE_GIRLFRIEND -> "闺蜜约会送礼"
            else -> ""
        }
    }

    /**
     * 打开充值页面
     */
    private fun openChargeWithScene(scene: String) {
        ChargeActivity.companion.start(null, scene)
    }

    private fun dispatchSendClick() {
        // Uses the gift selected on the gift page; with no selection the tap does nothing.
        val giftBean = showGiftViewList?.get(GIFT_PAGE)?.mGiftBo ?: return

        // 检查玫瑰是否足够
        if (roseCount < giftBean.roseCount * giftCount) {
            ToastUtils.showShort(
                MainApplication.getInstance().getString(R.string.str_rose_count_is_not_enough)
            )
            postDelayed({ openChargeForSendType(this) }, 1000)
            return
        }

        // 根据不同模式处理发送
        when (sendType) {
            SEND_TYPE_CHAT -> onSendClick?.invoke(
                giftBean.id,
                giftCount,
                giftBean.imageUrl ?: "",
                findViewById<BLTextView>(ViewIds.tv_send)
            )

            SEND_TYPE_GIRLFRIEND -> onGirlFriendClick?.invoke(
                mTargetMember?.id ?: "",
                giftBean.id,
                giftCount,
                findViewById<BLTextView>(ViewIds.tv_send)
            )

            SEND_TYPE_SISTER -> {
                val targetMember = mTargetMember
                if (targetMember == null) {
                    ToastUtils.showShort(
                        MainApplication.getInstance().getString(R.string.str_select_a_user)
                    )
                    return
                }
                groupClick?.invoke(
                    targetMember,
                    giftBean.id,
                    giftCount,
                    findViewById<BLTextView>(ViewIds.tv_send)
                )
            }
        }
    }

    /**
     * 根据发送类型打开充值页面
     */
    private fun openChargeForSendType(view: SendGiftView) {
        // Unlike getChargeScene, an unknown type opens no screen at all.
        when (view.sendType) {
            SEND_TYPE_CHAT -> ChargeActivity.companion.start(null, "聊天送礼")
            SEND_TYPE_GIRLFRIEND -> ChargeActivity.companion.start(null, "闺蜜约会送礼")
            SEND_TYPE_SISTER -> ChargeActivity.companion.start(null, "姐妹团送礼")
        }
    }

    // ============ 私有方法 - UI 更新 ============
    /**
     * 显示自定义数量弹窗
     */
    private fun showTypePopup() {
        // Needs the activity stored by showGift; before that the popup never opens.
        val curActivity = activity ?: return

        // A custom amount clears every selection, closes the count popup, becomes giftCount and is
        // shown on the More button.
        typePopup = InputPopup(curActivity) { selectedType ->
            resetGiftSelection()
            giftPopup?.dismiss()
            giftCount = selectedType
            updateMoreButton(selectedType)
        }

        typePopup?.showAtBottom()
    }

    /**
     * 显示数量选择弹窗
     */
    private fun showCountPopup(view: View) {
        val curActivity = activity ?: return

        // Lists the overflow quantities. A pick clears every selection, sets giftCount, shows the
        // number on More and marks the matching overflow entry as selected.
        giftPopup = GiftCountPopup(curActivity).apply {
            setItemSelectListener { selectedNum ->
                resetGiftSelection()
                giftCount = selectedNum
                updateMoreButton(selectedNum)
                for (giftCountBean in overflowGiftCounts) {
                    if (giftCountBean.giftCount == selectedNum) {
                        giftCountBean.isSelect = true
                        break
                    }
                }
            }
            // Closes the count popup if it is still open, then opens the custom-amount input.
            setDismissCallback {
                if (giftPopup?.isShowing == true) {
                    giftPopup?.dismiss()
                }
                showTypePopup()
            }
            showAtView(view, overflowGiftCounts)
        }
    }

    /**
     * 上报礼物消息
     */
    private fun reportGiftMessage(superLikeReturn: SuperLikeReturn) {
        // Maps the send type to the type code passed to sendGiftMessage: chat gives 3, girlfriend
        // 4, sister 5, anything else 0.
        val type = when (sendType) {
            SEND_TYPE_CHAT -> 3
            SEND_TYPE_SISTER -> 5
            SEND_TYPE_GIRLFRIEND -> 4
            else -> 0
        }
        // The target id and gender are parsed to Int with 0 as fallback. The group flag is passed
        // as true or null, never false, and the last argument is true when the inventory page is
        // current.
        superLikeReturn.giftMessage?.let { giftMessage ->
            LikeHelper.sendGiftMessage(
                mTargetMember?.id?.toIntOrNull() ?: 0,
                mTargetMember?.gender?.toIntOrNull() ?: 0,
                mTargetMember?.nickname,
                superLikeReturn.giftMessage,
                giftCount,
                type,
                if (giftMessage.isHasGroup) true else null,
                pageIndex == INVENTORY_PAGE
            )
        }
    }

    /**
     * 更新 "更多" 按钮
     */
    private fun updateMoreButton(num: Int) {
        // A positive count is shown as the highlighted label. Zero, which grid taps pass in,
        // restores the default "more" label and grey style.
        if (num > 0) {
            findViewById<TextView>(ViewIds.tv_more)?.text = num.toString()
            findViewById<TextView>(ViewIds.tv_more)?.setTextColor(Color.parseColor("#FF3355"))
            findViewById<LinearLayout>(ViewIds.ll_more)
                ?.setBackgroundResource(R.drawable.shape_select_count_bg)
            findViewById<ImageView>(ViewIds.iv_arrow)?.setImageResource(R.drawable.arrow_red_icon)
        } else {
            findViewById<TextView>(ViewIds.tv_more)?.text =
                MainApplication.getInstance().getString(R.string.str_more)
            findViewById<TextView>(ViewIds.tv_more)?.setTextColor(Color.parseColor("#9896A0"))
            findViewById<LinearLayout>(ViewIds.ll_more)?.setBackgroundResource(0)
            findViewById<ImageView>(ViewIds.iv_arrow)?.setImageResource(R.drawable.arrow_grey_icon)
        }
    }

    /**
     * 更新玫瑰数量
     */
    fun updateRoseCount(num: Int) {
        // Called after balance fetches and from the charge-success bus event.
        roseCount = num
        findViewById<TextView>(ViewIds.tv_rose_count)?.text = roseCount.toString()
    }

    /**
     * 重置礼物选择状态
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun resetGiftSelection() {
        // Clears the grid, the overflow list and the popup's marks but leaves giftCount alone;
        // every caller sets it right after.
        giftCountAdapter?.data?.forEach { giftCountBean ->
            if (giftCountBean.isSelect) {
                giftCountBean.isSelect = !giftCountBean.isSelect
            }
        }
        giftCountAdapter?.notifyDataSetChanged()

        overflowGiftCounts.forEach { giftCountBean ->
            giftCountBean.isSelect = false
        }
        giftPopup?.clearSelection()
    }

    /**
     * 设置礼物数量列表
     */
    private fun setupGiftCountGrid(dataList: ArrayList<GiftCountBean>) {
        giftCountAdapter = GiftCountAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (giftCountAdapter?.data?.get(position)?.isSelect == false) {
                    resetGiftSelection()
                    giftCount = giftCountAdapter?.data?.get(position)?.giftCount ?: 0
                    giftCountAdapter?.data?.get(position)?.isSelect = true
                    giftCountAdapter?.notifyItemChanged(position)
                    updateMoreButton(0)
                }
            }
        }
        // Four columns match the four quantities that setupGiftCounts puts in the grid.
        findViewById<RecyclerView>(ViewIds.rv_count)?.layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(ViewIds.rv_count).adapter = giftCountAdapter
        giftCountAdapter?.setList(dataList)
    }

    /**
     * 设置礼物数量
     */
    private fun setupGiftCounts(counts: ArrayList<Int>) {
        giftCountList.clear()
        overflowGiftCounts.clear()
        // Splits the quantities by position. For example, [1, 10, 66, 99, 188, 520] puts 1, 10, 66
        // and 99 in the grid and 188 and 520 in overflow, which is reversed below to 520, 188.
        counts.forEach { count ->
            // 前四个数量直接展示，其余放入"更多"弹窗
            if (counts.indexOf(count) <= 3) {
                giftCountList.add(
                    GiftCountBean(
                        giftCount = count,
                        isSelect = false,
                    )
                )
            } else {
                overflowGiftCounts.add(
                    GiftCountBean(
                        giftCount = count,
                        isSelect = false
                    )
                )
            }
        }
        // Preselects the first grid quantity, 1 in that example. An empty list leaves giftCount
        // unchanged.
        if (giftCountList.isNotEmpty()) {
            giftCountList[0].isSelect = true
            giftCount = giftCountList[0].giftCount
        }
        overflowGiftCounts.reverse()
        setupGiftCountGrid(giftCountList)
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // Runs once from init, so these listeners survive every showGift and reset cycle.
        findViewById<LinearLayout>(ViewIds.ll_more)?.let {
            ClickUtils.setClickListener(it) {
                showCountPopup(findViewById<LinearLayout>(ViewIds.ll_more))
            }
        }

        findViewById<BLTextView>(ViewIds.tv_send)?.let {
            ClickUtils.setClickListener(it) {
                // Routes the send by current page: gift-page sends go to the host callbacks, and
                // inventory sends are posted here.
                when (pageIndex) {
                    GIFT_PAGE -> {
                        dispatchSendClick()
                    }

                    INVENTORY_PAGE -> {
                        confirmSendGift()
                    }
                }
            }
        }

        // Opens charging with the scene label for the type; an unknown type does nothing.
        findViewById<BLTextView>(ViewIds.tv_recharge)?.let {
            ClickUtils.setClickListener(it) {
                when (sendType) {
                    SEND_TYPE_CHAT -> ChargeActivity.companion.start(null, "聊天送礼")
                    SEND_TYPE_GIRLFRIEND -> ChargeActivity.companion.start(null, "闺蜜约会送礼")
                    SEND_TYPE_SISTER -> ChargeActivity.companion.start(null, "姐妹团送礼")
                }
            }
        }

        ClickUtils.setClickListener(findViewById<LinearLayout>(ViewIds.ll_group_select_member)) {
            toSelectEvent?.invoke(mTargetMember?.id ?: "")
        }
        // An empty listener makes the blank overlay clickable, so taps on it are consumed.
        ClickUtils.setClickListener(findViewById<View>(ViewIds.view_bank_bottom)) {}

        // Dims the send button to 0.8 alpha while it is pressed.
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha(
            findViewById<BLTextView>(ViewIds.tv_send),
            0.8f
        )

        findViewById<ViewPager>(ViewIds.vp_gift_list).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Also updated mid-drag, so pageIndex can change before the selection settles.
                pageIndex = position
                findViewById<MagicIndicator>(ViewIds.mi_gift_name)
                    .onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                pageIndex = position
                // Hidden on every page change; the inventory branch shows it again when the list
                // is empty.
                findViewById<View>(ViewIds.view_bank_bottom).visibility = View.GONE
                if (position == INVENTORY_PAGE) {
                    // The first selection starts the fetch and clears the flag at once, so further
                    // selections while the fetch runs do not start another. On success, the
                    // overlay follows the list's emptiness.
                    if (isShouldLoadData) {
                        showGiftViewList?.get(INVENTORY_PAGE)?.fetchGifts({ giftInfo ->
                            if (giftInfo.giftList.isNullOrEmpty()) {
                                findViewById<View>(ViewIds.view_bank_bottom).visibility = View.VISIBLE
                            } else {
                                findViewById<View>(ViewIds.view_bank_bottom).visibility = View.GONE
                            }
                        }, {
                            isShouldLoadData = true
                        })
                        isShouldLoadData = false
                    } else {
                        // Later selections show the blank overlay when the inventory page's
                        // adapter is empty.
                        val size = showGiftViewList?.get(INVENTORY_PAGE)?.giftListAdapter?.size ?: 0
                        if (size <= 0) {
                            findViewById<View>(ViewIds.view_bank_bottom).visibility = View.VISIBLE
                        }
                    }
                }
                findViewById<MagicIndicator>(ViewIds.mi_gift_name).onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(ViewIds.mi_gift_name).onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * 设置成员适配器
     */
    private fun setupMemberAdapter(memberList: ArrayList<RoomMemberBO>) {
        // A tap clears all selections, marks the tapped member, refreshes its row and makes it the
        // target.
        memberAdapter = SelectMemberAdapter { holder, member ->
            resetMemberSelection()
            member.isSelect = true

            val position = holder.layoutPosition
            memberAdapter?.notifyItemChanged(position)

            setSendTarget(
                member.userID,
                member.nickname,
                member.avatar,
                member.gender.toString()
            )
        }
        // The list is set before the adapter is attached to the RecyclerView.
        memberAdapter?.setList(memberList)
        findViewById<RecyclerView>(ViewIds.rv_member_list).adapter = memberAdapter
    }

    /**
     * 重置成员选择状态
     */
    fun resetMemberSelection() {
        // Walks every item and clears only the selected ones, refreshing just those rows.
        val dataSize = memberAdapter?.itemCount!!
        if (dataSize > 0) {
            repeat(dataSize) { position ->
                val member = memberAdapter?.getItem(position)
                if (member?.isSelect == true) {
                    member.isSelect = false
                    memberAdapter?.notifyItemChanged(position)
                }
            }
        }
    }
}
