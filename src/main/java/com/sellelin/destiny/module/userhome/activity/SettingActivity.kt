/*
 * Builds a settings screen from three menu lists plus a header that holds a task-center entry and
 * an auto-scrolling list of unfinished tasks, and routes taps on rows to other screens, cache
 * clearing, web pages or the app update flow. Each row is a Triple of item id, title string
 * resource and whether to show an arrow; the presenter supplies the rows, and click listeners pass
 * the id to onMenuItemClick or handle it inline. Update progress is held in versionState, progress
 * and isDownloading; the download callbacks and row clicks change these and then redraw position 2
 * of the third list, where bindItem turns them into text and a progress value. Red dots live in
 * dotItems, and every change to them redraws the second list and posts whether any dot remains.
 */
package com.sellelin.destiny.module.userhome.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.WebUrls
import app.helper.AppUpdater
import app.helper.RtcTipHelper
import app.helper.UserRepository
import app.userhome.presenter.SettingPresenter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.CleanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.activity.AuthenticationActivity
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.mine.activity.FeedbackActivity
import com.sellelin.destiny.module.mine.activity.PersonalDecorationActivity
import com.sellelin.destiny.module.mine.activity.RoseSettingActivity
import com.sellelin.destiny.module.mine.adapter.RealPeopleAdapter
import com.sellelin.destiny.module.mine.view.AutoPollRecyclerView
import com.sellelin.destiny.module.taskCenter.activity.TaskCenterActivity
import com.sellelin.destiny.module.version.view.DownLoadProgressView
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.sellelin.destiny.utils.MmkvStore
import com.tencent.mmkv.MMKV
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.resources.ViewIds
import java.math.BigDecimal

