/*
 * Shows a paged list of either interaction or system notices, selected by the integer extra
 * "notice_type" that start puts in the intent (1 or 2). initView reads the type, sets the title
 * and binds the matching adapter, and initData then calls onRefresh. onRefresh resets lastTailId
 * to 0 and asks the presenter for the first page. The presenter reports back through
 * handleInteractNotices, handleSystemNotices, the load-failed methods and updateFollowStatus. Each
 * non-empty page stores its tail id, so the adapter's load-more callback continues from where the
 * last page ended.
 */
package com.sellelin.destiny.module.message.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resources.ViewIds
import app.message.presenter.NoticeDetailsPresenter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.login.db.message.MessageType
import com.sellelin.destiny.module.message.adapter.InteractNoticeAdapter
import com.sellelin.destiny.module.message.adapter.SystemNoticeAdapter
import com.sellelin.destiny.module.message.bean.InteractNoticeBO
import com.sellelin.destiny.module.message.bean.InteractNoticeBean
import com.sellelin.destiny.module.message.bean.SystemNoticeBO
import com.sellelin.destiny.module.message.bean.SystemNoticeBean
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup

/**
 * 通知详情界面
 */
class NoticeDetailsActivity : BaseActivity<NoticeDetailsPresenter>(), SwipeRefreshLayout.OnRefreshListener, InteractNoticeAdapter.InteractActionListener {

    /**
     * 1 selects interaction notices and 2 selects system notices; any other value binds no
     * adapter, sets no title and sends no request.
     */
    private var noticeType: Int? = 0
    /**
     * 0 means the next response is a first page, so the handlers replace the list instead of
     * appending; it is overwritten with bean.tailID after every non-empty page.
     */
    private var lastTailId = 0              //上拉加载的尾部id
    /**
     * Inflated once and kept, so the same instance can be added as the interaction footer at the
     * end of the data and removed again when more data appears.
     */
    private lateinit var footView: View
    val interactAdapter: InteractNoticeAdapter by lazy { InteractNoticeAdapter(this) }
    val systemAdapter: SystemNoticeAdapter by lazy { SystemNoticeAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_details
    }

