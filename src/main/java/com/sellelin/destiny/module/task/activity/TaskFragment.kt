/*
 * Shows the task screen: an income summary header above a list of task-type cards, each card
 * holding its own inner task list, a reward button and an animated progress bar. initData,
 * onRefresh and refreshData send the same two requests through the PTask presenter.
 * onTaskDataLoaded and showIncomeInfo take the loaded data: the first keeps the TaskListBean in
 * taskListBean, writes several per-user MmkvStore flags and fills the outer adapter, and the
 * second fills the header. A click on an inner task's button goes to handleItemClick, which checks
 * priority rules against taskListBean. If the rules pass, addNewTab posts an
 * EVENT_MAIN_ADD_NEW_TAB bus event and shows that task's tip in a popup.
 */
package com.sellelin.destiny.module.task.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources.ViewIds
import app.helper.UserRepository
import app.task.presenter.PTask
import app.net.ApiClient

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.base.BasePresenterWrapper
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.bean.TabInfoBean
import com.sellelin.destiny.module.chat.bean.TabSwitchBO
import com.sellelin.destiny.module.mine.activity.MyEarnActivity
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar
import com.sellelin.destiny.module.task.adapter.TaskListAdapter
import com.sellelin.destiny.module.task.bean.TaskInfoBean
import com.sellelin.destiny.module.task.bean.TaskListBean
import com.sellelin.destiny.module.task.bean.TaskTypeList
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.view.CommonTipPopup
import com.noober.background.drawable.DrawableCreator
import com.ixveno.baselibrary.common.ClickHelper

class TaskFragment : BasePresenterWrapper<PTask>() {

