/*
 * Lists group members so one can be picked, either as a selected member or as someone to @ in
 * chat. The extras written by start are read lazily, and initData loads the first page. The public
 * methods showMembers, showAtAllHeader and getDataError take the loaded results. Tapping a row
 * highlights it, posts the member through BusUtils under an event chosen by selectType, and closes
 * the screen. Tapping the avatar opens that member's home page instead. selectID and
 * selectedPosition together track the highlighted row across pages.
 */
package com.sellelin.destiny.module.groupChat.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.config.AllPeople
import app.helper.UserRepository
import app.groupchat.presenter.SelectMemberPresenter as GroupSelectMemberPresenter
import com.blankj.utilcode.util.BusUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.adapter.GroupSelectMemberAdapter
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBO
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds

class GroupSelectMemberActivity : BaseActivity<GroupSelectMemberPresenter>() {

    private var headerView: View? = null

    // 群id
    private val groupId: String by lazy {
        intent.getStringExtra("groupID") ?: ""
    }

    // 是否内部群组
    private val isInner: Boolean by lazy {
        intent.getBooleanExtra("group_is_inner", false)
    }

    // 展示类型，是要选择成员还是@成员
    private val selectType: Int by lazy {
        // Values used here: 1 picks a member, and 2 @-mentions one, which also hides the current
        // user and allows the @all header. The default 0 gives an empty title, yet a tap still
        // posts the @ event.
        intent.getIntExtra("selectType", 0)
    }

    // 是否展示选择结果
    private val isShowSelect: Boolean by lazy {
        intent.getBooleanExtra("isShowSelect", false)
    }

    /**
     * Adapter index of the highlighted row, or -1 while it is unknown. It is used to redraw the
     * old row when another one is tapped.
     */
    var selectedPosition: Int = -1

    private val adapter: GroupSelectMemberAdapter by lazy {
        GroupSelectMemberAdapter()
    }

    //选中的成员id
    private var selectID: String = ""

    override fun initView() {
        // Read in initView rather than lazily, because a tap replaces it.
        selectID = intent.getStringExtra("selectID") ?: ""
        initTitle()
        initRecyclerView()
        initAdapter()
    }

    override fun initData() {
        presenter?.getSelectMemberList(groupId, isInner, true)
    }

    override fun createPresenter(): GroupSelectMemberPresenter = GroupSelectMemberPresenter()

    override fun getLayoutId(): Int = R.layout.activity_group_select_member

    override fun afterInit() {
        super.afterInit()
        ClickUtils.setClickListener(iv_back) {
            onBackPressed()
        }
    }