    companion object {
        /**
         * A caller that skips this and leaves out the extra gets type 0, which shows an empty
         * screen.
         */
        fun start(context: Context, noticeType: Int) {
            val intent = Intent()
            intent.putExtra("notice_type", noticeType)
            intent.setClass(context, NoticeDetailsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): NoticeDetailsPresenter = NoticeDetailsPresenter()

    /**
     * onRefresh branches on noticeType, so a request is only sent once initView has read the type
     * from the intent.
     */
    override fun initData() {
        onRefresh()
    }

    /**
     * The type must be read before updateBannerTitle and initAdapter, because both branch on it.
     */
    override fun initView() {
        noticeType = intent.getIntExtra("notice_type", 0)
        footView = View.inflate(this, R.layout.layout_notice_foot_view, null)
        updateBannerTitle()
        initAdapter()

    }

    /**
     * Refresh and load-more share this method; only lastTailId differs (0 for a refresh, the last
     * page's tail id for load-more).
     */
    private fun requestData() {
        when (noticeType) {
            1 -> {
                //互动通知
                presenter?.getInteractNotice(lastTailId)
            }
            2 -> {
                presenter?.getSystemNotice(lastTailId)
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun initAdapter() {
        findViewById<RecyclerView>(ViewIds.rv_notice_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setColorSchemeResources(R.color.colorPrimary)

        // Only the adapter that matches noticeType is bound here. Retry restarts from the first
        // page through onRefresh, and load-more continues from lastTailId.
        when (noticeType) {
            1 -> {
                interactAdapter.apply {
                    bindToRecyclerView(findViewById<RecyclerView>(ViewIds.rv_notice_list), true)
                    setEmptyTextRes(R.string.str_empty_text)
                    setRetryAction { onRefresh() }
                    setLoadMoreListener { requestData() }
                }
            }
            2 -> {
                systemAdapter.apply {
                    bindToRecyclerView(findViewById<RecyclerView>(ViewIds.rv_notice_list), true)
                    setEmptyTextRes(R.string.str_empty_text)
                    setRetryAction { onRefresh() }
                    setLoadMoreListener { requestData() }
                }
            }
        }
    }

    private fun hideRefreshing() {
        if (findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout) != null && findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).isRefreshing) {
            findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).isRefreshing = false
        }
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_banner_back)) {
            finish()
        }
    }

    /**
     * The spinner is cleared right after requestData returns, and the success handlers never clear
     * it themselves.
     */
    override fun onRefresh() {
        lastTailId = 0
        requestData()
        hideRefreshing()
    }

    override fun onPause() {
        super.onPause()
        hideRefreshing()
    }

    override fun onAgree(interactNoticeBO: InteractNoticeBO, position: Int) {
        //同意邀请，暂时不开放此功能
        ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_version_not_open))
    }

    /**
     * Sends action code 1 with the item position to presenter.follow; the list changes only when
     * the presenter calls updateFollowStatus.
     */
    override fun onUnfollow(interactNoticeBO: InteractNoticeBO, position: Int) {

        val id = interactNoticeBO.userInfo.id
        presenter?.follow(interactNoticeBO.userInfo.id, 1, position)
    }

    override fun onFollow(interactNoticeBO: InteractNoticeBO, position: Int) {
        //取消关注弹窗
        val uid = interactNoticeBO.userInfo.id

        // The lambda passed after the ensure label is the confirm action, which sends code 2 with
        // the position to presenter.unFollow; cancel sends nothing.
        ConfirmPopup(
            this,
            true,
            MainApplication.getInstance().getString(R.string.str_sure_cancel_follow),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            MainApplication.getInstance().getString(R.string.str_cancel),
            null,
            null,
            null,
            true,
            null,
            MainApplication.getInstance().getString(R.string.str_ensure),
            null,
            null,
            null,
            true,
            {
            presenter?.unFollow(interactNoticeBO.userInfo.id, 2, position)
        },
            null,
            null
        ).showAtCenter()
    }

    fun updateBannerTitle() {
        when (noticeType) {
            1 -> {
                findViewById<TextView>(ViewIds.tv_banner_tittle).text = MainApplication.getInstance().getString(R.string.str_interactive_notification)
                findViewById<TextView>(ViewIds.tv_banner_tittle).textSize = 16f
            }
            2 -> {
                findViewById<TextView>(ViewIds.tv_banner_tittle).text = MainApplication.getInstance().getString(R.string.str_system_notice)
                findViewById<TextView>(ViewIds.tv_banner_tittle).textSize = 16f
            }
        }
    }

    /**
     * Every item whose user id matches the item at position is updated, so repeated notices from
     * one user stay in step. For example, if position 2 and index 0 both hold user 7, both rows
     * get the status and are redrawn. Status 1 or 3 shows the followed toast, and any other status
     * shows the unfollowed toast.
     */
    fun updateFollowStatus(interactNoticeBO: InteractNoticeBO,position : Int,status : Int){
         interactAdapter.data.forEachIndexed{index,element->
             if (element.userInfo.id == interactAdapter.data[position].userInfo.id){
                 element.followStatus = status
                 interactAdapter.refreshItem(index)
             }
        }
        if (status == 3 || status == 1) {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_followed_success))
        }else {
            ToastUtils.showShort(MainApplication.getInstance().getString(R.string.str_unfollowed))
        }
    }

    fun onInteractLoadFailed() {
        hideRefreshing()
        interactAdapter.loadMoreFail()
    }

    fun onSystemLoadFailed() {
        hideRefreshing()
        systemAdapter.loadMoreFail()
    }

    /**
     * The unread-clear event is posted for every response, even an empty one. bean and its
     * noticeList must be non-null, or the !! throws.
     */
    fun handleInteractNotices(bean: InteractNoticeBean?) {
        BusUtils.post("EVENT_CLEAR_NOTICE_UNREAD", MessageType.INTERACTIVE_NOTICE.ordinal)
        if (bean?.noticeList?.isEmpty()!!.not()) {
            // A first page replaces the list and also posts a channel refresh; later pages are
            // appended.
            if (lastTailId == 0) {
                BusUtils.post("EVENT_REFRESH_CHANNEL_DATA")
                interactAdapter.setList(bean.noticeList)
            } else {
                interactAdapter.addData(bean.noticeList)
            }

            if (bean.isEnd) {
                interactAdapter.loadMoreEnd(true)
                // The footer is added only if none is present and is removed when more data
                // exists, so it shows only after the last page.
                if (interactAdapter.footerLayoutCount < 1) {
                    interactAdapter.addFooterView(footView)
                }
            } else {
                interactAdapter.loadMoreComplete()
                if (interactAdapter.footerLayoutCount > 0) {
                    interactAdapter.removeFooterView(footView)
                }
            }

            lastTailId = Integer.valueOf(bean.tailID)

        } else {
            // An empty page that is not the end is reported as a load-more failure, so the adapter
            // offers a retry rather than an end state.
            if (bean.isEnd) {
                interactAdapter.loadMoreEnd(true)
                if (interactAdapter.footerLayoutCount < 1) {
                    interactAdapter.addFooterView(footView)
                }
            } else {
                interactAdapter.loadMoreFail()
            }
        }
    }

    /**
     * Follows the same first-page, append and end rules as the interaction handler, but adds no
     * footer view; bean and its list must be non-null.
     */
    fun handleSystemNotices(bean: SystemNoticeBean?) {
        BusUtils.post("EVENT_CLEAR_NOTICE_UNREAD", MessageType.SYSTEM_NOTICE.ordinal)
        if (bean?.list?.isEmpty()!!.not()) {
            if (lastTailId == 0) {
                BusUtils.post("EVENT_REFRESH_CHANNEL_DATA")
                systemAdapter.setList(bean.list)
            } else {
                val list: ArrayList<SystemNoticeBO> = bean.list
                systemAdapter.addData(list)
            }
            if (bean.isEnd) {
                systemAdapter.loadMoreEnd(true)
            } else {
                systemAdapter.loadMoreComplete()
            }
            lastTailId = Integer.valueOf(bean.tailID)
        } else {
            if (bean.isEnd) {
                systemAdapter.loadMoreEnd(true)
            } else {
                systemAdapter.loadMoreFail()
            }
        }
    }
}
