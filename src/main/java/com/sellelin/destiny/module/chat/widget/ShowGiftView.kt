/*
 * Shows backpack gifts in a ViewPager, with each page a 4-column grid, and keeps track of which
 * gift is selected. fetchGifts runs a backpack request through getBackpack and passes the gift
 * list to showGifts. showGifts calls updateIndicator to set the page count, then builds one
 * RecyclerView page and adapter per page. Shared state links these steps: mGiftData,
 * giftListAdapter, mGiftBo/mGiftID and currentPage. removeGift lowers the selected gift's count,
 * and when the count reaches zero it rebuilds everything through showGifts, which uses currentPage
 * from onPageSelected to return to the same page.
 */
package com.sellelin.destiny.module.chat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import app.config.Dimens
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.common.core.web.bridge.api.BackpackApi
import app.net2.NetRequestHelper
import com.sellelin.destiny.R
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.helper.bean.GiftListBO
import com.sellelin.destiny.module.chat.adapter.GiftListAdapter
import com.sellelin.destiny.module.chat.adapter.ViewListPagerAdapter
import com.sellelin.destiny.module.mine.view.GridSpacingItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.ceil

/**
 * 礼物分页展示组件
 */
class ShowGiftView(context: Context) : ConstraintLayout(context) , ViewPager.OnPageChangeListener {
    companion object {
        /**
         * Used to reset the indicator to the first page whenever the page count is recalculated.
         */
        val INDEX_ZERO = 0
        val INDEX_ONE = 1
    }

    /**
     * Written only by onPageSelected, and read when showGifts is called with isRefreshPager set.
     */
    var currentPage = 0
    /**
     * Set by updateIndicator, and at least 1 once a non-null list has been processed.
     */
    var totalPage: Int = 0
    var mType: Int = 0
    var mGiftData: ArrayList<GiftListBO>? = null
    /** 礼物分页集合 */
    var viewPageList: ArrayList<View>? = null
    /**
     * Holds one adapter per page, in page order, and is replaced on every showGifts call.
     */
    var giftListAdapter: ArrayList<GiftListAdapter>? = null
    /** 每页显示几个礼物 */
    var mPageSize = 8
    /**
     * mGiftID and mGiftBo track the chosen gift: the first gift after each rebuild, then whichever
     * gift is clicked.
     */
    var mGiftID: Int = 0

    /** 无可用礼物 */
    var showEmptyEvent: (() -> Unit)? = null

    var mGiftBo: GiftListBO? = null

    init {
        // The inflated layout must supply detail_gift_list and indicator_container, which later
        // code looks up by id.
        LayoutInflater.from(context).inflate(R.layout.vp_show_gift, this, true)
    }