@SuppressLint("NotifyDataSetChanged", "SameParameterValue")
class SettingActivity: BaseActivity<SettingPresenter>() {
    /**
     * Last download percentage reported by onNewVersionDownloadProgressChange; reset to 0 on
     * failure, success, cancel or a failed check.
     */
    private var progress: Int = 0
    /**
     * False right after a download is started from a tap and true once the first progress callback
     * arrives; bindItem uses it to pick which progress value to show while in state 200003.
     */
    var isDownloading: Boolean = false
        private set
    private var headerView: View? = null
    private var pollRecyclerView: AutoPollRecyclerView? = null
    private var taskCenterLayout: ConstraintLayout? = null
    private var inCompleteTaskAdapter: RealPeopleAdapter? = null
    /**
     * Set by clearCache so that the next bind of item 19 shows "0.0M"; bindItem resets it right
     * after that one use.
     */
    private var isClearedCache = false
    /**
     * When true, the next bind of the version row in state 200001 shows the continue text instead
     * of update, and then resets to false.
     */
    private var isClickUpdate = false
    // 200001 can download, 200002 download failed or stopped, 200003 downloading, 200004 ready to install, 200005 no new version
    private var versionState = 200001
    /**
     * Ids of rows that show a red dot; kept free of duplicates by addDot.
     */
    private var dotItems: MutableList<Int> = java.util.ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_setting
    override fun createPresenter(): SettingPresenter  = SettingPresenter()

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Gives the status and navigation bars the page's background colour with dark status icons.
     */
    override fun initEnv() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.c_F8F9FC)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.c_F8F9FC)
            .fitsSystemWindows(true)
            .init()
    }

    @SuppressLint("StringFormatInvalid")
    override fun initView() {
        // Must run before afterInit, which looks up the task-center view inside the header
        // inflated here; if the header were missing, that click would silently not be set.
        initAdapter()
        tv_local_version.text = "Night Chat: " + "4.3.0"
    }

    override fun initData() {
        // Runs before loadTaskList so the version row starts in the state matching any saved
        // download.
        checkDownloadState()
        loadTaskList()
    }


    override fun afterInit() {
        super.afterInit()

        ClickUtils.clickWithTrigger(iv_back) { onBackPressed() }

        ClickUtils.clickWithTrigger(tv_login_exit) {
            // Returns before the popup is shown when RtcTipHelper reports a block for this case,
            // so logout cannot be started then.
            if(RtcTipHelper.instance.isBlocked(3))return@clickWithTrigger
            // ConfirmPopup is a Java class: its arguments go in order (title, content, left
            // action, right action, lines).
            ConfirmPopup(
                this, true, null, null, null, null,
                getString(R.string.str_is_exit_login), null, null, null, null,
                MainApplication.getInstance().getString(R.string.str_cancel), null, null, null, true, null,
                MainApplication.getInstance().getString(R.string.str_ensure), null, null, null, true,
                LogoutAction, null, null
            ).showAtCenter()
        }

        // The task-center view is hidden for female users by initAdapter, but its click handler is
        // still attached.
        taskCenterLayout?.findViewById<View>(R.id.item_task)?.let { itemTask ->
            ClickUtils.clickWithTrigger(itemTask) {
                TaskCenterActivity.launcher.start(this)
            }
        }
        // Row id 1 opens authentication and id 4 opens personal decoration; other ids in this list
        // do nothing on tap.
        firstAdapter.setOnItemClickListener { _, _, position ->
            when (firstAdapter.data[position].first) {
                1 -> AuthenticationActivity.Companion.start(this)
                4 -> PersonalDecorationActivity.companion.start(this)
            }
        }

        // Every id goes to onMenuItemClick first; ids 8 and 10 then get extra handling here, with
        // 8 also clearing its red dot.
        secondAdapter.setOnItemClickListener { _, _, position ->
            onMenuItemClick(secondAdapter.data[position].first)
            when (secondAdapter.data[position].first) {
                8 -> {
                    removeDot(8)
                    FeedbackActivity.start(this)
                }
                10 -> RoseSettingActivity.companion.start(this)
            }
        }
        thirdAdapter.setOnItemClickListener { _, _, position ->
            onMenuItemClick(thirdAdapter.data[position].first)
        }
    }

    /**
     * First list: unlike the other two, it has a header view, so its divider check subtracts
     * headerLayoutCount from the adapter position.
     */
    private val firstAdapter =
        object: BaseQuickAdapter<Triple<Int, Int, Boolean>, BaseViewHolder>(R.layout.rv_setting_item) {
            override fun convert(holder: BaseViewHolder, item: Triple<Int, Int, Boolean>) {
                holder.setText(R.id.tv_title_menu, getString(item.second))
                // Hides the divider under the last row; with one header and three rows, the last
                // row has adapterPosition 3, and 3 - 1 == 3 - 1 hides it.
                holder.getView<View>(R.id.line).setVisibility(if (holder.adapterPosition - headerLayoutCount == data.size - 1) View.GONE else View.VISIBLE)
                holder.setGone(R.id.iv_arrow, !item.third)
                holder.setVisible(R.id.view_dot, dotItems.contains(item.first))
            }
        }

    private val secondAdapter =
        object: BaseQuickAdapter<Triple<Int, Int, Boolean>, BaseViewHolder>(R.layout.rv_setting_item) {
            override fun convert(holder: BaseViewHolder, item: Triple<Int, Int, Boolean>) {
                // No header in this list, so the adapter position is compared to the last data
                // index directly.
                holder.getView<View>(R.id.line).visibility = if (holder.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
                holder.setVisible(R.id.view_dot, dotItems.contains(item.first))
                bindItem(holder, item)
            }
        }

    private val thirdAdapter =
        object: BaseQuickAdapter<Triple<Int, Int, Boolean>, BaseViewHolder>(R.layout.rv_setting_item) {
            override fun convert(holder: BaseViewHolder, item: Triple<Int, Int, Boolean>) {
                holder.getView<View>(R.id.line).visibility = if (holder.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
                // Rows of the third list never show a red dot, even when their id is in dotItems.
                holder.setGone(R.id.view_dot, true)
                bindItem(holder, item)
            }
        }

    /**
     * Marks the download as running with a real percentage, so bindItem's 200003 branch shows this
     * value instead of keeping the view's current one.
     */
    fun onNewVersionDownloadProgressChange(progress: Int) {
        versionState = 200003
        isDownloading = true
        this.progress = progress
        // Only position 2 of the third list is redrawn; the version row is refreshed by these
        // callbacks only when it sits at that index.
        thirdAdapter.notifyItemChanged(2)
    }

    fun onNewVersionDownloadProgressFail() {
        versionState = 200002
        this.progress = 0
        thirdAdapter.notifyItemChanged(2)
    }

    fun onNewVersionDownloadProgressSuccess() {
        versionState = 200004
        this.progress = 0
        thirdAdapter.notifyItemChanged(2)
    }

    /**
     * Binds the parts shared by the second and third lists: title, arrow, then extras for item ids
     * 13 (masked phone), 19 (cache size) and 15 (version and download state).
     */
    private fun bindItem(holder: BaseViewHolder, item: Triple<Int, Int, Boolean>) {
        holder.setText(R.id.tv_title_menu, getString(item.second))
        holder.setGone(R.id.iv_arrow, !item.third)
        val user = UserRepository.instance.getUser()
        // With no phone saved, the phone text and its visibility are left as the layout set them.
        if (!user?.phone.isNullOrEmpty()) {
            holder.setText(R.id.tv_phone_num, maskPhone(UserRepository.instance.getUser()?.phone))
            holder.setGone(R.id.tv_phone_num, item.first != 13)
        }
        holder.setGone(R.id.tv_cache, item.first != 19)
        if (item.first == 19) {
            holder.setText(R.id.tv_cache, getCacheStr(isClearedCache))
            isClearedCache = false
        }
        if(item.first == 15) {
            // value is true only when a newer version is offered, and it controls whether the
            // version text, the new-version image and the progress view are shown.
            val hasNewVersion = AppUpdater.instance.getNewVersionInfo()
            val value = if (hasNewVersion == null) false else hasNewVersion.versioncode > 109
            holder.setGone(R.id.tv_check_new_version, value)
            holder.setText(R.id.tv_check_new_version, "4.3.0")
            holder.setGone(R.id.tv_new_version_img, !value)
            holder.setGone(R.id.progress, !value)
            // With no newer version, the row stays in state 200005, which makes taps on item 15 do
            // nothing.
            if (!value) {
                versionState = 200005
                return
            }
            val progressView = holder.getView<DownLoadProgressView>(R.id.progress)
            // Maps the state to progress and label: 200001 shows update (or continue right after
            // checkDownloadState set isClickUpdate), 200002 shows continue, and 200004 shows
            // install.
            when (versionState) {
                200001 -> {
                    progressView.setProgress(progress)
                    progressView.setText(if(!isClickUpdate)getString(R.string.str_update) else getString(R.string.str_continue))
                    isClickUpdate = false
                }
                200002 -> {
                    progressView.setProgress(progress)
                    progressView.setText(getString(R.string.str_continue))
                }
                // Before the first progress callback, isDownloading is false, so a redraw keeps
                // the bar where it already is instead of jumping to the stored value.
                200003 -> progressView.setProgress(if(isDownloading)progress else progressView.getmProgress())
                200004 -> {
                    progressView.setProgress(progress)
                    progressView.setText(getString(R.string.str_install))
                }
            }
        } else {
            holder.setGone(R.id.tv_check_new_version, true)
            holder.setGone(R.id.tv_new_version_img, true)
            holder.setGone(R.id.progress, true)
        }
    }

    // Replaces the middle three characters of the phone number with a single "*"
    private fun maskPhone(phone: String?): String {
        if (phone == null) return ""
        // Example: for "12345678901" the length is 11, middle is 5, and the range 4 until 7
        // removes "567", giving "1234*8901".
        val middle = phone.length / 2
        return phone.replaceRange(middle - 1, middle + 2, "*")
    }

    private fun initAdapter() {
        // The header is attached to the first list only, after its rows are set.
        headerView = View.inflate(this, R.layout.main_setting_head_item, null)
        pollRecyclerView = headerView?.findViewById(R.id.rv_real_people)
        taskCenterLayout = headerView?.findViewById(R.id.task_center)
        // Female users see neither the task-center entry nor the whole first list.
        taskCenterLayout?.visibility = if (UserRepository.instance.getUser()?.isFeMale == true) View.GONE else View.VISIBLE
        rv_first_list.adapter = firstAdapter
        rv_second_list.adapter = secondAdapter
        rv_third_list.adapter = thirdAdapter

        if (UserRepository.instance.getUser()?.isFeMale == true) {
            rv_first_list.visibility = View.GONE
        } else {
            rv_first_list.visibility = View.VISIBLE
        }
        firstAdapter.setList(presenter?.getFirstItems())
        firstAdapter.addHeaderView(headerView!!)
        setupLayoutManager()
        secondAdapter.setList(presenter?.getSecondItems())
        thirdAdapter.setList(presenter?.getSettingItems())
        rv_third_list.visibility = View.VISIBLE
    }

    /**
     * Restores the version row after a restart: with no saved APK path it starts fresh in 200001,
     * and with a saved APK whose stored version code equals the offered one it goes straight to
     * 200004.
     */
    private fun checkDownloadState() {
        val encode = MMKV.defaultMMKV()?.decodeString("kv_apk_download_path", "")
        // The fresh start also sets isClickUpdate, so the first bind of the version row shows the
        // continue label.
        if (encode.isNullOrEmpty()) {
            versionState = 200001
            progress = 0
            isClickUpdate = true
            thirdAdapter.notifyItemChanged(2)
        } else {
            isClickUpdate = false
            val versionCode = AppUpdater.instance.getNewVersionInfo()?.versioncode
            val codeInMMKV = MMKV.defaultMMKV()?.decodeInt("kv_apk_version_code", 0)
            // When the codes differ, versionState keeps its current value and the row is not
            // redrawn.
            if (versionCode == codeInMMKV) {
                versionState = 200004
                progress = 0
                thirdAdapter.notifyItemChanged(2)
            }
        }
    }


    fun onRefreshTaskList() {
        loadTaskList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the feedback dot comes back as long as the stored flag stays
        // true.
        hideFeedbackDotIfRead()
    }

    private fun loadTaskList() {
        presenter?.loadTaskCenter()
    }

    fun hideTaskList() {
        clearTaskList()
    }

    /**
     * Publishes whether all tasks are finished to MainActivity and over the bus, then either
     * removes the header's task list or refills it.
     */
    fun updateTaskList(allFinished: Boolean, inCompleteTaskList: MutableList<String>) {
        MainActivity.setRedPacketFlag(allFinished)
        BusUtils.post("EVENT_IS_COMPLETE_ALL_TASK", allFinished)
        if (allFinished) {
            clearTaskList()
        } else {
            pollRecyclerView?.visibility = View.VISIBLE
            // Scrolling stops before the data is swapped and restarts only when there are at least
            // two entries, so a single task stays still.
            pollRecyclerView?.stop()
            inCompleteTaskAdapter?.data?.clear()
            if (inCompleteTaskAdapter == null) {
                inCompleteTaskAdapter = RealPeopleAdapter(this, inCompleteTaskList)
            } else {
                inCompleteTaskAdapter?.setData(inCompleteTaskList)
            }
            // Resets the poll view's counter before the adapter is attached again.
            pollRecyclerView?.setN(0)
            pollRecyclerView?.adapter = inCompleteTaskAdapter
            inCompleteTaskAdapter?.notifyDataSetChanged()
            if (inCompleteTaskAdapter?.data?.size?:0 > 1) pollRecyclerView?.start()
        }
    }

    /**
     * Drops the adapter so the next updateTaskList builds a new one.
     */
    private fun clearTaskList() {
        pollRecyclerView?.visibility = View.GONE
        pollRecyclerView?.stop()
        inCompleteTaskAdapter = null
        pollRecyclerView?.adapter = null
    }

    private fun setupLayoutManager() {
        pollRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        pollRecyclerView?.setN(0)
    }

    /**
     * Redraws every row of the third list, not just the version row.
     */
    fun onNewMessageComing() = thirdAdapter.notifyDataSetChanged()

    fun onNewVersionCheckFailed() {
        versionState = 200001
        progress = 0
        thirdAdapter.notifyItemChanged(2)
    }


    /**
     * Clears Glide's memory cache and the app's internal cache, then redraws the third list so
     * item 19 shows "0.0M" once.
     */
    private fun clearCache() {
        isClearedCache = true
        com.bumptech.glide.Glide.get(this).clearMemory()
        CleanUtils.cleanInternalCache()
        ToastUtils.showShort(R.string.str_clean_cache_success)
        thirdAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun getCacheStr(isHasClearCache: Boolean): String {
        // Converts bytes to megabytes with one decimal, rounded half up; 3,250,000 bytes is about
        // 3.099 MB, which becomes "3.1M".
        val bigDecimal = CacheDiskStaticUtils.getCacheSize() / 1024.0 / 1024.0
        var bigDecimalValueStr = BigDecimal(bigDecimal.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        if (isHasClearCache) bigDecimalValueStr = "0.0M"
        return bigDecimalValueStr
    }

    /**
     * Handles ids from both the second and the third list; any id not listed here does nothing.
     */
    fun onMenuItemClick(itemId: Int) {
        when (itemId) {
            19 -> clearCache()
            16 -> CommonWebViewActivity.launch(WebUrls.instance.appendUserParams(WebUrls.instance.getLogoutUrl()))
            17 -> CommonWebViewActivity.launch(WebUrls.instance.getServiceUrlExtra())
            18 -> CommonWebViewActivity.launch(WebUrls.instance.getPrivacyUrl())
            13 -> VerifyBindPhoneActivity.launcher.start(this)
            14 -> SettingMessageNoticeActivity.start(this)
            // Taps on the version row cycle the state: 200001 or 200002 starts a download and
            // moves to 200003, a tap in 200003 cancels it and moves to 200002, and 200004
            // installs.
            15 -> {
                if (versionState == 200005) return
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(R.string.str_tips_not_net)
                    return
                }
                when (versionState) {
                    200001, 200002 -> {
                        AppUpdater.instance.startDownload()
                        versionState = 200003
                        // Until the first progress callback arrives, the bar keeps its current
                        // value rather than the stale progress.
                        isDownloading = false
                        thirdAdapter.notifyItemChanged(2)
                    }
                    200003 -> {
                        AppUpdater.instance.cancelDownload()
                        versionState = 200002
                        this.progress = 0
                        thirdAdapter.notifyItemChanged(2)
                    }
                    200004 -> AppUpdater.instance.installApk()
                }
            }
            20 -> LanguageSettingActivity.start(this)
        }
    }


    /**
     * Adds each id only once, and both redraws the second list and posts the unread flag only when
     * something changed.
     */
    private fun addDot(itemNum: Int) {
        if (dotItems.contains(itemNum)) return
        dotItems.add(itemNum)
        secondAdapter.notifyDataSetChanged()
        refreshUnreadEvent()
    }

    /**
     * Does nothing when the id has no dot, so no event is posted for it.
     */
    private fun removeDot(itemNum: Int) {
        if (dotItems.contains(itemNum)) {
            dotItems.remove(itemNum)
            secondAdapter.notifyDataSetChanged()
            refreshUnreadEvent()
        }
    }



    private fun refreshUnreadEvent() {
        // Posts true while any row still has a dot, so another screen can show or hide its own
        // unread mark.
        BusUtils.post("EVENT_TAB_MINE_UNREAD_UPDATE", dotItems.isNotEmpty())
    }


    /**
     * Despite the name, this only adds the dot to item 8 when the per-user flag MMKV_FEEDBACK is
     * true; the dot is cleared only when item 8 is tapped.
     */
    private fun hideFeedbackDotIfRead() {
        if (MmkvStore.getBoolean(UserRepository.instance.getUserId(), "MMKV_FEEDBACK", false)) {
            addDot(8)
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }


}
/**
 * Each of these properties calls findViewById on every access, so nothing is cached between uses.
 */
private val SettingActivity.tv_local_version: android.widget.TextView get() = findViewById(ViewIds.tv_local_version)
private val SettingActivity.iv_back: View get() = findViewById(ViewIds.iv_back)
private val SettingActivity.tv_login_exit: View get() = findViewById(ViewIds.tv_login_exit)
private val SettingActivity.rv_first_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(ViewIds.rv_first_list)
private val SettingActivity.rv_second_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(ViewIds.rv_second_list)
private val SettingActivity.rv_third_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(ViewIds.rv_third_list)
