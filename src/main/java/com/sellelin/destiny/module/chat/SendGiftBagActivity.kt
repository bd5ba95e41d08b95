/*
 * Shows a two-column grid of gift boxes under a header and sends a chosen box to the user named in
 * the launch intent. updateGiftBoxes stores the loaded boxes and gives them to the adapter. A
 * click finds the matching box in giftBoxList and opens GiftContentPopup, whose callback asks the
 * presenter to send. sendGift either sends the user to recharge when roses are short, or plays the
 * box animation and reports the spend once the target's name has been fetched. Scrolling the grid
 * fades the title bar in.
 */
package com.sellelin.destiny.module.chat

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.UserRepository
import app.analytics.event.PaymentEvents
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.adapter.GiftWindowAdapter
import com.sellelin.destiny.module.chat.bean.GiftBoxBean
import com.sellelin.destiny.module.chat.bean.GiftBoxList
import com.sellelin.destiny.module.chat.bean.GiftBoxMessageBean
import com.sellelin.destiny.module.chat.bean.GiftMessage
import com.sellelin.destiny.module.chat.presenter.SendGiftBagPresenter
import com.sellelin.destiny.module.chat.widget.GiftContentPopup
import com.sellelin.destiny.module.chat.widget.GiftPursueSendAnimView
import com.sellelin.destiny.module.mine.activity.ChargeActivity
import com.sellelin.destiny.module.mine.view.GridSpacingItemDecoration
import com.sellelin.destiny.utils.MainThread
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 礼物包界面
 */
class SendGiftBagActivity : BaseActivity<SendGiftBagPresenter>() {
    /**
     * Read once, on first use. A missing extra gives an empty string, though start() never
     * launches with an empty id.
     */
    private val targetUserId by lazy { intent.getStringExtra(TARGET_USER_ID) ?: "" }
    /**
     * Defaults to 0 when the extra is absent. It is only passed on to sendGiftMessage.
     */
    private val targetUserGender: Int by lazy { intent.getIntExtra(TARGET_USER_GENDER, 0) }
    /**
     * Scroll distance in pixels over which the title fades in: 250dp, converted when the activity
     * is constructed.
     */
    val titleBarHeight = AutoSizeUtils.dp2px(MainApplication.getInstance(), 250.0f)
    /**
     * Running sum of every vertical scroll delta, so it tracks how far the grid has scrolled from
     * the top.
     */
    var scrollOffset = 0

    var giftBoxBean: GiftBoxBean? = null
    /**
     * Kept apart from the adapter so that a click position and a box id can be mapped back to a
     * box.
     */
    var giftBoxList: ArrayList<GiftBoxList>? = null
    private var giftDialog: GiftContentPopup? = null
    /**
     * Inflated on first access and then reused as the adapter's header.
     */
    private val headerView: View by lazy(GiftTitleViewFactory())
    private var giftAdapter: GiftWindowAdapter? = null
    override fun initEnv() {
        ImmersionBar.with(this).titleBar(iv_title_background).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_gift
    }

    override fun createPresenter(): SendGiftBagPresenter {
        return SendGiftBagPresenter()
    }

    fun close() {
        finish()
    }

    /**
     * The bean and its list are stored before the adapter is updated, so clicks and sendGift look
     * up the same boxes the grid shows.
     */
    fun updateGiftBoxes(data: GiftBoxBean) {
        giftBoxBean = data
        giftBoxList = data.giftBoxList
        giftAdapter?.setList(data.giftBoxList)
    }

    override fun initData() {
        presenter?.loadGiftDetail()
    }

