/*
 * Shows the user's earnings as a paged list, with a header holding the income amount and a
 * withdraw button, all driven by WithdrawPresenter. initData, pull-to-refresh, retry and the
 * withdraw-success bus event all call getEarnList(true), and the result comes back in showEarnData
 * with isRefresh true. Load-more calls getEarnList() without the flag, and its rows are appended.
 * Only a refresh result binds the header and stores earnData, which the withdraw button needs
 * before it does anything. Withdraw asks the presenter for the auth list, and showAuthStatus then
 * opens the cash-out web page.
 */
package com.sellelin.destiny.module.mine.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.WebUrls
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.base.widget.TSmartRefreshLayout
import com.sellelin.destiny.module.authentication.bean.UserAuthListBean
import com.sellelin.destiny.module.mine.adapter.EarnAdapter
import com.sellelin.destiny.module.mine.bean.EarnDataBen
import com.sellelin.destiny.module.mine.presenter.WithdrawPresenter
import com.sellelin.destiny.module.mine.presenter.WithdrawView
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ixveno.baselibrary.common.ClickUtils

class MyEarnActivity : BaseActivity<WithdrawPresenter>() , WithdrawView, OnRefreshListener {

    private var header : View? = null


    private val earnAdapter: EarnAdapter by lazy { EarnAdapter() }
    private var earnData: EarnDataBen? = null
    private var footerView: View? = null
    private var moneyText : TextView? = null
    private var withdrawText : TextView? = null



    override fun getLayoutId(): Int {
        return R.layout.activity_my_earn
    }

    override fun isRegisterEventBus(): Boolean  = true

    override fun initData() {
        presenter?.getEarnList(true)
    }

    override fun initView() {
        //底部布局
        footerView = View.inflate(this, R.layout.item_record_footer, null)

        // add header view
        val headerView = View.inflate(this, R.layout.my_earn_adapter_header, null)
        moneyText = headerView.findViewById(R.id.tv_money)
        withdrawText = headerView.findViewById(R.id.tv_withdraw)
        header = headerView

        //refresh
        findViewById<TSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)

        //list init
        earnAdapter.bindToRecyclerView(findViewById(R.id.rv_earn))
        // Load-more starts when 10 items remain before the end of the list.
        earnAdapter.loadMoreModule.preLoadNumber = 10
        earnAdapter.emptyLayout?.layoutParams?.apply {
            // Integer result of (ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(136) - status bar height) * 2. For example,
            // 2000, 400 and 80 give (1000 - 400 - 80) * 2 = 1040. The halving comes first, so an
            // odd ScreenUtils.getScreenHeight() loses one before doubling.
            height = (ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(136F) - ImmersionBar.getStatusBarHeight(this@MyEarnActivity)) * 2
        }
        earnAdapter.setEmptyText(MainApplication.application.getString(R.string.str_have_no_receive), R.color.c_9896a0)
        earnAdapter.setEmptyTextSize(16f)
        earnAdapter.setNoNetworkTextSize(16f)
        earnAdapter.loadMoreModule.setOnLoadMoreListener {
            presenter?.getEarnList()
        }
        earnAdapter.setRetryAction {
            initData()
        }
        earnAdapter.addHeaderView(header!!)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }

        withdrawText?.let { withdrawView ->
            ClickUtils.setClickListener(withdrawView) {
                // Taps are ignored until a refresh result has stored earnData through
                // bindEarnData.
                earnData ?: return@setClickListener
                presenter?.showAuthList()
            }
        }

        ClickUtils.setClickListener(findViewById<TextView>(R.id.line_record)) {
            LineRecordActivity.companion.start(this)
        }
    }

    private fun hideRefreshing() {
        val refreshLayout = findViewById<TSmartRefreshLayout>(R.id.refresh_layout)
        // A refresh is finished only if one is running, so this can also be called after load-more
        // results.
        if (refreshLayout?.isRefreshing == true) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onAuthRequired() {
        hideRefreshing()
        // Both the pull-to-refresh spinner and the load-more footer are stopped, so neither stays
        // in its loading state.
        earnAdapter.loadMoreFail()
    }

    override fun showAuthStatus(userAuthListBO: UserAuthListBean) {
        CommonWebViewActivity.launch(
            WebUrls.appendUserParams(
                WebUrls.cashOutUrl
            )
        )
    }

    override fun showEarnData(ben: EarnDataBen?, isRefresh: Boolean) {
        hideRefreshing()
        // The spinner is stopped before the null check, so a null result still ends a
        // pull-to-refresh.
        ben ?: return

        if (isRefresh) {
            earnAdapter.setList(ben.incomeList)
            bindEarnData(ben)
        } else {
            ben.incomeList?.let { items ->
                earnAdapter.addData(items)
                // This is the adapter position of the last row that was there before this page,
                // counting header rows. For example, 10 old and 10 new items with one header give
                // 20 + 1 - 10 - 1 = 10, because the header sits at 0 and the old rows at 1 to 10.
                // That row is redrawn 50 ms later.
                val refreshIndex =
                    earnAdapter.data.size + earnAdapter.headerLayoutCount - items.size - 1
                findViewById<RecyclerView>(R.id.rv_earn).postDelayed({
                    earnAdapter.notifyItemChanged(refreshIndex)
                }, 50)
            }
        }

        if (ben.isEnd) {
            earnAdapter.loadMoreEnd(true)
            // The footer view is added once at the end of the data, and the count check stops a
            // second copy on later end pages.
            if (earnAdapter.footerLayoutCount < 1) {
                earnAdapter.addFooterView(footerView!!)
            }
        } else {
            earnAdapter.loadMoreComplete()
            // A later page that is not the end, such as after a refresh, takes the footer back
            // off.
            if (earnAdapter.footerLayoutCount > 0) {
                earnAdapter.removeFooterView(footerView!!)
            }
        }
    }

    @BusUtils.Bus(tag = "EVENT_APPLY_WITHDRAW_SUCCESS")
    fun applyWithDrawSuccess() {
        initData()
    }

    private fun bindEarnData(ben: EarnDataBen) {
        earnData = ben
        moneyText?.text = ben.incomeMoney
        // An isSign of 1 hides the withdraw button, and any other value shows it.
        withdrawText?.visibility = if (ben.isSign == 1) View.GONE else View.VISIBLE
    }

    override fun createPresenter(): WithdrawPresenter  = WithdrawPresenter()


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyEarnActivity::class.java)
            context.startActivity(intent)
        }
    }
}
