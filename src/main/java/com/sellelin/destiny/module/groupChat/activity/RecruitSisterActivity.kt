/*
 * Shows a paged list of recruiting sisterhood groups, with a header card for the user's own group,
 * and lets the user join a group, create one or stop recruiting. List pages come from the
 * presenter through getSisterList and return in onGroupListLoaded, which resets the list on page 1
 * and appends otherwise, while create and join results come back through handleGroupData. myGroup
 * is the shared state for the header card: it must be set before bindGroupInfo runs, because the
 * countdown reads its time and timestamp. A per-user deadline stored under
 * SISTER_GROUP_CRAETE_TIME lets the screen show a failure notice later if a created group expired
 * without one. Bus events for invites, errors and exits expand or collapse the card.
 */
package com.sellelin.destiny.module.groupChat.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.analytics.event.GroupEvents
import app.groupchat.presenter.RecruitSisterPresenter
import app.group.chat.GroupNavigator
import app.chat.message.util.MessageManager
import app.chat.message.util.TeamHelper
import app.helper.UserRepository

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.base.widget.TSmartRefreshLayout
import com.sellelin.destiny.module.groupChat.adapter.RecruitSisterAdapter
import com.sellelin.destiny.module.groupChat.bean.MyGroupInfo
import com.sellelin.destiny.module.groupChat.bean.RecruitSisterGroupBean
import com.sellelin.destiny.module.groupChat.view.CreateActionListener
import com.sellelin.destiny.module.groupChat.view.CreateSisterPop
import com.sellelin.destiny.module.groupChat.view.QuickCreatePop
import com.sellelin.destiny.module.share.activity.CommonShareActivity
import com.sellelin.destiny.module.tabmain.widget.AvatarOverlapView
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.api.NimUIKit
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup

import me.jessyan.autosize.utils.AutoSizeUtils

class RecruitSisterActivity : BaseActivity<RecruitSisterPresenter>(), OnRefreshListener {

    /**
     * Held so every restart, collapse and onDestroy can unregister the previous timer from
     * CountdownManager before a new one is made.
     */
    private var countDownTimer: CountdownTimer? = null
    /**
     * Running sum of the list's vertical scroll deltas, used only to fade the title background in.
     */
    var scrollOffset = 0
    /**
     * Scroll distance, 250dp in pixels, past which the title background is fully opaque.
     */
    val maxScrollOffset = AutoSizeUtils.dp2px(MainApplication.application, 250f)
    /**
     * Full pixel height of the "my group" header card; the expand and collapse animations run
     * between 0 and this value.
     */
    val collapsedHeight = AutoSizeUtils.dp2px(MainApplication.application, 165f)
    var shareDialog: CreateSisterPop? = null
    var shareView: QuickCreatePop? = null

    /**
     * Id of the group shown in the header, set by bindGroupInfo and read when the user confirms
     * stopping recruitment.
     */
    var groupId: Int? = null
    private var handler: Handler? = null

    /**
     * Page to request next; reset to 1 on refresh, retry and countdown expiry, and then replaced
     * by the pageNum returned with each loaded page.
     */
    var pageNum = 1
    /**
     * Makes the countdown's expiry reload the list only once; exitGroup also clears it so an
     * expiry after leaving triggers no reload.
     */
    var isRecruiting = true
    /**
     * Set from each loaded page; when true the load-more listener only marks the end instead of
     * requesting again.
     */
    var isEnd = false


    /**
     * Inflated once and added as the adapter's header, so all card views below are looked up on
     * this same instance.
     */
    private val headerView by lazy {
        View.inflate(MainApplication.application, R.layout.item_header_sister, null)
    }
    var adapter: RecruitSisterAdapter? = null
    override fun createPresenter(): RecruitSisterPresenter {
        return RecruitSisterPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recruit_sister
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initEnv() {
        ImmersionBar.with(this)
            .titleBar(findViewById<ImageView>(R.id.iv_title_background_sister))
            .init()
    }

    override fun initData() {
        presenter?.getSisterList()
    }

    override fun initView() {
        findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).setOnRefreshListener(this)
        findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).setEnableLoadMore(false)

