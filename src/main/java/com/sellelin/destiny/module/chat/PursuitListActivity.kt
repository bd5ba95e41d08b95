/*
 * Shows a three-column grid of users pursuing one target user, whose id comes from the
 * "targetUserID" intent extra, with a header that compares the first-ranked user with the target.
 * initView configures the pull-to-refresh layout and the adapter, and initData, onRefresh and the
 * adapter's retry and load-more hooks all call presenter.loadPursuitList with that id.
 * onDataLoaded takes each loaded page and decides by pageNum whether to rebuild the header and
 * replace the rows or to append them. pageNum, endOfList and listData are the shared state these
 * paths read and write. bindClickListeners needs the adapter to exist, so initView calls it last.
 */
package com.sellelin.destiny.module.chat

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.UserRepository
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.base.widget.TSmartRefreshLayout
import com.sellelin.destiny.module.chat.adapter.PursuitListAdapter
import com.sellelin.destiny.module.chat.bean.PursuitListBean
import com.sellelin.destiny.module.chat.presenter.PursuitListPresenter
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.view.UserNobleNickView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class PursuitListActivity : BaseActivity<PursuitListPresenter>(), OnRefreshListener {

    fun getListData(): PursuitListBean? {
        return listData
    }

    /**
     * Set only when a page arrives while pageNum is 1, so later pages never replace it; the gift
     * button and header avatars read targetUser and firstRank from it and do nothing until the
     * first page has loaded.
     */
    private var listData: PursuitListBean? = null
    /**
     * Reset to 1 before a refresh or retry so that onDataLoaded treats the reply as a first page;
     * after each reply it takes the page number reported in the data.
     */
    var pageNum = 1
        set(value) {
            field = value
        }
        get() {
            return field
        }


    /**
     * Read from the intent once. If the extra is missing, every load call below is skipped through
     * ?.let.
     */
    private val targetUserIdLazy by lazy {
        intent.getStringExtra("targetUserID")
    }

    val targetUserId: String?
        get() {
            return targetUserIdLazy
        }

    var adapter: PursuitListAdapter? = null
        private set(value) {
            field = value
        }
    get() {
        return field
    }
    /**
     * Inflated once with no parent and reused across refreshes, which is why onDataLoaded checks
     * its parent before adding it as a header.
     */
    private val headerViewLazy by lazy {
        View.inflate(MainApplication.instance, R.layout.headr_pursuit_list, null)
    }
    fun getHeaderView(): View {
        return headerViewLazy
    }


    /**
     * Mirrors isEnd of the latest page; the load-more listener checks it so no request is made
     * past the last page.
     */
    private var endOfList = false

    fun getEndOfList(): Boolean {
        return endOfList
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_pursuits_list
    }

    override fun initEnv() {
        ImmersionBar.with(this).titleBar(findViewById<ImageView>(R.id.iv_title_pursuit)).init()
    }

    override fun initView() {
        findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).setOnRefreshListener(this)
        // The refresh layout's own load-more is turned off because paging runs through the
        // adapter's loadMoreModule instead.
        findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).setEnableLoadMore(false)

        findViewById<RecyclerView>(R.id.recyle_pursuit_list).layoutManager = GridLayoutManager(MainApplication.instance, 3, RecyclerView.VERTICAL, false)
        adapter = PursuitListAdapter().apply {

            // A retry restarts from the first page, so the reply replaces the list rather than
            // appending to it.
            setRetryAction {
                pageNum = 1
                targetUserId?.let {
                    this@PursuitListActivity.presenter?.loadPursuitList(it)
                }
            }

            loadMoreModule?.setOnLoadMoreListener {
                if (endOfList) {
                    // At the end of the list, load-more is closed without issuing a request; false
                    // is passed as loadMoreEnd's argument.
                    adapter?.loadMoreEnd(false)
                } else {
                    targetUserId?.let {
                        this@PursuitListActivity.presenter?.loadPursuitList(it)
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.recyle_pursuit_list).adapter = adapter

        // When the list belongs to the current user, the pursue button is hidden.
        if (targetUserId == UserRepository.instance.userId) {
            findViewById<TextView>(R.id.tv_pursuit_her).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_pursuit_her).visibility = View.VISIBLE
        }
        bindClickListeners()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        targetUserId?.let {
            presenter?.loadPursuitList(it)
        }
    }

    override fun initData() {
        targetUserId?.let {
            presenter?.loadPursuitList(it)
        }
    }

    fun bindClickListeners() {
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back_pursuit)) {
            finish()
        }

        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_pursuit_her)) {
            targetUserId?.let {
                // Needs both the target id and the gender from the loaded bean; before the first
                // page arrives the click does nothing.
                listData?.targetUser?.gender?.let { gender ->
                    SendGiftBagActivity.start(it,gender)
                }
            }
        }


        // Opens the home page of the user in the tapped row, looked up by position in the
        // adapter's data.
        this.adapter?.setOnItemClickListener { adapter, view, position ->
            val user = this.adapter?.data?.get(position)
            user?.let {
                UserHomePageActivity.launcher.start(MainApplication.instance, it.userID, false)
            }
        }

        // Header avatars open the first-ranked user's page here and the target user's page below,
        // once listData is set.
        ClickUtils.setClickListener(getHeaderView().findViewById<StatusAnimationImageView>(R.id.iv_pursuit_frist)) {
            listData?.firstRank?.let {
                it.userID?.let { userID ->
                    UserHomePageActivity.launcher.start(MainApplication.instance, userID, false)
                }
            }
        }

        ClickUtils.setClickListener(getHeaderView().findViewById<StatusAnimationImageView>(R.id.iv_pursuit_mine)) {
            listData?.targetUser?.let {
                it.userID?.let { userID ->
                    UserHomePageActivity.launcher.start(MainApplication.instance, userID, false)
                }
            }
        }

    }


    fun onDataLoaded(data: PursuitListBean) {
        // First page: store the bean, stop the refresh spinner, rebind the header, attach the
        // header only if it isn't already attached, and replace all rows. Any other page is
        // appended.
        if (pageNum == 1) {
            this.listData = data
            finishRefresh()
            bindHeaderData(data)
            if (getHeaderView().parent == null) {
                adapter?.addHeaderView(getHeaderView())
            }
            adapter?.setNewInstance(data.pursuitList)
        } else {
            adapter?.addData(data.pursuitList)
        }

        // For example, a reply with pageNum 2 and isEnd false leaves pageNum at 2 and calls
        // loadMoreComplete; with isEnd true it calls loadMoreEnd instead.
        pageNum = data.pageNum
        endOfList = data.isEnd

        if (endOfList) {
            adapter?.loadMoreEnd(false)
        } else {
            adapter?.loadMoreComplete()
        }

    }

    fun bindHeaderData(data: PursuitListBean) {
        val headerView = getHeaderView()

        // Reuses the view's existing mParams when there is one, otherwise starts from new Params;
        // both avatars use the same 74 dp size and offsets.
        val paramsMine = headerView.findViewById<StatusAnimationImageView>(R.id.iv_pursuit_mine).mParams ?: StatusAnimationImageView.Params()
        paramsMine.avatarSize = AutoSizeUtils.dp2px(MainApplication.instance, 74f)
        paramsMine.url = data.targetUser.avatar
        paramsMine.level = 1
        paramsMine.baseWidth = 74f
        paramsMine.minOffset =82.0f
        paramsMine.setPlaceholder(data.targetUser.level)
        paramsMine.isShowStatus =false
        paramsMine.avatarMarkUrl = data.targetUser.avatarMarkUrl
        headerView.findViewById<StatusAnimationImageView>(R.id.iv_pursuit_mine).setParams(paramsMine)

        val params = headerView.findViewById<StatusAnimationImageView>(R.id.iv_pursuit_frist).mParams ?: StatusAnimationImageView.Params()
        params.avatarSize = AutoSizeUtils.dp2px(MainApplication.instance, 74f)
        params.url = data.firstRank.avatar
        params.level = 1
        params.baseWidth = 74f
        params.minOffset = 82f
        params.setPlaceholder(data.firstRank.level)
        params.isShowStatus = false
        params.avatarMarkUrl = data.firstRank.avatarMarkUrl
        headerView.findViewById<StatusAnimationImageView>(R.id.iv_pursuit_frist).setParams(params)

        headerView.findViewById<UserNobleNickView>(R.id.tv_first_name).setNickname(data.firstRank.nickname, data.firstRank.nameplateUrl)
        headerView.findViewById<UserNobleNickView>(R.id.tv_mine_name).setNickname(data.targetUser.nickname, data.targetUser.nameplateUrl)


        // The text is the str_pursue string, then the day count, then the str_day string.
        val sp = SpannableString(MainApplication.instance.getString(R.string.str_pursue) + data.firstRank.days + MainApplication.instance.getString(R.string.str_day))
        // The span runs from index 2 to one before the last character at 24 dp, so it covers
        // exactly the day count only when str_pursue is two characters and str_day is one.
        sp.setSpan(AbsoluteSizeSpan(24, true), 2, sp.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        headerView.findViewById<TextView>(R.id.tv_pursuit_days).text = sp

        if (data.firstRank.avatarMarkUrl.isNullOrEmpty()) {
            headerView.findViewById<ImageView>(R.id.iv_first_circle).visibility = View.VISIBLE

        } else {
            headerView.findViewById<ImageView>(R.id.iv_first_circle).visibility = View.VISIBLE

        }

        if (data.targetUser.avatarMarkUrl.isNullOrEmpty()) {
            headerView.findViewById<ImageView>(R.id.iv_mine_circle).visibility = View.VISIBLE

        } else {
            headerView.findViewById<ImageView>(R.id.iv_mine_circle).visibility = View.VISIBLE

        }
    }

    fun finishRefresh() {
        // Stopped only while a refresh is running, because the first load from initData isn't
        // started by a pull.
        if (findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).isRefreshing()) {
            findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).finishRefresh()
        }
    }

    override fun createPresenter(): PursuitListPresenter {
        return PursuitListPresenter()
    }

    companion object {

        /**
         * An empty id starts nothing. NEW_TASK is added because the activity is started from the
         * application context rather than from an activity.
         */
        fun start(targetUserID: String) {
            if (targetUserID.isEmpty()) return

            MainApplication.instance.startActivity(Intent(MainApplication.instance, PursuitListActivity::class.java).apply {
                putExtra("targetUserID", targetUserID)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

    }

}