    private fun getBackpack(onSuccess: ((GiftInfoBean) -> Unit)?, onError: (() -> Unit)?) {
        // Each call creates its own IO scope; onSuccess runs only for a non-null body, and onError
        // runs after the default error toast.
        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            { ApiClient.createService(BackpackApi::class.java).getBackpack(ApiClient.buildRequestBody()) },
            onSuccess = { it?.let { bean -> onSuccess?.invoke(bean) } },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?, data: Any?) {
                    super.showErrorToast(code, message, data)
                    onError?.invoke()
                }
            }
        )
    }

    /**
     * The caller's callback runs before the view is filled, and a null giftList leaves the pager
     * unchanged; gifts are always shown with type 1.
     */
    fun fetchGifts(onSuccess: ((GiftInfoBean) -> Unit)?, error: (() -> Unit)?) {
        getBackpack(
            onSuccess = {
                onSuccess?.invoke(it)
                it.giftList?.let { list ->
                    showGifts(list, 1)
                }
            },
            onError = { error?.invoke() }
        )
    }

    private fun updateIndicator(store: ArrayList<GiftListBO>?) {
        if (store == null) return
        // For example, 17 gifts with a page size of 8 gives 17/8 = 2.125, which rounds up to 3
        // pages; 0 gifts gives 0 pages, which is then raised to 1 so the empty page still counts.
        totalPage = ceil(store.size * 1.0 / mPageSize).toInt()
        if (totalPage == 0) {
            totalPage = 1
        }
        // The indicator is shown only with two or more pages; INVISIBLE hides it but keeps its
        // space in the layout.
        if (totalPage > 1) {
            findViewById<IndicatorView>(R.id.indicator_container).visibility = VISIBLE
            findViewById<IndicatorView>(R.id.indicator_container).setCount(totalPage)
            findViewById<IndicatorView>(R.id.indicator_container).setCurrentIndex(INDEX_ZERO)
            findViewById<IndicatorView>(R.id.indicator_container)?.setDefaultColor(Color.parseColor("#1AFF3355"))
            findViewById<IndicatorView>(R.id.indicator_container)?.setSelectionColor(Color.parseColor("#FF3355"))
            findViewById<IndicatorView>(R.id.indicator_container).setSpacing(AutoSizeUtils.dp2px(context, 8f).toFloat())
            findViewById<IndicatorView>(R.id.indicator_container).setPointWidth(AutoSizeUtils.dp2px(context, 6f).toFloat())
        } else {
            findViewById<IndicatorView>(R.id.indicator_container).visibility = View.INVISIBLE
        }
    }

    /**
     * 重置礼物选择状态
     */
    fun clearSelection() {
        // Clears the flag on every selected item in every page adapter, and notifies only the
        // positions that changed.
        giftListAdapter?.forEach { adapter ->
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                for (i in 0 until itemCount) {
                    val item = adapter.getItem(i)
                    if (item.isSelected) {
                        item.isSelected = false
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * 根据礼物数据更新界面
     */
    @SuppressLint("SetTextI18n")
    fun showGifts(data: ArrayList<GiftListBO>, type: Int, isRefreshPager: Boolean = false) {
        val inflater = LayoutInflater.from(context)
        mGiftData = data
        this.mType = type
        // 根据状态数据源判断是否需要更新底部指示器
        updateIndicator(data)
        // Fresh lists mean adapters from an earlier call are no longer reached by clearSelection
        // or removeGift.
        viewPageList = ArrayList<View>()
        giftListAdapter = ArrayList<GiftListAdapter>()

        // An empty list gives a single empty-state page and fires showEmptyEvent.
        if (data.isEmpty()) {
            val pageView = inflater.inflate(
                R.layout.layout_backpack_gift_empty,
                findViewById<ViewPager>(R.id.detail_gift_list),
                false
            )
            viewPageList?.add(pageView)
            showEmptyEvent?.invoke()
        } else {
            // Always true here, so every rebuild marks the first gift as selected again.
            if (data.size >= 1) {
                data[0].isSelected = true
                mGiftBo = data[0]
                mGiftID = data[0].id
            }

            // 初始化RecyclerView礼物列表
            for (page in 0 until totalPage) {
                val pageView = inflater.inflate(
                    R.layout.gridview_layout,
                    findViewById<ViewPager>(R.id.detail_gift_list),
                    false
                )
                val gridView = pageView as RecyclerView

                // 使用4列GridLayoutManager
                gridView.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)

                // 禁用回弹效果
                gridView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                (gridView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                // 添加底部间距
                val bottomSPace = Dimens.listBottomSpacing()
                gridView.addItemDecoration(GridSpacingItemDecoration(0, 0, 0, 0, 0, bottomSPace, 4, 0))


                    // Each page adapter gets the full list along with its page index and
                    // mPageSize; a click records the gift and then runs clearSelection across all
                    // pages.
                    val adapter = GiftListAdapter(data, page, mPageSize, type) { gift: GiftListBO, index ->
                        mGiftID = gift.id
                        mGiftBo = gift
                        clearSelection()
                    }
                giftListAdapter?.add(adapter)
                gridView.adapter = adapter
                // 设置数据
                adapter.setList(data)

                viewPageList?.add(gridView)
            }
        }
        // viewPageList was assigned earlier in this call, so the !! cannot fail at this point.
        findViewById<ViewPager>(R.id.detail_gift_list)?.adapter = ViewListPagerAdapter(viewPageList!!)
        findViewById<ViewPager>(R.id.detail_gift_list).addOnPageChangeListener(this)
        // This restores the page saved in onPageSelected. If that page index is not below totalPage,
        // currentPage resets to 0 and the pager is not moved.
        if (isRefreshPager){
            if (currentPage < totalPage){
                findViewById<ViewPager>(R.id.detail_gift_list).currentItem = currentPage
            } else {
                currentPage = 0
            }
        }
    }

    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the indicator in step with the pager and saves the page for restoring after removeGift
     * rebuilds.
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
        findViewById<IndicatorView>(R.id.indicator_container).setCurrentIndex(position)
    }
    /**
     * 扣减选中礼物的数量并刷新，数量用完时移除该礼物
     */
    fun removeGift(giftNum: Int) {
        // For example, a selected gift with giftNum 5: sending 2 leaves 3, updated in place;
        // sending 5 leaves 0, so it is removed; sending 6 gives -1, and nothing changes.
        var removeBean: GiftListBO? = null
        giftListAdapter?.forEach { adapter ->
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                for (i in 0 until itemCount) {
                    val item = adapter.getItem(i)
                    if (item.isSelected) {
                        val result = item.giftNum - giftNum
                        if (result == 0) {
                            removeBean = item
                        } else if (result > 0) {
                            item.giftNum = result
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
        val bean = removeBean
        if (bean != null) {
            // For example, with 9 gifts while viewing page 1, removing the ninth leaves 8 gifts,
            // so totalPage becomes 1; currentPage 1 is then not below 1, so showGifts resets it to
            // 0.
            mGiftData?.remove(bean)
            mGiftData?.let {
                showGifts(it, mType, true)
            }
        }
    }
}
