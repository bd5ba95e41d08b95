/*
 * Shows the user's owned decorations and the full decoration catalogue in two three-column grids,
 * both filled from one presenter result. initView creates the adapters, afterInit wires clicks
 * onto them, and initData asks the presenter for data, which returns through updateDecorationLists
 * or showEmptyState. emptyState is shared between showEmptyState and the empty-view click, so the
 * empty text acts as a retry only in the network-error state. A bus event with tag
 * EVENT_CHOOSE_BUG_DECORATION also reloads the data.
 */
package com.sellelin.destiny.module.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.blankj.utilcode.util.BusUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.mine.adapter.PersonalDecorationAdapter
import com.sellelin.destiny.module.mine.bean.PersonalDecorationBean
import com.sellelin.destiny.module.mine.presenter.PersonalDecorationListPresenter
import com.ixveno.baselibrary.common.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 个性装扮
 */
class PersonalDecorationListActivity : BaseActivity<PersonalDecorationListPresenter>() {
    // 1: 无数据, 2: 网络异常
    private var emptyState: Int = 0
    /**
     * Both adapters stay null until initView runs, and every use goes through ?., so earlier calls
     * are silently skipped.
     */
    private var myDecorationAdapter:PersonalDecorationAdapter? = null
    private var allDecorationAdapter:PersonalDecorationAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_decoration_list
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initEnv() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_back)) {
            onBackPressed()
        }
        // These listeners go onto adapters created in initView. If initView has not run yet, these
        // calls do nothing and item taps are never handled.
        myDecorationAdapter?.setOnItemClickListener { adapter, view, position ->
            onMyDecorationItemClick(adapter, view, position)
        }
        allDecorationAdapter?.setOnItemClickListener { adapter, view, position ->
            onAllDecorationItemClick(adapter, view, position)
        }
        // The empty text doubles as a retry button, but onEmptyViewClick acts only in the
        // network-error state.
        findViewById<TextView>(ViewIds.tv_empty)?.setOnClickListener {view ->
            onEmptyViewClick(view)
        }
    }

    override fun initData() {
        // The retry tap and the bus event also call this, so every reload repeats this same
        // request.
        presenter?.getAllDecoration(1)
    }

    override fun initView() {
        // Each list gets its own GridLayoutManager, because one layout manager cannot be attached
        // to two RecyclerViews.
        val layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(ViewIds.rv_my_decoration).layoutManager = layoutManager
        myDecorationAdapter = PersonalDecorationAdapter()
        myDecorationAdapter?.setChooseMode(false)
        findViewById<RecyclerView>(ViewIds.rv_my_decoration).adapter = myDecorationAdapter
        val layoutManager1 = GridLayoutManager(this,3)
        findViewById<RecyclerView>(ViewIds.rv_all_decoration).layoutManager = layoutManager1
        allDecorationAdapter = PersonalDecorationAdapter()
        allDecorationAdapter?.setChooseMode(true)
        findViewById<RecyclerView>(ViewIds.rv_all_decoration).adapter = allDecorationAdapter
    }

    override fun createPresenter(): PersonalDecorationListPresenter {
        return PersonalDecorationListPresenter()
    }

    private fun onMyDecorationItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // An item opens the details screen only when it has backgroundInfo.
        val decoration = myDecorationAdapter?.data?.get(position)
        if (decoration != null && decoration.backgroundInfo != null) {
            PersonalDecorationDetailsActivity.start(this, decoration, decoration.backgroundInfo!!)
        }
    }

    private fun onAllDecorationItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val decoration = allDecorationAdapter?.data?.get(position)
        if (decoration != null && decoration.backgroundInfo != null) {
            PersonalDecorationDetailsActivity.start(this, decoration, decoration.backgroundInfo!!)
        }
    }

    private fun onEmptyViewClick(view: View?) {
        // Only state 2 (network error) retries. With state 1 or 0, a tap does nothing.
        if (emptyState == 2) {
            initData()
        }
    }

    @BusUtils.Bus(tag = "EVENT_CHOOSE_BUG_DECORATION")
    public fun onChooseOrBugDecoration() {
        initData()
    }

    fun updateDecorationLists(bean: PersonalDecorationBean?) {
        // A null bean counts as empty here, which hides the owned section and its title. The
        // adapter keeps its previous items while hidden.
        if (bean?.haveList.isNullOrEmpty()) {
            findViewById<RecyclerView>(ViewIds.rv_my_decoration).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_my_decoration).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(ViewIds.rv_my_decoration).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_my_decoration).visibility = View.VISIBLE
            myDecorationAdapter?.setList(bean?.haveList)
        }

        if (bean?.decorationList.isNullOrEmpty()) {
            findViewById<RecyclerView>(ViewIds.rv_all_decoration).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_all_decoration).visibility = View.GONE
        } else {
            // The catalogue title gets a 24dp top margin when the owned section is showing,
            // otherwise 12dp. For example, an empty haveList and a decorationList of 5 items give
            // a 12dp margin.
            val params = findViewById<TextView>(ViewIds.tv_all_decoration).layoutParams as ConstraintLayout.LayoutParams
            // This reads the visibility set just above, so the owned-list block must stay first.
            if (findViewById<RecyclerView>(ViewIds.rv_my_decoration).visibility == View.VISIBLE) {
                params.setMargins(0,AutoSizeUtils.dp2px(this, 24f),0, 0)
            } else {
                params.setMargins(0,AutoSizeUtils.dp2px(this, 12f),0, 0)
            }
            findViewById<TextView>(ViewIds.tv_all_decoration).layoutParams = params
            findViewById<RecyclerView>(ViewIds.rv_all_decoration).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_all_decoration).visibility = View.VISIBLE
            allDecorationAdapter?.setList(bean?.decorationList)
        }

        // Any result passed here hides the empty text, even when both lists turn out empty and
        // nothing is left visible.
        findViewById<TextView>(ViewIds.tv_empty).visibility = View.GONE
    }

    fun showEmptyState(state: Int) {
        // All four list views are hidden before the message appears, so the empty text replaces
        // both sections.
        findViewById<RecyclerView>(ViewIds.rv_all_decoration).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_all_decoration).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.rv_my_decoration).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_my_decoration).visibility = View.GONE
        emptyState = state
        findViewById<TextView>(ViewIds.tv_empty).let { emptyTv ->
            when(state) {
                1 -> {
                    emptyTv.text = getString(R.string.str_decoration_empty)
                }
                2 -> {
                    emptyTv.text = getString(R.string.str_decoration_no_network)
                }
                else -> emptyTv.text = ""
            }
            // The view is shown even for unknown states, where its text is blank.
            emptyTv.visibility = View.VISIBLE
        }
    }

}
