/*
 * Shows the breakdown of one red packet, requested by the redTargetID extra. bindDetail fills a
 * shared header with the sender, the message, the totals and the viewer's own rose count, then
 * gives the claimant list to the adapter. The adapter and the layout manager are set up in
 * initView.
 */
package com.sellelin.destiny.module.groupChat.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.groupchat.presenter.RedBagDetailPresenter
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.adapter.RedBagMemberAdapter
import com.sellelin.destiny.module.groupChat.bean.RedBagDetailBean
import com.sellelin.destiny.utils.ImageUtils
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds

class GroupRedBagDetailActivity : BaseActivity<RedBagDetailPresenter>() {
    /**
     * Is 0 when the launch bundle has no redTargetID.
     */
    private val redTargetId by lazy { intent.getIntExtra("redTargetID", 0) }
    private var adapter: RedBagMemberAdapter? = null
    /**
     * Inflated once, with the application context, on first use; every bindDetail call edits this
     * same view.
     */
    private val headerView by lazy {
        View.inflate(MainApplication.getInstance(), R.layout.header_red_bag_mine, null)
    }

    override fun initEnv() {
        // Uses ImmersionBar to set iv_background as the title bar view, so the background lies
        // under the status bar.
        ImmersionBar.with(this).titleBar(iv_background).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_red_bag_detail
    }


    override fun createPresenter(): RedBagDetailPresenter {
        return RedBagDetailPresenter()
    }

    override fun initData() {
        presenter?.getRedBagDetail(redTargetId)
    }

    override fun initView() {
        adapter = RedBagMemberAdapter()
        recycle_red_bag_member.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter?.bindToRecyclerView(recycle_red_bag_member)
        ClickUtils.setClickListener(iv_back) { finish() }
    }

    @SuppressLint("SetTextI18n")
    fun bindDetail(data: RedBagDetailBean) {
        // A non-zero count shows the three rose views with the number (5 shows "5"); zero hides
        // all three.
        if (data.myGetRoseNum != 0) {
            headerView.findViewById<TextView>(R.id.tv_rose_counts).visibility = View.VISIBLE
            headerView.findViewById<TextView>(R.id.tv_rose).visibility = View.VISIBLE
            headerView.findViewById<TextView>(R.id.tv_red_bag_money).visibility = View.VISIBLE
            headerView.findViewById<TextView>(R.id.tv_rose_counts).text = data.myGetRoseNum.toString() + ""
        } else {
            headerView.findViewById<TextView>(R.id.tv_rose_counts).visibility = View.GONE
            headerView.findViewById<TextView>(R.id.tv_rose).visibility = View.GONE
            headerView.findViewById<TextView>(R.id.tv_red_bag_money).visibility = View.GONE
        }
        // The title is the sender's nickname directly followed by the localized red-packet suffix.
        headerView.findViewById<TextView>(R.id.tv_red_bag_name).text = "${data.sendUserInfo.nickname
        }${MainApplication.getInstance().getString(R.string.str_the_redpack)}"
        headerView.findViewById<TextView>(R.id.tv_red_bag_content).text = data.redPacketContent
        ImageUtils.ImageLoader.loadImageWithPlaceholder(
            MainApplication.getInstance(),
            data.sendUserInfo.avatar,
            headerView.findViewById(R.id.iv_red_bag_avatar)
        )
        headerView.findViewById<TextView>(R.id.tv_red_bag_detail).text =
            getString(R.string.str_red_bag_detail, data.num, data.roseCount)
        // The isGetEnd flag is set before the list is handed over, so rows are bound with the
        // current lucky-dog setting.
        adapter?.setShowLuckyDog(data.isGetEnd)
        adapter?.addHeaderView(headerView)
        adapter?.setList(data.getUserList)
    }

    companion object {
        /**
         * Passes the id under the same key that redTargetId reads.
         */
        fun start(redTargetId: Int) {
            ActivityUtils.startActivity(Bundle().apply {
                putInt("redTargetID", redTargetId)
            }, GroupRedBagDetailActivity::class.java)
        }
    }
}
/**
 * Like the view properties in the member list, these look the view up by id on every access.
 */
private val GroupRedBagDetailActivity.iv_background: View get() = findViewById(ViewIds.iv_background)
private val GroupRedBagDetailActivity.recycle_red_bag_member: androidx.recyclerview.widget.RecyclerView get() = findViewById(ViewIds.recycle_red_bag_member)
private val GroupRedBagDetailActivity.iv_back: View get() = findViewById(ViewIds.iv_back)
