/*
 * Pages through the feedback records. loadFirstPage resets pageNum to 1, and the load-more
 * listener bumps it before asking FeedbackPresenter. The presenter answers through
 * showFeedbackRecords, setLoadMoreEnable or showLoadError, and each of these first stops the
 * refresh layout's indicators. pageNum is state shared by both sides: showFeedbackRecords reads it
 * to choose between replacing and appending, so it must still name the page the reply belongs to.
 * The two flags travel only with first-page requests and are cleared once a first page is shown.
 */
package com.sellelin.destiny.module.mine.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.widget.TSmartRefreshLayout
import com.sellelin.destiny.module.mine.adapter.FeedbackAdapter
import com.sellelin.destiny.module.mine.bean.FeedbackBean
import com.sellelin.destiny.module.mine.presenter.FeedbackPresenter
import com.ixveno.baselibrary.common.ClickUtils

/**
 * My feedback: what I sent and the answers, page after page (newest first as the server sends
 * them), and a button that opens FeedbackEditActivity to send more. Coming back from a successful
 * send reloads the first page.
 */
class FeedbackActivity : BaseActivity<FeedbackPresenter>() {

    private val adapter by lazy { FeedbackAdapter() }

    /**
     * Page last asked for. While it is 1, the next reply replaces the whole list.
     */
    private var pageNum = 1

    /** True until the first page has been shown; handed to FeedbackEditActivity. */
    private var firstRefresh = true

    /** Whether the latest reload follows the first return from FeedbackEditActivity. */
    private var firstEditReturn = false

    /**
     * Looked up on every access rather than kept in a field.
     */
    private val refreshLayout: TSmartRefreshLayout
        get() = findViewById(R.id.refresh_layout)

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun createPresenter(): FeedbackPresenter = FeedbackPresenter()

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_feedback)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { loadFirstPage() }
        refreshLayout.setOnLoadMoreListener {
            // Bumped before the request, so pageNum already names the page in flight, and
            // showLoadError steps it back on failure. Load-more requests always pass false for
            // both flags.
            pageNum++
            presenter?.getFeedbackRecordList(pageNum, false, false)
        }
    }

    override fun initData() {
        loadFirstPage()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
        ClickUtils.setClickListener(findViewById(R.id.tv_feedback)) {
            val intent = Intent(this, FeedbackEditActivity::class.java)
            // Tells the edit screen whether a first page has been shown yet.
            intent.putExtra("FEEDBACK_FIRST_REFRESH", firstRefresh)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, REQUEST_EDIT)
        }
    }

    private fun loadFirstPage() {
        pageNum = 1
        // Only this first-page request carries the two flags, with whatever values they hold at
        // the time.
        presenter?.getFeedbackRecordList(pageNum, firstEditReturn, firstRefresh)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the edit screen reloads. A cancelled return leaves the list as it
        // was.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // Missing data or a missing extra counts as false.
            firstEditReturn = data?.getBooleanExtra("FEEDBACK_FIRST_EDIT_RETURN", false) ?: false
            loadFirstPage()
        }
    }

    fun showFeedbackRecords(bean: FeedbackBean) {
        finishLoading()
        // A null list counts as empty, so a first page without one clears the adapter.
        val list = bean.list ?: mutableListOf()
        // Example: after one load-more pageNum is 2, so the rows are appended. After a
        // pull-to-refresh it is 1, so the list is replaced and both flags are cleared.
        if (pageNum == 1) {
            adapter.setList(list)
            firstRefresh = false
            firstEditReturn = false
        } else {
            adapter.addData(list)
        }
        // Load-more stays on until the server marks the end.
        refreshLayout.setEnableLoadMore(!bean.isEnd)
    }

    /**
     * Lets the presenter switch load-more without delivering rows.
     */
    fun setLoadMoreEnable(enable: Boolean) {
        finishLoading()
        refreshLayout.setEnableLoadMore(enable)
    }

    fun showLoadError() {
        finishLoading()
        // The page that failed is asked for again by the next load-more.
        if (pageNum > 1) pageNum--
    }

    /**
     * Stops both the refresh and the load-more indicators, because the reply handlers don't track
     * which one started the request.
     */
    private fun finishLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    companion object {
        /**
         * Ties onActivityResult back to the edit screen opened above.
         */
        private const val REQUEST_EDIT = 1001

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            // A context that is not an Activity has no task to join, so Android needs NEW_TASK to
            // start an activity from it.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
