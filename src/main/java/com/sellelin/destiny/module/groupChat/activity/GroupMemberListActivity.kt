/*
 * Shows one group's members in a pull-to-refresh, pageable list. From a row the viewer can open
 * that member's home page or, after confirming, remove the member from the group. When type is 1,
 * an invite footer lets the viewer share the group. The launch extras fix groupId, role, type and
 * groupInfo for the whole screen. Refresh and load-more both go through loadMembers, and the
 * presenter answers through showMembers or getDataError, which stop the spinner and set the
 * adapter's load-more state.
 */
package com.sellelin.destiny.module.groupChat.activity

import android.os.Bundle
import android.view.View
import app.groupchat.presenter.GroupMemberPresenter
import app.share.message.ShareHelper
import com.blankj.utilcode.util.ActivityUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.adapter.GroupMemberAdapter
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO
import com.sellelin.destiny.module.groupChat.bean.GroupSettingBean
import com.sellelin.destiny.module.share.activity.CommonShareActivity
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.resources.ViewIds

class GroupMemberListActivity : BaseActivity<GroupMemberPresenter>() {
    /**
     * A missing extra becomes an empty string, but shareGroup parses this value with toInt, so
     * sharing needs it to hold an integer.
     */
    private val groupId by lazy { intent.getStringExtra("groupID").orEmpty() }
    private val role by lazy { intent.getIntExtra("role", 0) }
    /**
     * When the extra is absent, type is 1, so the first title, the getGirlfriendList query and the
     * invite footer are the defaults.
     */
    private val type by lazy { intent.getIntExtra("type", 1) }
    private val groupInfo by lazy { intent.getSerializableExtra("groupInfo") as? GroupSettingBean }
    /**
     * The adapter is built with the launch role.
     */
    private val memberAdapter by lazy { GroupMemberAdapter(role) }

    /**
     * Stays null until addInviteFooter first runs; once set, it blocks later calls from adding a
     * second footer.
     */
    private var footerView: View? = null

    override fun createPresenter() = GroupMemberPresenter()

    override fun getLayoutId() = R.layout.activity_group_member_list

    override fun initData() {
        refresh_layout.autoRefresh()
    }

    override fun initView() {
        if (type == 1) {
            tv_title.text = MainApplication.getInstance().getString(R.string.str_bestie)
        } else {
            tv_title.text = MainApplication.getInstance().getString(R.string.str_roster)
        }
        memberAdapter.bindToRecyclerView(rv_member)
        // Load-more passes false so the member-list query appends a page; for type 1 the flag is
        // not forwarded to the presenter.
        memberAdapter.setLoadMoreListener { loadMembers(false) }
    }

    override fun afterInit() {
        iv_back.setOnClickListener { finish() }
        // tv_manager must be registered as a child-click view, or the child listener below is
        // never called for it.
        memberAdapter.addChildClickViewIds(R.id.tv_manager)
        memberAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_manager) {
                showRemoveDialog(position)
            }
        }
        memberAdapter.setOnItemClickListener { _, _, position ->
            val userId = memberAdapter.data.getOrNull(position)?.userID?.toIntOrNull() ?: return@setOnItemClickListener
            UserHomePageActivity.launcher.start(this, userId, false)
        }
        refresh_layout.setOnRefreshListener { loadMembers(true) }
    }

    private fun shareGroup(view: View) {
        // Without a groupInfo extra (start defaults it to null), tapping the footer does nothing.
        val info = groupInfo ?: return
        val shareBean = ShareHelper.Companion.createShareMessage(
            1,
            groupId.toInt(),
            info.teamID,
            info.sistersGroupName,
            info.sistersGroupAvatar,
            info.memberCount.toInt(), "", "", ""
        )
        CommonShareActivity.launchShare(this, shareBean, view)
    }

    private fun loadMembers(isRefresh: Boolean) {
        if (type == 1) {
            presenter?.getGirlfriendList(groupId)
        } else {
            presenter?.getMemberList(groupId, isRefresh)
        }
    }

    private fun showRemoveDialog(position: Int) {
        // A position outside the current data shows no dialog.
        val member = memberAdapter.getItemOrNull(position) ?: return
        // The lambda passed below is what sends the kick; the member is captured when the dialog
        // opens.
        ConfirmPopup(
            this,
            true,
            null,
            null,
            null,
            null,
            MainApplication.getInstance()
                .getString(R.string.str_remove_user_from_the_group, member.nickname),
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
            MainApplication.getInstance().getString(R.string.str_kick_out),
            null,
            null,
            null,
            true,
            {
                presenter?.kickGroup(groupId, member.userID) {
                    // The row is removed only in the presenter's callback, at the kicked
                    // member's current position in the list.
                    val index = memberAdapter.data.indexOfFirst { it.userID == member.userID }
                    // If the member is already gone, for example because a refresh replaced the
                    // list, the index is -1 and nothing is removed.
                    if (index >= 0) memberAdapter.removeAt(index)
                }
            },
            null,
            null
        ).showAtCenter()
    }

    /**
     * With the defaults, a call with only data replaces the list and stops further paging. A null
     * list on append is skipped.
     */
    fun showMembers(data: List<GroupMemberBO>?, isRefresh: Boolean = true, isLoadMoreEnd: Boolean = true) {
        finishRefresh()
        if (isRefresh) {
            memberAdapter.setList(data)
        } else {
            data?.let { memberAdapter.addData(it) }
        }
        if (isLoadMoreEnd) {
            // Passing true to loadMoreEnd ends paging, while loadMoreComplete leaves the load-more
            // trigger active for the next page.
            memberAdapter.loadMoreEnd(true)
        } else {
            memberAdapter.loadMoreComplete()
        }
        if (type == 1) {
            addInviteFooter()
        }
    }

    /**
     * Stops any active refresh spinner and puts the adapter's load-more into its failed state.
     */
    fun getDataError() {
        finishRefresh()
        memberAdapter.loadMoreFail()
    }

    private fun finishRefresh() {
        // Only a pull or autoRefresh sets the refreshing state, so a load-more reply leaves the
        // layout as it is.
        if (refresh_layout.isRefreshing) {
            refresh_layout.finishRefresh()
        }
    }

    private fun addInviteFooter() {
        if (footerView != null) return
        footerView = View.inflate(this, R.layout.item_group_member_invite, null)
        memberAdapter.setFooterView(footerView!!)
        footerView?.let { footer ->
            ClickUtils.setClickListener(footer) { shareGroup(it) }
        }
    }

    companion object {
        /**
         * Puts the values into a Bundle under the same keys the lazy fields read; groupInfo is
         * stored with putSerializable.
         */
        fun start(groupID: String, role: Int, type: Int, groupInfo: GroupSettingBean? = null) {
            ActivityUtils.startActivity(Bundle().apply {
                putString("groupID", groupID)
                putInt("role", role)
                putInt("type", type)
                putSerializable("groupInfo", groupInfo)
            }, GroupMemberListActivity::class.java)
        }
    }
}
/**
 * Each of these properties runs findViewById on every access, so repeated uses look the view up
 * again.
 */
private val GroupMemberListActivity.refresh_layout: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = findViewById(ViewIds.refresh_layout)
private val GroupMemberListActivity.tv_title: android.widget.TextView get() = findViewById(ViewIds.tv_title)
private val GroupMemberListActivity.rv_member: androidx.recyclerview.widget.RecyclerView get() = findViewById(ViewIds.rv_member)
private val GroupMemberListActivity.iv_back: View get() = findViewById(ViewIds.iv_back)