    /**
     * Outer adapter, created lazily when initView first touches it. Each row binds one
     * TaskTypeList and builds a fresh TaskListAdapter for its inner RecyclerView on every bind.
     */
    private val tasksAdapter: BaseAdapter<TaskTypeList, BaseViewHolder> by lazy {
        object : BaseAdapter<TaskTypeList, BaseViewHolder>(R.layout.item_task_type) {
            @SuppressLint("Recycle")
            override fun convert(holder: BaseViewHolder, item: TaskTypeList) {
                // Offsets the progress-end view by 10dp, with the sign flipped in RTL layouts so
                // the shift mirrors the layout direction.
                if (ApiClient.isRtlLayout()) {
                    holder.getView<View>(R.id.layout_progress_end).translationX = SizeUtils.dp2px(10f).toFloat()
                } else {
                    holder.getView<View>(R.id.layout_progress_end).translationX = SizeUtils.dp2px(-10f).toFloat()
                }
                holder.setText(R.id.tv_tack_type, item.taskTypeName)
                holder.setText(R.id.tv_title, item.taskTypeTitle)
                holder.setText(R.id.tv_note, item.taskTypeSubTitle)
                holder.setText(R.id.tv_task_reward, item.taskTypeTotalIncome)

                val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view)

                // 该类型下的任务列表
                val taskAdapter = TaskListAdapter()
                // A new inner adapter is attached on every bind, so click listeners and data from
                // a recycled row never carry over.
                recyclerView.adapter = taskAdapter
                taskAdapter.addChildClickViewIds(R.id.tv_button)
                taskAdapter.setOnItemChildClickListener { adapter, _, position ->
                    val taskType = (adapter.recyclerView.parent as View).tag as Int
                    handleItemClick(position, taskType)
                }
                // Only an explicit false enables the claim button with the claim text; any other
                // value shows it disabled with the finished text.
                if (item.hasReward == false) {
                    holder.setEnabled(R.id.tv_button, true)
                    holder.setText(
                        R.id.tv_button,
                        MainApplication.application.getString(R.string.str_get_reward_money)
                    )
                } else {
                    holder.setEnabled(R.id.tv_button, false)
                    holder.setText(
                        R.id.tv_button,
                        MainApplication.application.getString(R.string.str_get_reward_money_finish)
                    )
                }
                // The reward button is hidden while any task of this type has a status other than
                // 2. For example, statuses [2,2,1] hide it, while [2,2,2] or an empty list show
                // it.
                var hasIncompleteTask = false
                item.taskList.forEach {
                    if (it.status != 2) {
                        hasIncompleteTask = true
                    }
                }
                holder.setGone(R.id.tv_button, hasIncompleteTask)

                // Passes the type and the button view to getTaskPrice. When presenter is null the
                // click does nothing.
                ClickHelper.setClickListener(holder.getView<View>(R.id.tv_button), {
                    val mPresenter = presenter
                    mPresenter?.getTaskPrice(
                        item.taskType,
                        holder.getView(R.id.tv_button)
                    )
                })
                taskAdapter.setList(item.taskList)

                // This is the value the inner click handler reads back as the task type, so the
                // outer list order decides which priority rules apply.
                holder.itemView.tag = holder.adapterPosition
                // Below 10% the short label variant is shown and the regular one is hidden. For
                // example, rate 7 shows tv_progress_txt_less, while rate 10 or more shows
                // tv_progress_txt.
                when {
                    (item.taskTypeProcessRate < 10) -> {
                        holder.setGone(R.id.tv_progress_txt_less, false)
                        holder.setGone(R.id.tv_progress_txt, true)
                    }
                    else -> {
                        holder.setGone(R.id.tv_progress_txt_less, true)
                        holder.setGone(R.id.tv_progress_txt, false)
                    }
                }

                // Captures each view's first-seen background before the position-1 branch can
                // replace it, so a recycled view that is later bound at another position gets its
                // original look back.
                val defaultTackTypeBg = defaultBackground(holder.getView(R.id.tv_tack_type))
                val defaultBarBg = defaultBackground(holder.getView(R.id.v_bar))
                // Only the row at adapter position 1 gets the advanced badge and a solid blue bar
                // with 8dp corners; every other row gets its saved default backgrounds.
                if (holder.adapterPosition == 1) {
                    // 高级任务卡片
                    holder.getView<TextView>(R.id.tv_tack_type)
                        .setBackgroundResource(R.drawable.ic_task_advance)

                    val startColor = Color.parseColor("#4299FF")
                    val selectDrawable = DrawableCreator.Builder()
                        .setCornersRadius(SizeUtils.dp2px(8f).toFloat())
                        .setSolidColor(startColor)
                        .build()
                    holder.getView<View>(R.id.v_bar).background = selectDrawable
                } else {
                    holder.getView<View>(R.id.tv_tack_type).background = defaultTackTypeBg
                    holder.getView<View>(R.id.v_bar).background = defaultBarBg
                }

                //进度动画
                val vBarLayoutParams = holder.getView<View>(R.id.v_bar).layoutParams
                // Animates only when the bar is not already as wide as the full track. The target
                // is the track width times the rate percent, so a 300px track at rate 40 gives an
                // end of 120px.
                if (vBarLayoutParams.width != holder.getView<View>(R.id.v_all_bar).layoutParams.width) {
                    val end = (holder.getView<View>(R.id.v_all_bar).layoutParams.width * (item.taskTypeProcessRate / 100.00)).toInt()
                    val animator =
                        ValueAnimator.ofInt((vBarLayoutParams?.width ?: 1) + 1, end).setDuration(400)
                    animator.addUpdateListener {
                        // Each frame writes the new width and sets the layoutParams again so the
                        // bar is laid out anew. Both labels show the percent derived from that
                        // width and truncated: 120 of 300 shows "40%".
                        val animatedValue = it.animatedValue as Int
                        vBarLayoutParams?.width = animatedValue
                        holder.getView<View>(R.id.v_bar).layoutParams =
                            vBarLayoutParams
                        holder.setText(
                            R.id.tv_progress_txt, ((animatedValue * 1.00f) / holder.getView<View>(R.id.v_all_bar).layoutParams.width * 100)
                                .toInt().toString() + "%"
                        )
                        holder.setText(
                            R.id.tv_progress_txt_less, ((animatedValue * 1.00f) / holder.getView<View>(R.id.v_all_bar).layoutParams.width * 100)
                                .toInt().toString() + "%"
                        )
                    }
                    animator.start()
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}

                        // At the end both labels are set to the exact rate, which replaces the
                        // truncated values from the frames.
                        override fun onAnimationEnd(animation: Animator) {
                            holder.setText(
                                R.id.tv_progress_txt,
                                item.taskTypeProcessRate.toString() + "%"
                            )
                            holder.setText(
                                R.id.tv_progress_txt_less,
                                item.taskTypeProcessRate.toString() + "%"
                            )
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationStart(animation: Animator) {}
                    })
                }
                // The bar is hidden entirely at rate 0, whatever width the animation left.
                holder.setGone(R.id.v_bar, (item.taskTypeProcessRate == 0))
            }
        }
    }

    /**
     * The last loaded list. The priority checks, addNewTab and SwitchTabAction read it for
     * priorities and tips, and it stays null until onTaskDataLoaded runs.
     */
    private var taskListBean: TaskListBean? = null
    override fun initView() {
        // The view!! calls here and in the methods below require the fragment's view to exist.
        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recycler_view)

        recyclerView.adapter = tasksAdapter
    }

    override fun createPresenter(): PTask {
        return PTask()
    }

    /**
     * On the first call, stores a one-element array holding the current background under the
     * R.id.v_bar tag key. Later calls return that first-seen drawable even after the background
     * has been replaced. The array wrapper lets a null background be remembered too.
     */
    private fun defaultBackground(view: View): Drawable? {
        val saved = view.getTag(R.id.v_bar) as? Array<*>
            ?: arrayOf(view.background).also { view.setTag(R.id.v_bar, it) }
        return saved[0] as Drawable?
    }

    @SuppressLint("SetTextI18n")
    fun onTaskDataLoaded(data: TaskListBean) {
        this.taskListBean = data//点击判断前置任务

        // When the per-user close flag is true (the default if unset),
        // MMKV_IS_SHOW_MESSAGE_TOP_TASK is set true once task 0 of type 1 has status 2 and is left
        // alone otherwise. When the flag is false, it is forced to false. The !! and the indices
        // require a non-null list with at least two types and a non-empty second task list;
        // otherwise an exception is thrown.
        if (MmkvStore.getBoolean(
                UserRepository.getUserId(),
                "MMKV_IS_SHOW_MESSAGE_TOP_TASK_CLOSE",
                true
            )
        ) {
            val showShowMessageDialog =
                data.taskTypeList!![1].taskList[0].status == 2
            if (showShowMessageDialog) {
                MmkvStore.putBoolean(
                    UserRepository.getUserId(),
                    "MMKV_IS_SHOW_MESSAGE_TOP_TASK",
                    true
                )
            }
        } else {
            MmkvStore.putBoolean(
                UserRepository.getUserId(),
                "MMKV_IS_SHOW_MESSAGE_TOP_TASK",
                false
            )
        }

        if (data.isCompleteNewHandTask()) {//完成新手任务
            // When no tab info is stored, tabInfoBean is null, the != 1 test passes, and null is
            // handed to putObject.
            val tabInfoBean =
                MmkvStore.getObject(
                    UserRepository.getUserId(),
                    "MMKV_MAIN_TAB_INFO"
                ) as TabInfoBean?
            if (tabInfoBean?.defaultTabbarID != 1) {
                tabInfoBean?.defaultTabbarID = 1
                MmkvStore.putObject(
                    UserRepository.getUserId(),
                    "MMKV_MAIN_TAB_INFO",
                    tabInfoBean
                )
            }
        }
        // Once task 2 of type 0 has status 2, MMKV_IS_IMAGE_DYNAMIC is cleared; addNewTab sets it
        // true when that task is started.
        if (this.taskListBean?.taskTypeList?.get(0)?.taskList?.get(2)?.status == 2) {
            MmkvStore.putBoolean(
                UserRepository.getUserId(),
                "MMKV_IS_IMAGE_DYNAMIC",
                false
            )
        }
        // The outer list is replaced only after the flags above are written.
        tasksAdapter.setList(data.taskTypeList)

        //是否开启视频按钮
        val isVideoButtonOpen = data.taskTypeList!![1].taskList[0].status == 2
        MmkvStore.putBoolean(
            UserRepository.getUserId(),
            "KEY_VIDEO_BUTTON_OPEN",
            isVideoButtonOpen
        )
    }

    @SuppressLint("SetTextI18n")
    fun showIncomeInfo(data: TaskInfoBean) {
        // A null income list triggers refreshData to request both again, and the method still goes
        // on to write the header fields. The fixed get(0) to get(3) calls require at least four
        // income entries.
        if (data.incomeList == null) {
            refreshData()
        }
        view!!.findViewById<TextView>(ViewIds.tv_money_num).text =
            data.allIncome.toString()
        view!!.findViewById<TextView>(ViewIds.tv_yesterday_num).text =
            "+" + data.yesterdayIncome.toString()
        view!!.findViewById<TextView>(ViewIds.tv_task_reward_txt_1).text =
            data.incomeList?.get(0)?.name
        view!!.findViewById<TextView>(ViewIds.tv_task_reward_num_1).text =
            "+" + data.incomeList?.get(0)?.amount.toString()

        view!!.findViewById<TextView>(ViewIds.tv_task_reward_txt_2).text =
            data.incomeList?.get(1)?.name
        view!!.findViewById<TextView>(ViewIds.tv_task_reward_num_2).text =
            "+" + data.incomeList?.get(1)?.amount.toString()

        view!!.findViewById<TextView>(ViewIds.tv_task_reward_txt_3).text =
            data.incomeList?.get(2)?.name
        view!!.findViewById<TextView>(ViewIds.tv_task_reward_num_3).text =
            "+" + data.incomeList?.get(2)?.amount.toString()

        view!!.findViewById<TextView>(ViewIds.tv_task_reward_txt_4).text =
            data.incomeList?.get(3)?.name
        view!!.findViewById<TextView>(ViewIds.tv_task_reward_num_4).text =
            "+" + data.incomeList?.get(3)?.amount.toString()
    }

    override fun initData() {
        // Sends the same request pair as onRefresh and refreshData.
        presenter?.getTaskInfo()

        presenter?.getTaskReward()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initListener() {
        // Tapping the money area opens MyEarnActivity, but only while the fragment still has a
        // context.
        ClickHelper.setClickListener(view!!.findViewById<View>(ViewIds.ll_money), {
            context?.let {
                MyEarnActivity.start(
                    it
                )
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    //======================== 优先级处理代码 start ========================
    private class SwitchTabAction(
        private val data: TabSwitchBO,
        private val fragment: TaskFragment,
        private val position: Int
    ) :
        () -> Unit {
        /**
         * Used as the callback passed to femaleAskMatch for task 3 of type 0. It posts the action
         * tab and then shows that task's tip.
         */
        override fun invoke() {
            addTabAndShowTip()
        }

        fun addTabAndShowTip() {
            // Overwrites the name and type set earlier, so the posted tab is the action tab and
            // not a switch tab.
            data.name = MainBottomTabBar.actionTabName
            data.tabType = MainBottomTabBar.actionTabType
            BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", data)
            // Reads the tip from type 0 at the stored position, falling back to an empty string
            // when the list or task is missing.
            fragment.showTipDialog(
                fragment.getTaskListBean()?.taskTypeList?.get(0)?.taskList?.get(
                    position
                )?.tip ?: ""
            )
        }
    }

    /**
     * A task can be started only when every task with a lower priority in the same type has status
     * 2. Type 1 must also first pass a check of every type with a lower taskTypePriority. Any
     * other type value does nothing.
     */
    private fun handleItemClick(position: Int, taskType: Int) {
        when (taskType) {
            0 -> {
                //自己之前的任务是否都做了
                var showDialog = false
                var dialogMessage = ""
                // Compares against the clicked task's priority, or 0 when it is missing, in which
                // case no task counts as earlier. Blockers are listed as the type name plus a
                // 1-based index with a trailing comma; pending tasks at index 0 and 2 give
                // "Name1,Name3,".
                taskListBean?.taskTypeList?.get(taskType)?.taskList?.forEachIndexed { index, taskList ->
                    if (taskList.priority < getTaskListBean()?.taskTypeList?.get(taskType)?.taskList?.get(position)?.priority ?: 0 && taskList.status != 2
                    ) {
                        dialogMessage += (getTaskListBean()?.taskTypeList?.get(taskType)?.taskTypeName + "${index + 1}" + ",")
                        showDialog = true
                    }
                }

                if (!showDialog) {
                    run {
                        addNewTab(position, taskType)
                    }
                } else {
                    // Shows the blocked-task list in the str_no_priority_task text, and the return
                    // ends the handler without adding a tab.
                    CommonTipPopup(ActivityUtils.getTopActivity()).setContent(
                        MainApplication.application
                            .getString(R.string.str_no_priority_task, dialogMessage),
                        MainApplication.application.getString(R.string.str_know)
                    )
                    return
                }
            }
            1 -> {
                //优先级数值更小的任务类型是否都做完了
                var showDialog = false
                var dialogMessage = ""
                // For each type with a smaller taskTypePriority, any task whose status is not 2
                // sets the flag. If that type has hasDynamic true, the flag is reset at index 2,
                // which drops everything up to and including that task. For example, statuses
                // [1,2,2] end false, while [2,2,2,1] end true.
                taskListBean?.taskTypeList?.forEachIndexed { _, taskTypeItem ->
                    if (taskTypeItem.taskTypePriority < getTaskListBean()?.taskTypeList?.get(taskType)?.taskTypePriority ?: 0) {
                        val hasDynamic = taskTypeItem.hasDynamic
                        taskTypeItem.taskList.forEachIndexed { index, taskList ->
                            if (taskList.status != 2) {
                                showDialog = true
                            }
                            //有动态时，到第三个任务重置提示标记
                            if (index == 2 && hasDynamic == true) {
                                showDialog = false
                            }
                        }
                    }
                    // Checked after each type, so the first blocking type shows the general popup
                    // and ends the handler.
                    if (showDialog) {
                        CommonTipPopup(ActivityUtils.getTopActivity()).setContent(
                            MainApplication.application
                                .getString(R.string.str_no_all_priority_task),
                            MainApplication.application.getString(R.string.str_know)
                        )
                        return
                    }
                }

                //同类型中之前的任务是否都做了
                taskListBean?.taskTypeList?.get(taskType)?.taskList?.forEachIndexed { index, taskList ->
                    if (taskList.priority < getTaskListBean()?.taskTypeList?.get(taskType)?.taskList?.get(position)?.priority ?: 0 && taskList.status != 2
                    ) {
                        dialogMessage += (getTaskListBean()?.taskTypeList?.get(taskType)?.taskTypeName + "${index + 1}" + ",")
                        showDialog = true
                    }
                }

                if (!showDialog) {
                    run {
                        addNewTab(position, taskType)
                    }
                } else {
                    CommonTipPopup(ActivityUtils.getTopActivity()).setContent(
                        MainApplication.application
                            .getString(R.string.str_no_priority_task, dialogMessage),
                        MainApplication.application.getString(R.string.str_know)
                    )
                    return
                }
            }
            else -> {

            }
        }
    }

    /**
     * Maps the (type, position) pair to a tab name and type, posts EVENT_MAIN_ADD_NEW_TAB with
     * noSwitch false, and shows the task's tip. Type 0 position 3 hands both steps to
     * SwitchTabAction through the presenter. Unmapped pairs do nothing.
     */
    private fun addNewTab(position: Int, taskType: Int) {
        val data = TabSwitchBO()
        data.noSwitch = false
        when (taskType) {
            0 -> {
                when (position) {
                    0 -> {
                        data.name = MainBottomTabBar.switchTabName
                        data.tabType = MainBottomTabBar.switchTabType
                        BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", data)
                        showTipDialog(
                            taskListBean?.taskTypeList?.get(0)?.taskList?.get(position)?.tip ?: ""
                        )
                    }
                    1 -> {
                        data.name = MainBottomTabBar.switchTabName
                        data.tabType = MainBottomTabBar.switchTabType
                        BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", data)
                        showTipDialog(
                            taskListBean?.taskTypeList?.get(0)?.taskList?.get(position)?.tip ?: ""
                        )
                    }
                    2 -> {
                        data.name = MainBottomTabBar.task_tabName
                        data.tabType = MainBottomTabBar.task_tabType
                        BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", data)
                        showTipDialog(
                            taskListBean?.taskTypeList?.get(0)?.taskList?.get(position)?.tip ?: ""
                        )
                        // Starting task 2 of type 0 turns MMKV_IS_IMAGE_DYNAMIC on;
                        // onTaskDataLoaded turns it off again once that task's status is 2.
                        MmkvStore.putBoolean(
                            UserRepository.getUserId(),
                            "MMKV_IS_IMAGE_DYNAMIC",
                            true
                        )
                    }
                    3 -> {
                        // Nothing is posted here. The event and the tip depend on the presenter
                        // invoking the SwitchTabAction it receives together with the argument 3.
                        presenter?.femaleAskMatch(
                            3,
                            SwitchTabAction(
                                data,
                                this,
                                position
                            )
                        )
                    }
                    else -> {

                    }
                }
            }
            1 -> {
                when (position) {
                    0 -> {
                        data.name = MainBottomTabBar.task_tabName
                        // Type 1 task 0 pairs task_tabName with advanceTaskTabType, unlike type 0
                        // task 2, which uses task_tabType.
                        data.tabType = MainBottomTabBar.advanceTaskTabType
                        BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", data)
                        showTipDialog(
                            taskListBean?.taskTypeList?.get(1)?.taskList?.get(position)?.tip ?: ""
                        )
                    }
                    1 -> {
                        data.name = MainBottomTabBar.switchTabName
                        data.tabType = MainBottomTabBar.switchTabType
                        BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", data)
                        showTipDialog(
                            taskListBean?.taskTypeList?.get(1)?.taskList?.get(position)?.tip ?: ""
                        )
                    }
                    2 -> {
                        data.name = MainBottomTabBar.task_tabName
                        data.tabType = MainBottomTabBar.task_tabType
                        BusUtils.post("EVENT_MAIN_ADD_NEW_TAB", data)
                        showTipDialog(
                            taskListBean?.taskTypeList?.get(1)?.taskList?.get(position)?.tip ?: ""
                        )
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * 弹窗
     */
    fun showTipDialog(title: String) {
        // The popup opens on whatever activity is on top, not necessarily the one hosting this
        // fragment, with a str_know button.
        CommonTipPopup(ActivityUtils.getTopActivity()).setContent(
            title,
            MainApplication.application.getString(R.string.str_know)
        )
    }

    /**
     * Public accessor so SwitchTabAction can read the list kept by onTaskDataLoaded.
     */
    fun getTaskListBean(): TaskListBean? {
        return taskListBean
    }
    //======================== 优先级处理代码 end ========================

    fun onRefresh() {
        // Sends the same two requests as initData and refreshData.
        presenter?.getTaskInfo()
        presenter?.getTaskReward()
    }

    @BusUtils.Bus(tag = "EVENT_REFRESH_TASKFRAGMENT")
    fun refreshData() {
        // Also reached through the EVENT_REFRESH_TASKFRAGMENT bus tag, and from showIncomeInfo
        // when the income list is null.
        presenter?.getTaskInfo()
        presenter?.getTaskReward()
    }
}