        // Change animations are turned off so updating an item redraws it in place without a
        // cross-fade flicker.
        val itemAnimator = findViewById<RecyclerView>(R.id.rv_sister_list).itemAnimator
        itemAnimator?.setChangeDuration(0)
        (findViewById<RecyclerView>(R.id.rv_sister_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The cache size is dp2px of 48, so the number of cached item views depends on screen
        // density.
        findViewById<RecyclerView>(R.id.rv_sister_list).setItemViewCacheSize(
            AutoSizeUtils.dp2px(MainApplication.application, 12f * 4)
        )
        shareDialog = CreateSisterPop(this)
        shareView = QuickCreatePop(this)

        adapter = RecruitSisterAdapter()
        findViewById<RecyclerView>(R.id.rv_sister_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The header must be added before binding so it sits at position 0; scrollListToTop relies
        // on this to tell whether the list is at the top.
        adapter?.addHeaderView(headerView)
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_sister_list))
        // The empty view fills the screen height minus 220dp.
        adapter?.setEmptyHeight(ScreenUtils.getScreenHeight() - AutoSizeUtils.dp2px(MainApplication.application, 220f))
        adapter?.setEmptyTextSize(16f)
        // Retry starts again from the first page so onGroupListLoaded replaces the list rather
        // than appending.
        adapter?.setRetryAction {
            pageNum = 1
            presenter?.getSisterList()
        }

        // Pull-up paging is done by the adapter's load-more module, since load-more on the refresh
        // layout is switched off above.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            if (isEnd) {
                adapter?.loadMoreEnd(false)
            } else {
                presenter?.getSisterList()
            }
        }
        adapter?.setEmptyText(
            MainApplication.application.getString(R.string.str_you_are_not_in_any_sisterhood_team_yet_you_may_create_one),
            R.color.c_C5C5D1,
        )
        initListeners()
    }

    fun initListeners() {
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }

        findViewById<RecyclerView>(R.id.rv_sister_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Alpha is 0 at or above the top, 1 past maxScrollOffset, and in between dp2px of the
            // offset divided by maxScrollOffset.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                val alphaViw = findViewById<ImageView>(R.id.iv_title_background_sister)
                if (scrollOffset <= 0) {
                    alphaViw.alpha = 0f
                } else if (scrollOffset in 1..maxScrollOffset) {
                    val alpha = AutoSizeUtils.dp2px(
                        MainApplication.application,
                        scrollOffset.toFloat()
                    ).toFloat() / maxScrollOffset.toFloat()
                    alphaViw.alpha = alpha
                } else {
                    alphaViw.alpha = 1f
                }
            }
        })

        // The quick-create popup submits with a second argument of 0 to createSisterGroup.
        shareView?.setSubmitListener {
            presenter?.createSisterGroup(it, 0)
        }

        shareDialog?.setListener(object : CreateActionListener {
            override fun onCreateQuick() {
                shareView?.showWithAnimation()
                shareDialog?.dismiss()
            }

            override fun onCreateFriend() {
                CommonShareActivity.launchShare(this@RecruitSisterActivity, presenter?.buildShareBean())
                shareDialog?.dismiss()
            }
        })
        // Creation is offered only while myGroup is null; otherwise a toast says only one group
        // can be joined at a time.
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_create_sister)) {
            if (myGroup == null) {
                shareDialog?.showBelowSisterIcon()
            } else {
                ToastUtils.showShort(MainApplication.application.getString(R.string.str_you_can_only_join_1_sisterhood_team_at_a_time))
            }
        }
        // Opens the chat for the user's own group; nothing happens when there is no group or its
        // teamID is null.
        headerView.findViewById<View>(R.id.cl_sister_mine).setOnClickListener {
            myGroup?.teamID?.let { teamId ->
                GroupNavigator.INSTANCE.openGroup(myGroup?.groupID.toString(), teamId, false, false, false, "")
            }
        }
        val view = headerView.findViewById<View>(R.id.recriut_sister_time)
        ClickUtils.setClickListener(view) {
            // Stopping recruitment asks for confirmation first, and is sent only when groupId has
            // been set by bindGroupInfo.
            showDialog("", R.string.str_is_stoping_recruit, 0, {
                groupId?.let { presenter?.stopRecruitSister(it) }
            }, false)
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            onAddSister(position)
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.view_add_click) {
                onAddSister(position)
            }
        }
    }

    /**
     * Whole-row taps and taps on the add button share this path. If the user is already in a
     * group, a single-button notice is shown and nothing is sent. Otherwise a confirm dialog names
     * the tapped group, and on confirm the group id, list position and creator id and nickname are
     * read again from adapter data at that position and passed to addSisterGroup.
     */
    fun onAddSister(position: Int) {
        if (myGroup !== null) {
            showDialog("", R.string.str_no_add_sister, 0, {
            }, true)
            return
        }
        adapter?.data?.get(position)?.let {
            showDialog(it.name, R.string.str_add_sister, R.string.str_no_add_many_sister, {
                val groupId = adapter?.data?.get(position)?.groupID
                if (groupId != null)
                    presenter?.addSisterGroup(groupId, position, adapter?.data!![position].creatorInfo.id, adapter?.data!![position].creatorInfo.nickname)
            }, false)
        }
    }

    /**
     * Fills the header card from data. For group owners it first stores the recruitment deadline
     * in milliseconds (time plus timestamp times 1000, e.g. time 1,000,000 and timestamp 3600 give
     * 4,600,000). Only when isWait is set does it show the stop button and countdown, but owners
     * start the countdown in both cases. For non-owners both are hidden and no countdown starts.
     * Callers must set myGroup first, since startCountDown reads it.
     */
    fun bindGroupInfo(data: MyGroupInfo) {
        val downTime = headerView.findViewById<TextView>(R.id.tv_recruit_sister_down)
        if (data.isGroupOwner) {
            MmkvStore.putLong(UserRepository.userId, "SISTER_GROUP_CRAETE_TIME", data.time + data.timestamp * 1000)
            if (data.isWait) {
                headerView.findViewById<TextView>(R.id.recriut_sister_time).visibility = View.VISIBLE
                downTime.visibility = View.VISIBLE
                startCountDown()
            } else {
                headerView.findViewById<TextView>(R.id.recriut_sister_time).visibility = View.GONE
                downTime.visibility = View.GONE
                startCountDown()
            }
        } else {
            headerView.findViewById<TextView>(R.id.recriut_sister_time).visibility = View.GONE
            downTime.visibility = View.GONE
        }
        groupId = data.groupID
        val avatarView = headerView.findViewById<ImageView>(R.id.iv_sister_avatar)
        val context = MainApplication.application
        ImageLoader.loadRoundedImage(context, data.avatar, avatarView, AutoSizeUtils.dp2px(context, 4f))
        // Appending an empty string converts the count to text for setText.
        headerView.findViewById<TextView>(R.id.tv_sister_counts).text = data.userCount.toString() + ""
        headerView.findViewById<TextView>(R.id.tv_mine_sister_name).text = data.name
        headerView.findViewById<TextView>(R.id.tv_mine_sister_content).text = data.content
        headerView.findViewById<AvatarOverlapView>(R.id.iv_mine_sister_member).setDataList(data.userList)
    }

    /**
     * The user's current group, or null; creating and joining are blocked while it is set, and
     * collapseMineCard clears it.
     */
    var myGroup: MyGroupInfo? = null
    /**
     * Stops the countdown, hides the divider and clears myGroup before the visibility check, so
     * these happen even when the card is already hidden. The card's height is then animated from
     * collapsedHeight to 0 over 200ms, and it ends GONE with height 0.
     */
    private fun collapseMineCard() {
        countDownTimer?.let { CountdownManager.unregister(it) }
        headerView.findViewById<View>(R.id.line_my_group).visibility = View.GONE
        myGroup = null
        val view = headerView.findViewById<View>(R.id.cl_sister_mine)
        if (view.visibility != View.VISIBLE) return
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = collapsedHeight
        view.layoutParams = layoutParams
        view.visibility = View.GONE

        val animator =
            ValueAnimator.ofFloat(collapsedHeight.toFloat(), 0f).setDuration(200)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Float
            layoutParams.height = animatedValue.toInt()
            view.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.visibility = View.GONE
                layoutParams.height = 0
                view.layoutParams = layoutParams
            }
        })
        animator.start()
    }

    /**
     * Warns once about an expired creation. A stored deadline of 0 means none is pending. If the
     * current time is past the deadline and the user has no group, the stored duration
     * (SISTER_GROUP_TIME, in seconds) is formatted into a notice, and the deadline is removed so
     * the notice does not repeat.
     */
    private fun checkCreateTimeout() {
        val timeOut = MmkvStore.getLong(UserRepository.userId, "SISTER_GROUP_CRAETE_TIME", 0L)
        if (timeOut == 0L) return
        val timeSecond = MmkvStore.getInt(UserRepository.userId, "SISTER_GROUP_TIME", 0)
        val currentTime = System.currentTimeMillis()
        if (currentTime > timeOut && myGroup == null) {
            presenter?.formatDurationText(timeSecond)?.let {
                showDialog(it, R.string.str_create_error_sister, 0, {
                }, true)
            }

            MmkvStore.remove(UserRepository.userId, "SISTER_GROUP_CRAETE_TIME")
        }
    }

    /**
     * Remaining seconds are timestamp minus the whole seconds elapsed since time. For example,
     * timestamp 3600 with time 600,000ms before now leaves 3600 - 600 = 3000. If nothing remains,
     * no timer is registered. Each tick repeats the same calculation from myGroup rather than
     * counting down locally, so the display stays tied to the wall clock. On expiry the tick hides
     * the countdown views and, once, reloads page 1 with getSisterList(2).
     */
    private fun startCountDown() {
        countDownTimer?.let { CountdownManager.unregister(it) }
        val downTime = headerView.findViewById<TextView>(R.id.tv_recruit_sister_down)
        // When myGroup is null both values fall back to 60.
        val targetMillis = (myGroup?.timestamp ?: 60).toLong()
        val currentTime = System.currentTimeMillis()
        val remainingMillis = targetMillis - (currentTime - (myGroup?.time ?: 60)) / 1000
        if (remainingMillis <= 0) return
        downTime.text = presenter?.formatClock(remainingMillis.toInt())
        countDownTimer = CountdownTimer(1000L, 0L, remainingMillis.toLong(), Int.MAX_VALUE, true, false, false, 0L, 0)
        CountdownManager.register(countDownTimer!!) {
            val timeLeftDown = (myGroup?.timestamp ?: 60).toLong()
            val curr = System.currentTimeMillis()

            val remaining = timeLeftDown - (curr - (myGroup?.time ?: 60)) / 1000
            if (remaining <= 0) {
                headerView.findViewById<TextView>(R.id.recriut_sister_time).visibility = View.GONE
                downTime.visibility = View.GONE
                if (isRecruiting) {
                    pageNum = 1
                    presenter?.getSisterList(2)
                    isRecruiting = false
                }
            } else {
                downTime.text = presenter?.formatClock(remaining.toInt())
            }
        }
    }

    /**
     * 显示确认弹窗，single 为 true 时只显示一个按钮
     */
    private fun showDialog(s: String, dialogTip: Int, negiveStringId: Int, click: () -> Unit, single: Boolean) {
        // Skips the popup while the activity is closing, since delayed callers such as
        // resetCreateTimer may run after finish.
        if (isFinishing) return
        val context = MainApplication.application
        ConfirmPopup(
            this,
            true,
            context.getString(dialogTip, s),
            ContextCompat.getColor(context, R.color.c_161616),
            true,
            16f,
            if (negiveStringId == 0) null else context.getString(negiveStringId),
            ContextCompat.getColor(context, R.color.c_9896A0),
            null,
            13f,
            null,
            if (single) context.getString(R.string.str_got_it) else context.getString(R.string.str_cancel),
            ContextCompat.getColor(context, R.color.black),
            null,
            null,
            true,
            null,
            if (!single) context.getString(R.string.str_confirm) else null,
            ContextCompat.getColor(context, R.color.black),
            null,
            null,
            true,
            // The action belongs to the confirm button (with a single button it does nothing).
            click,
            null,
            null
        ).showAtCenter()
    }

    /**
     * Receives an invited or created group over the event bus. myGroup is assigned first so
     * bindGroupInfo and its countdown read the new group, and the creation deadline is stored as
     * time plus timestamp times 1000 ms.
     */
    @BusUtils.Bus(tag = "EVENT_INVITE_CREATE_SISTER_GROUP")
    fun onNewMessageComing(myGroupInfo: MyGroupInfo) {
        myGroup = myGroupInfo
        scrollListToTop()
        bindGroupInfo(myGroupInfo)
        expandMineCard(0)
        headerView.findViewById<View>(R.id.line_my_group).visibility = View.VISIBLE
        MmkvStore.putLong(
            UserRepository.userId,
            "SISTER_GROUP_CRAETE_TIME",
            myGroupInfo.time + myGroupInfo.timestamp * 1000
        )
    }

    companion object {

        fun start(mAct: Context) {
            mAct.startActivity(Intent(mAct, RecruitSisterActivity::class.java))
        }
    }

    /**
     * Starts the card at height 0 and visible, then animates it to collapsedHeight. The end
     * listener sets the exact height because the animated float is truncated to an int on each
     * frame. The statusCount and duration parameters are not read; the animation always lasts
     * 300ms.
     */
    private fun expandMineCard(statusCount: Int, duration: Long = 300) {
        val view = headerView.findViewById<View>(R.id.cl_sister_mine)
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = 0
        view.layoutParams = layoutParams

        view.visibility = View.VISIBLE

        val animator =
            ValueAnimator.ofFloat(0f, collapsedHeight.toFloat()).setDuration(300)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Float
            layoutParams.height = animatedValue.toInt()
            view.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                layoutParams.height = collapsedHeight
                view.layoutParams = layoutParams
            }
        })
        animator.start()
    }

    /**
     * Reads the stored duration before collapsing, closes the card, and one second later shows the
     * creation-failed notice with that duration. The stored deadline is removed at once so
     * checkCreateTimeout does not report the same expiry again.
     */
    private fun resetCreateTimer() {
        val timeSecond = MmkvStore.getInt(UserRepository.userId, "SISTER_GROUP_TIME", 0)
        collapseMineCard()
        MainThread.postDelayed({
            presenter?.formatDurationText(timeSecond)?.let {
                showDialog(it, R.string.str_create_error_sister, 0, {
                }, true)
            }
        }, 1000)
        MmkvStore.remove(UserRepository.userId, "SISTER_GROUP_CRAETE_TIME")
    }

    /**
     * The timer is unregistered here so CountdownManager stops calling a tick that touches this
     * activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.let { CountdownManager.unregister(it) }
    }

    /**
     * A group error from the event bus only collapses the card, which also clears myGroup.
     */
    @BusUtils.Bus(tag = "EVENT_SISTER_GROUP_ERROR")
    fun addGroupError() {
        collapseMineCard()
    }

    /**
     * Since collapseMineCard has just cleared myGroup, the list is reset through setList(null)
     * whenever it is empty. isRecruiting is cleared and the stored deadline dropped so no expiry
     * reload or timeout notice follows.
     */
    @BusUtils.Bus(tag = "EVENT_GROUP_EXIT")
    fun exitGroup(groupID: String) {
        collapseMineCard()
        if (adapter?.data?.size == 0 && myGroup == null) {
            adapter?.setList(null)
        }
        isRecruiting = false
        MmkvStore.remove(UserRepository.userId, "SISTER_GROUP_CRAETE_TIME")
    }

    @SuppressLint("NotifyDataSetChanged")
    fun handleGroupData(
        data: MyGroupInfo,
        from: Int,
        groupID: Int? = 0,
        level: Int? = 0,
        beiTaiMember: String? = "",
    ) {
        handler = Handler()
        // A null teamID is replaced by an empty string.
        MessageManager.applyJoinTeam2(data.teamID ?: "", null)
        if (UserRepository.user?.isFeMale == true) {
            val team = NimUIKit.getTeamProvider().getTeamById(data.teamID)
            if (team != null) {
                val targetTeamInfo = TeamHelper.getTeamExt(team)
                if (targetTeamInfo != null) {
                    MessageManager.applyJoinTeam2(targetTeamInfo.innerTeamID, null)
                }
            }
        }
        myGroup = data
        bindGroupInfo(data)
        if (from == 1) {
            GroupEvents.instance.joinGroup(
                data.groupID.toString(),
                data.name,
                level ?: 0,
                beiTaiMember ?: "",
                false,
                "招募列表",
            )
            // The list is read with a non-null assertion, so this branch expects the adapter to
            // exist.
            val list = adapter?.data!!
            for (info in list) {
                if (info.groupID == data.groupID) {
                    adapter?.remove(info)
                    break
                }
            }
            scrollListToTop()
            handler?.postDelayed({
                expandMineCard(0)
                headerView.findViewById<View>(R.id.line_my_group).visibility = View.VISIBLE
            }, 800)
        } else {
            // Stored so checkCreateTimeout and resetCreateTimer can later say how long recruitment
            // lasted.
            MmkvStore.putInt(UserRepository.userId, "SISTER_GROUP_TIME", data.timestamp)
            GroupEvents.instance.createGroup(
                data.groupID.toString(),
                data.name,
                UserRepository.userId.toInt(),
                UserRepository.user?.nickname ?: "",
                "快速创建",
                data.content,
            )
            ToastUtils.showLong(MainApplication.application.getString(R.string.str_recruitment_started))
            MainThread.postDelayed({
                scrollListToTop()
                expandMineCard(0)
                headerView.findViewById<View>(R.id.line_my_group).visibility = View.VISIBLE
            }, 500)
            MmkvStore.putLong(
                UserRepository.userId,
                "SISTER_GROUP_CRAETE_TIME",
                data.time + data.timestamp * 1000,
            )
        }
    }

    /**
     * Only finishes the refresh when one is running, so calls after a load-more page have no
     * effect.
     */
    fun finishRefresh() {
        if (findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).isRefreshing()) {
            findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).finishRefresh()
        }
    }

    fun hideRecruitViews() {
        headerView.findViewById<View>(R.id.recriut_sister_time).visibility = View.GONE
        headerView.findViewById<TextView>(R.id.tv_recruit_sister_down).visibility = View.GONE
    }

    /**
     * Resets the title fade. If the first row, the header, is already fully visible, a
     * pull-to-refresh is triggered instead, which reloads page 1; otherwise the list jumps to the
     * top without reloading.
     */
    fun scrollListToTop() {
        findViewById<ImageView>(R.id.iv_title_background_sister).alpha = 0f
        val layoutManager =
            (findViewById<RecyclerView>(R.id.rv_sister_list).layoutManager as LinearLayoutManager)
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            findViewById<TSmartRefreshLayout>(R.id.rv_smart_refresh).autoRefresh()
        } else {
            findViewById<RecyclerView>(R.id.rv_sister_list)?.scrollToPosition(0)
        }
    }

    /**
     * A failed load ends any refresh, marks load-more as failed, then closes the screen.
     */
    fun onLoadFail() {
        finishRefresh()
        adapter?.loadMoreFail()
        finish()
    }

    fun finishActivity() {
        finish()
    }

    fun onRecruitStateChanged() {
        // 无需处理
    }

    /**
     * A pull-down always restarts from page 1, which makes onGroupListLoaded replace the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        presenter?.getSisterList()
    }

    /**
     * On page 1, myGroup is taken from the response and the list is replaced. With from 1, a
     * missing group hides the card and checks for an expired creation, while a present group is
     * bound and shown. With any other from, the creation is treated as failed when the group has
     * at most one member, or when it is missing, because a missing count counts as 0. Later pages
     * only append. Both then take pageNum and isEnd from the response.
     */
    fun onGroupListLoaded(data: RecruitSisterGroupBean, from: Int) {
        if (pageNum == 1) {
            finishRefresh()
            myGroup = data.myGroup
            if (from == 1) {
                if (data.myGroup == null) {
                    headerView.findViewById<ConstraintLayout>(R.id.cl_sister_mine).visibility = View.GONE
                    checkCreateTimeout()
                } else {
                    // myGroup was set to this same value just above, so the countdown started by
                    // bindGroupInfo reads the right group.
                    bindGroupInfo(data.myGroup!!)
                    headerView.findViewById<View>(R.id.line_my_group).visibility = View.VISIBLE
                    headerView.findViewById<ConstraintLayout>(R.id.cl_sister_mine).visibility = View.VISIBLE
                }
            } else {
                if ((data.myGroup?.userCount ?: 0) <= 1) {
                    resetCreateTimer()
                }
            }
            adapter?.setNewInstance(data.groupList)
        } else data.groupList?.let {
            adapter?.addData(it)
        }
        pageNum = data.pageNum
        isEnd = data.isEnd
        // false is passed so the load-more footer stays shown after the last page.
        if (isEnd) {
            adapter?.loadMoreEnd(false)
        } else {
            adapter?.loadMoreComplete()
        }
    }
}
