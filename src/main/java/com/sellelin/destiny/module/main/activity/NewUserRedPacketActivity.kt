/*
 * Hosts the new-user red packet screen: it reads an activity ID from the launch intent, adds
 * NewUserRedPacketFragment to the container and listens for the bean that fragment delivers. Each
 * delivered bean is kept as pendingBean, its rose count is shown in the title area and a join
 * request is sent for the same activity ID. While a bean is pending, back and close go through
 * RedPacketDisappearPopup, and the screen closes only after its confirm callback. Launch through
 * start so the ID extra is set.
 */
package com.sellelin.destiny.module.main.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.main.widget.RedPacketDisappearPopup
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO
import com.sellelin.destiny.module.tabmain.fragment.NewUserRedPacketFragment
import com.ixveno.baselibrary.common.ClickHelper
import com.ixveno.baselibrary.common.LoadingView
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.net2.NetRequestHelper
import app.resources.ViewIds
import app.message.api.TimerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
* 新人红包界面
* */
class NewUserRedPacketActivity : BaseActivity<ApiPresenter<LoadingView>>() {

    companion object {
        private const val EXT_ACT_ID = "EXT_ACT_ID"
        /**
         * Puts the ID under EXT_ACT_ID, the key initData reads it back from.
         */
        fun start(context: Context, activityID: String) {
            val intent = Intent(context, NewUserRedPacketActivity::class.java)
            intent.putExtra(EXT_ACT_ID, activityID)
            context.startActivity(intent)
        }
    }

    var pendingBean: MMListBaseBean<MainAccostRoomBO>? = null
    private var pollConfig = CountdownTimer(1000L)

    override fun getLayoutId(): Int {
        return R.layout.act_new_user_red_packet
    }

    override fun createPresenter(): ApiPresenter<LoadingView>? {
        return null
    }

    override fun initEnv() {
        ImmersionBar.with(this).init()
        // 设置标题的topMargin
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The safe cast leaves params null when the title is not in a ConstraintLayout, and then
        // no margin is applied.
        val params = findViewById<TextView>(ViewIds.tv_title).layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = statusBarHeight
    }

    override fun initData() {
        // A missing extra becomes an empty string, which is still passed to the fragment and later
        // to join.
        val activityID = intent.getStringExtra(EXT_ACT_ID) ?: ""
        val fragment = NewUserRedPacketFragment.newInstance(activityID)
        fragment.parentFragment
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fl_container, fragment, NewUserRedPacketFragment::class.java.simpleName)
        ft.commit()
        // The listener may fire more than once, and each call replaces pendingBean, refreshes the
        // rose count and sends another join request.
        fragment.setListener {
            pendingBean = it
            findViewById<TextView>(ViewIds.tv_rose_count).text = it.roseCount.toString()
            join(activityID)
        }
    }

    override fun initView() {
        val ivClose = findViewById<ImageView>(ViewIds.iv_close)
        ClickHelper.clickListener(ivClose) {
            onBackPressed()
        }
    }

    /**
     * The close icon also lands here. With no bean yet the screen closes at once, otherwise
     * closing waits for the popup's confirm callback.
     */
    override fun onBackPressed() {
        val bo = pendingBean

        if (bo == null) {
            super.onBackPressed()
            return
        }
        // 弹出气泡显示确认
        val popup = RedPacketDisappearPopup(this)
        // The distance in milliseconds from now to bo.duration times 1000 is divided by 3600000
        // and truncated, so a target 7,200,000 ms ahead shows 2 and anything under an hour shows
        // 0.
        popup.updateCountdownText(((bo.duration * 1000 - System.currentTimeMillis())/3600_000).toInt())
        popup.showAtCenter()
        popup.setOnKnowCallback {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Takes pollConfig out of CountdownManager once the screen finishes.
        CountdownManager.unregister(pollConfig)
    }


    /**
     * 参加新人活动红包
     */
    private fun join(activityID: String) {
        val params = HashMap<String, Any>()
        params["activityID"] = activityID
        // The request runs on a fresh IO scope with a SupervisorJob. Its result and completion
        // handlers are empty and the error toast is overridden to do nothing.
        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            { ApiClient.service(TimerApi::class.java).joinActivity(ApiClient.requestBody(params = params)) },
            { },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                }
            },
            { },
        )
    }
}
