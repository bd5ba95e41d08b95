/*
 * Keeps a status view, found inside the adapter's empty layout, in step with the list. Each list
 * replacement, append and load-more outcome shows either the empty view or the content, and a
 * failed load with no rows picks the no-network or empty view by connectivity. bindToRecyclerView
 * with withEmptyView true must run first, since it inflates that layout and hooks the retry click.
 * An optional multi-type delegate picks view types and layouts. Item clicks can go through
 * ClickUtils listeners that turn adapter positions into data indexes.
 */
package com.sellelin.destiny.base

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.weight.TMultipleStatusView

/**
 * The [androidx.recyclerview.widget.RecyclerView.Adapter] for Base
 *
 */
abstract class BaseAdapter<T, VH : BaseViewHolder>(
    @LayoutRes layoutResId: Int
) : BaseQuickAdapter<T, VH>(
    layoutResId
) {

    /**
     * When set, getDefItemViewType and onCreateDefViewHolder take type and layout from it instead
     * of the single layoutResId.
     */
    private var multiTypeDelegate: BaseMultiTypeDelegate<T>? = null

    /**
     * Read when the no-network view is clicked, not when the click is bound, so calling
     * setRetryAction after bindToRecyclerView still takes effect.
     */
    private var retryAction: (() -> Unit)? = null

    /**
     * Gives null until initEmptyView has set the empty layout, so every status call before that
     * does nothing.
     */
    private fun findStatusView(): TMultipleStatusView? {
        return emptyLayout?.findViewById(R.id.multiple_status_view)
    }


    /**
     * 可以重写為 false 代表先取消
     */
    open fun isCustomClickEnabled() = true

    /**
     * Binds the retry action to the no-network view.
     */
    private fun setupNoNetworkRetry() {
        // Runs only from initEmptyView, right after setEmptyView, because the no-network view
        // lives inside that freshly set layout.
        val statusView = findStatusView()
        statusView?.noNetworkView?.let {
            ClickUtils.setClickListener(it) {
                retryAction?.invoke()
            }
        }
    }

    /**
     * Sets multi-type delegate for the adapter.
     *
     * @param multiTypeDelegate The delegate used for multi-type support.
     */
    open fun setMultiTypeDelegate(multiTypeDelegate: BaseMultiTypeDelegate<T>) {
        this.multiTypeDelegate = multiTypeDelegate
    }

    private fun initEmptyView() {
        // Set before the empty layout is installed, then the retry click is hooked on the layout
        // just set.
        headerWithEmptyEnable = true
        setEmptyView(R.layout.view_base_adapter_multiple)
        setupNoNetworkRetry()
    }

    /**
     * After the load-more footer settles, shows content if rows exist, else the empty view.
     */
    open fun loadMoreComplete() {
        loadMoreModule.loadMoreComplete()
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }


    /**
     * gone is passed unchanged to the load-more module; the status view follows the same
     * empty-or-content rule as loadMoreComplete.
     */
    open fun loadMoreEnd(gone: Boolean) {
        loadMoreModule.loadMoreEnd(gone)
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }

    open fun loadMoreFail() {
        loadMoreModule.loadMoreFail()
        if (data.size == 0) {
            // With no data, the view depends on NetworkUtils.isConnected(): false shows the no-network view,
            // true shows the empty view. When data exists the status view is left alone, so loaded
            // rows stay visible.
            if (!NetworkUtils.isConnected()) {
                findStatusView()?.showNoNetwork()
            } else {
                showEmptyView()
            }
        }
    }

    /**
     * A null or empty list leaves data.size at 0, so the empty view is shown.
     */
    override fun setList(list: Collection<T>?) {
        super.setList(list)
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }

    /**
     * Makes the header wrap its content in both directions; reassigning layoutParams makes the
     * change apply. Expects a header whose params are RecyclerView.LayoutParams.
     */
    open fun wrapHeaderLayout() {
        val headerLayoutParams =
            headerLayout?.layoutParams as RecyclerView.LayoutParams
        headerLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        headerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        headerLayout?.layoutParams = headerLayoutParams
    }

    open fun setLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreModule.setOnLoadMoreListener(listener)
    }

    /**
     * Only ever moves to the empty view; it never switches back to content.
     */
    open fun showEmptyIfNoData() {
        if (data.size == 0) {
            val statusView = findStatusView()
            statusView?.showEmpty()
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // The delegate sees the whole data list plus the position to choose the type.
        return if (multiTypeDelegate != null) {
            multiTypeDelegate?.getItemType(data, position)!!
        } else super.getDefItemViewType(position)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        return if (multiTypeDelegate != null) {
            // Maps the type chosen in getDefItemViewType back to a layout resource.
            val layoutId = multiTypeDelegate!!.getLayoutId(viewType)
            createBaseViewHolder(parent, layoutId)
        } else super.onCreateDefViewHolder(parent, viewType)
    }

    override fun setNewInstance(list: MutableList<T>?) {
        super.setNewInstance(list)
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }

    /**
     * Adding an empty collection to an empty list keeps size 0, so the empty view stays.
     */
    override fun addData(newData: Collection<T>) {
        super.addData(newData)
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }

    override fun addData(newData: T) {
        super.addData(newData)
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }

    /**
     * position is an index into data, as the superclass takes it; the status update matches the
     * other addData overloads.
     */
    override fun addData(position: Int, newData: T) {
        super.addData(position, newData)
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }

    override fun addData(position: Int, newData: Collection<T>) {
        super.addData(position, newData)
        if (data.size == 0) {
            showEmptyView()
        } else {
            findStatusView()?.showContent()
        }
    }

    /**
     * 切換為空畫面
     */
    open fun showEmptyView() {
        val statusView = findStatusView()
        statusView?.showEmpty()
    }

    /**
     * With withEmptyView false no empty layout is set, so findStatusView stays null and every
     * status, empty-text and retry call does nothing.
     */
    open fun bindToRecyclerView(recyclerView: RecyclerView, withEmptyView: Boolean=true) {
        recyclerView.adapter = this
        if (withEmptyView) initEmptyView()
    }

    fun setRetryAction(retryAction: (() -> Unit)?) {
        this.retryAction = retryAction
    }

    fun getRetryAction() = retryAction

    /**
     * 空view中objectView的顯示文案
     *
     * @param strResId String resource id
     */
    open fun setEmptyTextRes(@StringRes strResId: Int) {
        // Resolves the string through the adapter's context, then sets it as in setEmptyText with
        // the color left as it is.
        val content = context.getString(strResId)
        setEmptyText(content)
    }

    /**
     * 空view中objectView的顯示文案
     *
     * @param content String
     */
    open fun setEmptyText(content: String, @ColorRes color: Int = -1) {
        // color -1 means keep the current text color; any other value is resolved as a color
        // resource.
        findStatusView()?.emptyView?.apply {
            findViewById<TextView>(R.id.tv_empty)?.apply {
                text = content
                if (color != -1) setTextColor(ContextCompat.getColor(this@BaseAdapter.context, color))
            }
        }
    }

    /**
     * 空view中objectView的距离上边、下边的距离
     */
    open fun setEmptyTextMargin(top: Int, bottom: Int) {
        // Left and right margins are forced to 0; the margins change only when the params are
        // MarginLayoutParams.
        findStatusView()?.emptyView?.findViewById<TextView>(R.id.tv_empty)
            ?.also { objectTV ->
                val params = objectTV.layoutParams as? ViewGroup.MarginLayoutParams
                params?.setMargins(0, top, 0, bottom)
                objectTV.layoutParams = params
            }
    }

    /**
     * 空view中objectView的sp文字大小
     */
    open fun setEmptyTextSize(sp: Float) {
        // Uses the SP unit explicitly, so sp = 14f gives 14sp text.
        findStatusView()?.emptyView?.findViewById<TextView>(R.id.tv_empty)
            ?.also {
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            }
    }


    /**
     * 设置空view的图片
     *
     * @param resId Resource id
     */
    open fun setEmptyImageResource(@DrawableRes resId: Int) {
        findStatusView()?.emptyView?.findViewById<ImageView>(R.id.iv_empty)
            ?.setImageResource(resId)
    }


    /**
     * targetHeight is a raw layout value in pixels; the width is forced to MATCH_PARENT.
     */
    open fun setEmptyHeight(targetHeight: Int) {
        val layoutParams = emptyLayout?.layoutParams
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = targetHeight
        }
        emptyLayout?.layoutParams = layoutParams
    }

    /**
     * 无网络view中NoNetworkTV的距离上边、下边的距离
     */
    open fun setNoNetworkTextMargin(top: Int, bottom: Int) {
        // Same margin rule as setEmptyTextMargin, applied to the no-network text.
        findStatusView()?.noNetworkView?.also { noNetworkView ->
            noNetworkView.findViewById<TextView>(R.id.tv_no_network)?.also { noNetworkTV ->
                val params = noNetworkTV.layoutParams as? ViewGroup.MarginLayoutParams
                params?.setMargins(0, top, 0, bottom)
                noNetworkTV.layoutParams = params
            }
        }
    }

    /**
     * 无网络view中NoNetworkTV的sp文字大小
     */
    open fun setNoNetworkTextSize(sp: Float) {
        // The textSize setter reads its value as sp, matching setEmptyTextSize.
        findStatusView()?.noNetworkView?.also { noNetworkView ->
            noNetworkView.findViewById<TextView>(R.id.tv_no_network)?.also { noNetworkTV ->
                noNetworkTV.textSize = sp
            }
        }
    }

    /**
     * Each listener below is attached only if its adapter listener is already set when this runs
     * for the holder.
     */
    override fun bindViewClickListener(baseViewHolder: VH, viewType: Int) {
        if(!isCustomClickEnabled()){
            return super.bindViewClickListener(baseViewHolder, viewType)
        }else{
            if (getOnItemClickListener() != null) {
                ClickUtils.setClickListener(baseViewHolder.itemView){
                    // adapterPosition counts header rows; with one header, adapter position 3
                    // becomes data index 2. NO_POSITION means the holder has no current position,
                    // so the click is dropped.
                    var position = baseViewHolder.adapterPosition
                    if(position==RecyclerView.NO_POSITION){
                        return@setClickListener
                    }
                    position -= headerLayoutCount
                    setOnItemClick(it, position)
                }
            }

            if (getOnItemLongClickListener() != null) {
                baseViewHolder.itemView.setOnLongClickListener { v -> handleItemLongClick(baseViewHolder,this,v) }
            }

            if (getOnItemChildClickListener() != null) {
                for (id in getChildClickViewIds()) {
                    val view = baseViewHolder.itemView.findViewById<View>(id)
                    if (view != null) {
                        // A child view that is not clickable would not get the click listener's
                        // events, so it is made clickable first.
                        if (!view.isClickable) {
                            view.isClickable = true
                        }
                        ClickUtils.setClickListener(view){
                            var position = baseViewHolder.adapterPosition
                            if(position==RecyclerView.NO_POSITION){
                                return@setClickListener
                            }
                            position -= headerLayoutCount
                            setOnItemChildClick(it, position)
                        }
                    }
                }
            }

            if (getOnItemChildLongClickListener() != null) {
                for (id in getChildLongClickViewIds()) {
                    val view = baseViewHolder.itemView.findViewById<View>(id)
                    if (view != null) {
                        // Likewise made long-clickable so the listener below is reached.
                        if (!view.isLongClickable) {
                            view.isLongClickable = true
                        }
                        view.setOnLongClickListener { v -> handleChildLongClick(baseViewHolder,this,v) }
                    }
                }
            }
        }
    }

    /**
     * Gives false for NO_POSITION, leaving the long click unconsumed; otherwise passes on the
     * listener's result after removing the header offset.
     */
    private fun handleItemLongClick(
        baseViewHolder: VH,
        self: BaseAdapter<T, VH>,
        v: View
    ): Boolean {
        val position = baseViewHolder.adapterPosition
        if(position== RecyclerView.NO_POSITION){
            return false
        }
        return self.setOnItemLongClick(v, position - headerLayoutCount)
    }

    /**
     * Same position rule as handleItemLongClick, for child views registered through
     * getChildLongClickViewIds.
     */
    private fun handleChildLongClick(
        baseViewHolder: VH,
        self: BaseAdapter<T, VH>,
        v: View
    ): Boolean {
        val position = baseViewHolder.adapterPosition
        if(position== RecyclerView.NO_POSITION){
            return false
        }
        return self.setOnItemChildLongClick(v, position - headerLayoutCount)
    }

}