    private fun initRecyclerView() {
        rv_select_member_list.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    private fun initAdapter() {
        adapter.setIndex(selectType)
        adapter.setChecked(isShowSelect)
        adapter.setSelectedUserId(selectID)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        adapter.bindToRecyclerView(rv_select_member_list)
        (rv_select_member_list?.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
        // Retry reloads from the first page (true), while load more passes false so the next page
        // is appended.
        adapter.setRetryAction {
            presenter?.getSelectMemberList(groupId, isInner, true)
        }
        adapter.setLoadMoreListener {
            onLoadMore()
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.cl_root_view -> {
                // Tapping the member who is already selected skips the highlight update, but the
                // member is still posted and the screen still closes.
                if (this.adapter.data[position].userID != selectID) {
                    //选中
                    selectID = this.adapter.data[position].userID
                    this.adapter.setSelectedUserId(this.adapter.data[position].userID)
                    // Example: with row 3 highlighted and row 5 tapped, rows 3 and 5 are both
                    // redrawn and selectedPosition becomes 5.
                    if (selectedPosition >= 0) {
                        this.adapter.notifyItemChanged(selectedPosition)
                    }
                    this.adapter.notifyItemChanged(position)
                    selectedPosition = position
                }

                // The current mode is written onto the member object that is posted.
                this.adapter.data[position].selectType = selectType
                if (selectType == 1) {
                    //选择成员
                    BusUtils.post("EVENT_EDIT_GROUP_SELECT_MEMBER", Pair(groupId, this.adapter.data[position]))
                } else {
                    //@1人
                    BusUtils.post("EVENT_GROUP_ADD_AT_MEMBER", Triple(groupId, isInner, this.adapter.data[position]))
                }
                // Runs after every row tap, so only one member is picked per launch.
                onBackPressed()
            }
            R.id.iv_avatar -> {
                // userID is a string, so a non-numeric ID opens the home page with 0.
                UserHomePageActivity.launcher.start(this, this.adapter.data[position].userID.toIntOrNull() ?: 0, false)
            }
            else -> {}
        }
    }


    private fun onLoadMore() {
        presenter?.getSelectMemberList(groupId, isInner, false)
    }

    private fun initTitle() {
        val titleText = when (selectType) {
            1 -> {
                //设置title
                MainApplication.instance().getString(R.string.str_select_send_member_title)
            }
            2 -> {
                //@成员
                MainApplication.instance().getString(R.string.str_select_remind_member_title)
            }
            else -> {
                ""
            }
        }
        tv_title.text = titleText
    }

    fun showMembers(list: List<GroupMemberBO>?, isRefresh: Boolean, isLoadEnd: Boolean) {
        //@成员时过滤掉自己
        var newList = list
        // Filtering is done on each page before it is added, so in @ mode the adapter never holds
        // the current user.
        if (selectType == 2) {
            newList = list?.filter {
                it.userID != UserRepository.getUserId()
            }
        }
        // A refresh replaces the list, while a later page is appended. A null later page adds
        // nothing.
        if (isRefresh) {
            adapter.setList(newList)
        } else {
            newList?.let {
                adapter.addData(it)
            }
        }
        // When the last page has arrived, loading more is ended. Otherwise the adapter is told
        // that this page is complete.
        if (isLoadEnd) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
        }

        // Finds the preselected member's row only while no position is known. Each call scans all
        // loaded rows, so a member on a later page is found when that page arrives. If the ID
        // appears twice, the last index wins.
        if (selectID.isNotEmpty() && selectedPosition < 0) {
            adapter.data.forEachIndexed { index, groupMemberBO ->
                if (groupMemberBO.userID == selectID) {
                    selectedPosition = index
                }
            }
        }
    }

    fun showAtAllHeader() {
        // Only @ mode gets the @all header, and the non-null check means it is inflated once,
        // however often this is called.
        if (selectType != 2) {
            return
        }

        if (headerView != null) {
            return
        }

        headerView = LayoutInflater.from(this).inflate(R.layout.item_group_at_all, rv_select_member_list, false)
        adapter.setHeaderView(headerView!!)
        headerView?.let {
            ClickUtils.setClickListener(it) {
                // Posts a member built from AllPeople.getAllPeople() with empty or zero remaining
                // fields. It then calls finish directly instead of onBackPressed.
                BusUtils.post("EVENT_GROUP_ADD_AT_MEMBER", Triple(groupId, isInner, GroupMemberBO(AllPeople.getAllPeople(), "", "", 0, 0, 0, 0, 0, "", "", 0)))
                finish()
            }
        }
    }

    fun getDataError() {
        // Only tells the adapter that the page load failed. The list already shown is kept.
        adapter.loadMoreFail()
    }

    companion object {

        /**
         * @param groupID 群ID
         * @param isInner 内部群聊
         * @param selectType 展示选择成员的类型，是@成员还是发言成员
         */
        fun start(
                content: Activity
                , groupID: String = ""
                , isInner: Boolean = false
                , selectType: Int = 0
                , isShowSelect: Boolean = false //是否展示选中效果
                , selectID: String = "" //要选择的成员id
        ) {
            // These extra keys must match the ones read by the lazy properties and by initView.
            val intent = Intent(content, GroupSelectMemberActivity::class.java).apply {
                putExtra("groupID", groupID)
                putExtra("group_is_inner", isInner)
                putExtra("selectType", selectType)
                putExtra("isShowSelect", isShowSelect)
                putExtra("selectID", selectID)
            }
            content.startActivity(intent)
        }
    }
}
/**
 * Each access looks the view up again through ViewIds rather than caching it.
 */
private val GroupSelectMemberActivity.iv_back: View get() = findViewById(ViewIds.iv_back)
private val GroupSelectMemberActivity.rv_select_member_list: RecyclerView get() = findViewById(ViewIds.rv_select_member_list)
private val GroupSelectMemberActivity.tv_title: android.widget.TextView get() = findViewById(ViewIds.tv_title)
