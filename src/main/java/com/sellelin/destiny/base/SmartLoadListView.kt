/*
 * Builds a paged, pull-to-refresh list from a refresh layout and a RecyclerView, with data
 * supplied through a callback set by the caller. A refresh resets pageNumber to 1 and calls
 * getDataCallback(1, true); a load-more raises it and calls getDataCallback(n, false). The caller
 * answers with setPageData or getDataError, which end the refresh and set the load-more state. The
 * chained setters must run before initialize, because initialize reads the item layout, empty text
 * and load-more flag once, binds the adapter and starts an automatic refresh.
 */
package com.sellelin.destiny.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.widget.TSmartRefreshLayout
import com.sellelin.destiny.utils.MainThread
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

@SuppressLint("ViewConstructor")
class SmartLoadListView<T> : ConstraintLayout, OnRefreshListener {

    /**
     * Looked up by id on every access.
     */
    val recyclerView: RecyclerView
        get() = findViewById(R.id.rv_record)

    val mAdapter: BaseAdapter<T, BaseViewHolder> get() = lazyAdapter.value

    /**
     * The adapter is built the first time mAdapter is read, which fixes itemLayoutId from then on;
     * later setItemLayoutId calls do not change it.
     */
    private val lazyAdapter = lazy<BaseAdapter<T, BaseViewHolder>> {
        object : BaseAdapter<T, BaseViewHolder>(itemLayoutId), LoadMoreModule {
            /**
             * Binding is left entirely to convertCallback; with none set, rows keep their inflated
             * layout unchanged.
             */
            override fun convert(holder: BaseViewHolder, item: T) {
                convertCallback?.invoke(holder, item, mAdapter)
            }

            override fun onViewAttachedToWindow(holder: BaseViewHolder) {
                super.onViewAttachedToWindow(holder)
                onAttachedCallback?.invoke(holder)
            }
        }
    }

    private var emptyText: String = MainApplication.application.getString(R.string.str_no_record_yet)

    private var itemLayoutId = R.layout.item_record_detail
    /**
     * Read only in initViews to turn the refresh layout's load-more on or off.
     */
    private var loadMoreEnabled = true

    private var getDataCallback: ((Int, Boolean) -> Unit)? = null
    private var convertCallback: ((helper: BaseViewHolder, item: T, adapter: BaseAdapter<T, BaseViewHolder>) -> Unit)? =
        null
    private var onAttachedCallback: ((BaseViewHolder) -> Unit)? = null
    private var headerView: View? = null
    /**
     * Page last requested: 1 after a refresh, raised by load-more and lowered again by
     * getDataError.
     */
    private var pageNumber: Int = 1

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // Inflating here lets findViewById find the children from construction on; the adapter and
        // listeners wait for initialize.
        LayoutInflater.from(context).inflate(R.layout.view_record_list, this, true)
    }

    private fun setupViews() {
        initViews()
    }

    private fun initViews() {
        findViewById<TSmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener(this@SmartLoadListView)
            setEnableLoadMore(loadMoreEnabled)
        }

        mAdapter.apply {
            bindToRecyclerView(findViewById(R.id.rv_record))
            setEmptyText(emptyText, R.color.c_9896a0)
            setEmptyTextSize(16f)
            // Load-more starts once the list scrolls to within 10 items of its end.
            loadMoreModule.preLoadNumber = 10
            setNoNetworkTextSize(16f)
            loadMoreModule.setOnLoadMoreListener {
                pageNumber++
                getDataCallback?.invoke(pageNumber, false)
            }
            // A retry from the no-network state starts a full refresh from page 1.
            setRetryAction {
                findViewById<TSmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
        }

        headerView?.let {
            mAdapter.addHeaderView(it)
        }
    }

    private fun resetToTop() {
        scrollToTopAndRefresh()
    }


    private fun stopRefreshing() = with(findViewById<TSmartRefreshLayout>(R.id.refresh_layout)) {
        // finishRefresh is called only while a refresh is running, so calls that follow a
        // load-more leave the layout alone.
        if (this != null && isRefreshing) {
            finishRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        getDataCallback?.invoke(pageNumber, true)
    }

    fun setPageData(datas: List<T>?, isEnd: Boolean?, clear: Boolean?) {
        stopRefreshing()
        datas?.let { data ->
            if (pageNumber == 1) {
                // Page 1 replaces the whole list.
                mAdapter.setList(data)
            } else {
                mAdapter.addData(data)
                // Adapter position of the previous page's last item. Example: 1 header, 20 items
                // plus 10 new ones gives 30 + 1 - 10 - 1 = 20.
                val lastFetchedItemIndex = mAdapter.data.size + mAdapter.headerLayoutCount - data.size - 1

                // 延迟刷新上一页的最后一项
                MainThread.postDelayed({
                    mAdapter.notifyItemChanged(lastFetchedItemIndex)
                }, 50)
            }
        }

        // A null isEnd counts as not ended, and null datas still updates the load-more state.
        if (isEnd == true) {
            mAdapter.loadMoreEnd(true)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    fun initialize() {
        setupViews()
        // The refresh goes through autoRefresh, which calls onRefresh and so loads page 1.
        resetToTop()
    }


    fun getDataError() {
        stopRefreshing()
        // Steps back over the failed page so the next load-more asks for it again; page 1 is never
        // lowered.
        if (pageNumber > 1) pageNumber--
        mAdapter.loadMoreFail()
    }

    fun scrollToTopAndRefresh() {
        findViewById<RecyclerView>(R.id.rv_record).scrollToPosition(0)
        findViewById<TSmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    /** scrollToTopAndRefresh under the name the dance lists use. */
    fun scrollToTopAndFinishRefresh() = scrollToTopAndRefresh()

    /**
     * Applied at once, unlike the other setters, which take effect only at initialize.
     */
    fun setBgColor(color: Int) = apply {
        findViewById<View>(R.id.bg_color).setBackgroundColor(color)
    }

    fun setConvertCallback(convert: (helper: BaseViewHolder, item: T, adapter: BaseAdapter<T, BaseViewHolder>) -> Unit) =
        apply {
            convertCallback = convert
        }

    fun setEmptyText(emptyText: String) = apply {
        this.emptyText = emptyText
    }

    fun setGetDataCallback(getDataCallBack: (Int, Boolean) -> Unit) = apply {
        getDataCallback = getDataCallBack
    }

    fun setItemLayoutId(itemLayoutId: Int) = apply {
        this.itemLayoutId = itemLayoutId
    }
}
