/*
 * Lists pending room applications held by GirlfriendRoomApplyManager and passes agree or refuse
 * taps, with the tapped item, to the presenter's handleApply. The list is loaded in initView and
 * reloaded whenever a new intent arrives, with rows matched by applyRecordID so only changed rows
 * animate. Back is ignored; finish makes the shared room view's wingman seat clickable again
 * before closing with a fade.
 */
package com.sellelin.destiny.module.girlfriend

import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.girlfriend.adapter.GirlfriendRoomApplyAdapter
import com.sellelin.destiny.module.girlfriend.bean.RoomApplyBean
import jp.wasabeef.recyclerview.animators.FadeInAnimator

class GirlfriendRoomApplyActivity : BaseActivity<GirlfriendRoomApplyPresenter>() {

    // 统一申请队列适配器
    private val applyAdapter by lazy { GirlfriendRoomApplyAdapter() }
    
    override fun getLayoutId() = R.layout.activity_girl_friend_room_apply
    override fun initEnv() {
        ImmersionBar.with(this)
            .titleBar(findViewById<RecyclerView>(R.id.recycler_apply))
            .init()
    }

    override fun createPresenter(): GirlfriendRoomApplyPresenter {
        return GirlfriendRoomApplyPresenter()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler_apply).apply {
            layoutManager = LinearLayoutManager(this@GirlfriendRoomApplyActivity)
            adapter = applyAdapter
            itemAnimator = FadeInAnimator()
        }
        applyAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_agree -> {
                    presenter?.handleApply(true, applyAdapter.getItem(position))
                }
                R.id.tv_refuse -> {
                    presenter?.handleApply(false, applyAdapter.getItem(position))
                }
            }
        }
        applyAdapter.setDiffCallback(GirlfriendRoomApplyDiffCallback())
        // A fresh ArrayList copy is handed over each time so the diff compares against a separate
        // old list.
        applyAdapter.setDiffNewData(ArrayList(GirlfriendRoomApplyManager.getApplies()))
    }

    override fun initData() {
        
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        applyAdapter.setDiffNewData(ArrayList(GirlfriendRoomApplyManager.getApplies()))
    }
    override fun finish() {
        // Done before super.finish; skipped when no room view exists.
        GirlfriendRoomViewManager.getRoomView()?.setWingmanSeatClickable()
        super.finish()
        overridePendingTransition(0, R.anim.alpha_out)
    }

    /**
     * No super call, so Back never closes this screen; only finish does.
     */
    override fun onBackPressed() {
        // 不允许返回
    }

    // 适配器差异回调
    class GirlfriendRoomApplyDiffCallback : DiffUtil.ItemCallback<RoomApplyBean>() {
        override fun areItemsTheSame(oldItem: RoomApplyBean, newItem: RoomApplyBean): Boolean {
            return oldItem.applyRecordID == newItem.applyRecordID
        }

        /**
         * Contents are compared by ID only, so an application whose other fields change keeps its
         * old row.
         */
        override fun areContentsTheSame(oldItem: RoomApplyBean, newItem: RoomApplyBean): Boolean {
            return oldItem.applyRecordID == newItem.applyRecordID
        }
    }
}
