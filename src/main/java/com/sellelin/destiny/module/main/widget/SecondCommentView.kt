/*
 * Shows the nested replies under one comment, with a "show all" footer that pages in more from the
 * server. bind() builds the adapter once, fills it with the replies already embedded in the
 * comment, and decides whether more remain. A tap on the footer calls loadMore, whose response
 * goes to handleReplyPage, which appends the page and records pageNum and endReached. addComment
 * inserts a new reply at the top. Every path ends in updateFooter, which adds or removes the
 * footer from the bound comment's total reply count and endReached.
 */
package com.sellelin.destiny.module.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.net2.NetRequestHelper
import app.resources.ViewIds
import app.net.ApiClient
import app.net.ApiErrorHandler
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.main.adapter.DynamicCommentAdapter
import com.sellelin.destiny.module.main.bean.DynamicCommentBO
import com.sellelin.destiny.module.main.bean.ReplyToReplyBean
import com.sellelin.destiny.module.tabmain.api.MainApiService
import com.ixveno.baselibrary.common.ClickUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SecondCommentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * bind sets this to 1, and after that it takes the pageNum the server returns. loadMore sends
     * whatever value is currently stored.
     */
    private var pageNum: Int = 0

    private var adapter: DynamicCommentAdapter? = null
    private var comment: DynamicCommentBO? = null
    private var footerView: View? = null
    /**
     * It starts true so that no footer appears before bind has worked out whether replies remain.
     */
    private var endReached: Boolean = true
    private var dynamicId: Int = 0
    /**
     * Called with the tapped reply's id and its author id. The author id becomes 0 when missing or
     * not numeric.
     */
    var onReplyToReply: ((Int?, Int?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.second_diary_comment_view, this, true)
        initViews()
        initListeners()
    }


    private fun initViews() {
    }

    private fun initListeners() {
    }


    /**
     * Each call creates a fresh main-thread scope. A failure reported through showErrorToast still
     * shows the base toast, then marks the adapter's load-more as failed.
     */
    private fun loadMore(pageNum: Int, replyId: Int, dynamicId: Int) {
        val params = HashMap<String, Any>()
        params["pageNum"] = pageNum
        params["dynamicID"] = dynamicId
        params["replyID"] = replyId

        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            { ApiClient.createService(MainApiService::class.java).getToReplyList(ApiClient.buildRequestBody(params)) },
            ::handleReplyPage,
            object : ApiErrorHandler() {
                override fun showErrorToast(errorCode: Int, message: String, errData: Any?) {
                    super.showErrorToast(errorCode, message, errData)
                    onLoadMoreFailed()
                }
            }
        )
    }

    /**
     * The reply is put at position 0, and the bound comment's total is raised so the footer text
     * and visibility stay in step. Before bind, adapter and comment are null, so only
     * updateFooter(0) runs.
     */
    fun addComment(data: DynamicCommentBO) {
        adapter?.addData(0, data)
        comment?.run { this.replyToReplyCount++ }
        updateFooter(comment?.replyToReplyCount ?: 0)
    }

    fun onLoadMoreFailed() {
        adapter?.loadMoreFail()
    }

    /**
     * A null page is ignored. The footer is recalculated from the comment's total count, not from
     * the page's own size.
     */
    fun handleReplyPage(data: ReplyToReplyBean?) {
        if (data == null) return
        pageNum = data.pageNum
        endReached = data.isEnd

        data.replyToReplyList?.let { adapter?.addData(it) }
        if (data.isEnd) {
            adapter?.loadMoreEnd(true)
        } else {
            adapter?.loadMoreComplete()
        }
        updateFooter(comment?.replyToReplyCount ?: 0)
    }

    fun bind(data: DynamicCommentBO, dynamicId: Int) {
        this.comment = data
        this.dynamicId = dynamicId
        // The adapter, initial list and footer state are set up only while adapter is null. Later
        // binds just replace comment and dynamicId.
        if (adapter == null) {
            adapter = DynamicCommentAdapter(true, dynamicId).apply {
                // The item is looked up in the adapter's current data, so replies inserted by
                // addComment resolve correctly.
                setOnItemClickListener OnItemClickListener@{ _, _, position ->
                    val item = this@SecondCommentView.adapter?.data?.get(position) ?: return@OnItemClickListener
                    onReplyToReply?.invoke(item.id, item.authorInfo?.id?.toIntOrNull() ?: 0)
                }
            }
            findViewById<RecyclerView>(ViewIds.rv_comment)?.run {
                adapter = this@SecondCommentView.adapter
            }

            // For example, 3 embedded replies out of 10 gives false, so more can be loaded. 3 out
            // of 3 gives true.
            this.endReached = (comment?.replyToReplyList?.size ?: 0) >= (comment?.replyToReplyCount ?: 0)
            this.pageNum = 1
            adapter?.setList(data.replyToReplyList)
            if ((data.replyToReplyList?.size ?: 0) >= data.replyToReplyCount) {
                adapter?.loadMoreEnd(true)
            } else {
                adapter?.loadMoreComplete()
            }
            updateFooter(data.replyToReplyCount)
        }
    }

    fun updateFooter(replyCount: Int) {
        if (footerView == null) {
            // The footer is inflated once and reused. Its click reads pageNum, comment and
            // dynamicId when tapped, so it always uses the latest bound values.
            footerView = inflate(context, R.layout.dynamic_detail_footer_view, null)
            footerView?.run {
                findViewById<TextView>(R.id.tv_show_all)?.run {
                    run {
                        ClickUtils.setClickListener(this) { loadMore(pageNum, comment?.id ?: 0, dynamicId) }
                    }
                }
            }
        }
        footerView?.findViewById<TextView>(R.id.tv_show_all)
            ?.text = MainApplication.instance().getString(R.string.str_show_all, replyCount)

        // The footer shows only when there are more than 3 replies and more remain: a count of 10
        // with endReached false shows it, and a count of 3 removes it. The hasFooterLayout checks
        // keep it from being added twice.
        if (replyCount > 3 && !endReached) {
            if (adapter?.hasFooterLayout() == false) {
                adapter?.addFooterView(footerView!!)
            }
        } else {
            if (adapter?.hasFooterLayout() == true) {
                adapter?.removeAllFooterView()
            }
        }
    }
}