    override fun initView() {
        giftAdapter = GiftWindowAdapter()
        // Spacings are given in dp and converted to px. The 2 here must match the span count of
        // the GridLayoutManager below.
        rv_gift_window.addItemDecoration(
            GridSpacingItemDecoration(
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 12.0f),
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 12.0f),
                0,
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 11.0f),
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 11.0f),
                AutoSizeUtils.dp2px(MainApplication.getInstance(), 11.0f),
                2,
                RecyclerView.VERTICAL
            )
        )
        rv_gift_window.layoutManager = GridLayoutManager(MainApplication.getInstance(), 2, RecyclerView.VERTICAL, false)
        giftAdapter?.addHeaderView(headerView)
        giftAdapter?.bindToRecyclerView(rv_gift_window)
        // Listeners come last because they rely on the adapter and RecyclerView set up above.
        setupListeners()
    }

    fun setupListeners() {
        ClickUtils.setClickListener(iv_back) {
            close()
        }
        // Nothing happens if the box list or the gift box detail has not been loaded yet.
        giftAdapter?.setOnItemClickListener { adapter, view, position ->
            val giftBox = giftBoxList?.get(position) ?: return@setOnItemClickListener
            giftBoxBean?.let { showGiftDialog(giftBox, it) }
        }
        rv_gift_window.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // Three cases. At or above the top, the title is transparent. Beyond
                // titleBarHeight, it is fully opaque. In between, alpha comes from the offset
                // divided by titleBarHeight. For example, an offset of 0 gives 0, and any offset
                // past titleBarHeight gives 1.
                if (scrollOffset <= 0) {
                    iv_title_background.alpha = 0.0f
                    tv_title_name.alpha = 0.0f
                } else if (scrollOffset in 1..titleBarHeight) {
                    val alpha = AutoSizeUtils.dp2px(MainApplication.getInstance(), scrollOffset.toFloat())
                        .toFloat() / titleBarHeight
                    iv_title_background.alpha = alpha
                    tv_title_name.alpha = alpha
                } else {
                    iv_title_background.alpha = 1.0f
                    tv_title_name.alpha = 1.0f
                }
            }
        })
    }

    /**
     * Only an explicit false for isRoseEnough counts as a shortage. A null bean, message or flag
     * goes down the send path.
     */
    fun sendGift(targetUserID: String, giftBoxId: String, giftBoxMessageBean: GiftBoxMessageBean?, giftCount: Int) {
        if (giftBoxMessageBean?.giftMessage?.isRoseEnough == false) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_rose_count_is_not_enough))
            // 跳转到充值页面
            MainThread.postDelayed({
                openChargePage()
            }, 1000)
        } else {
            // 播放礼物包动画
            val giftBoxView = giftBoxList?.find { it.id == giftBoxId }
            giftBoxView?.let {
                val giftViewList = it.convertToSendGiftList()
                sendAnimView.showGifts(giftViewList)
            }
            // The popup is closed only on the send path. On a shortage it stays open behind the
            // recharge page.
            giftDialog?.dismiss()

            try {
                // The name lookup is asynchronous, so the report runs in its callback, and only
                // when a message bean was given. The prefixed id is used for the lookup, while the
                // raw id is parsed as an Int for the report.
                NimUIKit.getUserInfoProvider()
                    .getUserInfoAsync(UserRepository.prefixUserId(targetUserID)) { _, result, _ ->
                        if (giftBoxMessageBean != null) {
                            val targetUserOnlineStatus = giftBoxMessageBean.targetUserOnlineStatus
                            // This Int shadows the String parameter of the same name inside the
                            // callback.
                            val targetUserID = Integer.parseInt(targetUserID)
                            val targetUserGender2 = this.targetUserGender
                            val userInfo = result as? UserInfo
                            sendGiftMessage(
                                targetUserID,
                                targetUserGender2,
                                userInfo?.name ?: "",
                                targetUserOnlineStatus,
                                giftBoxMessageBean.giftMessage
                            )
                        }
                    }
            } catch (e: Exception) {
            }
        }
    }

    private fun openChargePage() {
        ChargeActivity.companion.start(null, "")
    }

    fun showGiftDialog(giftBox: GiftBoxList, giftBoxDetail: GiftBoxBean) {
        // The popup is created once and reused. Its send callback is replaced on each open, so it
        // always refers to the box now shown.
        if (giftDialog == null) {
            giftDialog = GiftContentPopup(this)
        }

        // The chosen count, the target id and the selected box's day are what the presenter
        // receives.
        giftDialog?.sendCallback = { giftCount ->
            presenter?.sendGiftBox(giftCount, targetUserId, giftBox.day)
        }

        giftDialog?.show(giftBox, giftBoxDetail)
    }

    fun onEvent(int: Int, str: String) {

    }


    /**
     * Reports the spend with the target's id, name and online status, the current user's id and
     * nickname, and the gift's rose count and name.
     */
    fun sendGiftMessage(
        target: Int,
        targetWomanOrMan: Int,
        targetUserName: String,
        type: Int,
        giftMessage: GiftMessage
    ) {
        try {
            val targetGender = if ("" == targetWomanOrMan.toString()) "" else ""
            // The current user's id must be numeric for parseInt to succeed.
            val userId = Integer.parseInt(UserRepository.userId)
            val userGender = if ("" == UserRepository.user?.gender) "" else ""

            PaymentEvents.INSTANCE.consume(
                target,
                targetGender,
                targetUserName,
                userId,
                userGender,
                UserRepository.user?.nickname ?: "",
                giftMessage.roseCount,
                "",
                giftMessage.giftName,
                null,
                false
            )

        } catch (e: Exception) {
        }
    }


    companion object {
        private const val TARGET_USER_ID = "TARGET_USER_ID"
        private const val TARGET_USER_GENDER = "TARGET_USER_GENDER"

        /**
         * Returns without launching for an empty id. FLAG_ACTIVITY_NEW_TASK is needed because the
         * start comes from the application context, not from an Activity.
         */
        fun start(targetUserID: String, userGender: Int) {
            if (targetUserID.isEmpty()) {
                return
            }
            val context = MainApplication.getInstance()
            val intent = Intent(context, SendGiftBagActivity::class.java)
                .apply {
                    putExtra(TARGET_USER_ID, targetUserID)
                    putExtra(TARGET_USER_GENDER, userGender)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            context.startActivity(intent)
        }
    }
}
/**
 * These views are found with findViewById on every access and are not cached.
 */
private val SendGiftBagActivity.iv_title_background: View get() = findViewById(ViewIds.iv_title_background)
private val SendGiftBagActivity.rv_gift_window: RecyclerView get() = findViewById(ViewIds.rv_gift_window)
private val SendGiftBagActivity.iv_back: View get() = findViewById(ViewIds.iv_back)
private val SendGiftBagActivity.tv_title_name: View get() = findViewById(ViewIds.tv_title_name)
private val SendGiftBagActivity.sendAnimView: GiftPursueSendAnimView get() = findViewById(ViewIds.sendAnimView)
