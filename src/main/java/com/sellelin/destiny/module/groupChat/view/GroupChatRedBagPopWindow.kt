/*
 * Shows a full-screen popup for a group red packet and runs its opening. showRedBag fills in the
 * sender and picks the controls by status. A tap on the open button starts an endlessly repeating
 * Y-axis flip and sends the open request, and the result is applied only after at least one flip
 * period. The opening flag is shared between the request callbacks and the animation listener, and
 * it decides whether cancelling the flip re-reads the packet state or just stops the spin. The
 * status and the returned bean are kept in fields so the end-of-animation step can redraw the
 * popup or move on to the detail screen.
 */
package com.sellelin.destiny.module.groupChat.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.groupChat.activity.GroupRedBagDetailActivity
import com.sellelin.destiny.module.groupChat.bean.ClickRedBagBean
import com.sellelin.destiny.module.main.widget.Flip3DAnimation
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.TimeUtils
import com.sellelin.destiny.utils.image.ImageLoader
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.TBasePopupWindow
import app.groupchat.api.RedPacketApi
import app.net.ApiClient
import app.net2.NetRequestHelper
import app.resources.ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * onRedBagClick receives the bean returned by the open request, but only once the minimum spin
 * time has passed.
 */
class GroupChatRedBagPopWindow(
    act: Activity, val onRedBagClick: ((bean: ClickRedBagBean?) -> Unit)?
) : TBasePopupWindow(act) {
    /**
     * Identifies the packet for the open request and the detail screen; it stays 0 until
     * showRedBag sets it.
     */
    private var redPacketId: Int = 0
    /**
     * 1 shows the open button, 2 the detail link with the "slow" text, and 3 the expiry text; any
     * other value hides both controls and leaves the description as it was.
     */
    private var redBagStatus: Int = 0
    /**
     * Expiry time in seconds; it is multiplied by 1000 before formatting.
     */
    private var outTime: Long = 0
    private var redBagBean: ClickRedBagBean? = null
    /**
     * Called at once, without the minimum-duration wait, and only when the returned bean reports
     * isGet.
     */
    var openCallback: ((bean: ClickRedBagBean?) -> Unit)? = null
    private var rotateAnimation: Flip3DAnimation? = null
    /**
     * Set to true only by openStart after a successful response, and the animation listener
     * resolves the packet state only when it is true, so cancelling the flip on an error or with
     * no network just stops the spin.
     */
    private var opening = false
    private var redBagDesc = ""
    /**
     * Milliseconds, used both as one flip period and as the least time before a response is shown.
     */
    private val animDuration = 600
    /**
     * SupervisorJob keeps one failing child from cancelling the scope, and coroutines started in
     * it run on the main thread unless they switch.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    init {
        // Listeners are bound in the constructor, so mRootView must already exist when the base
        // constructor returns.
        bindViews()
    }

    override fun getLayoutID2(): Int = R.layout.popwindow_group_chat_red_bag

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun applySize() {
        super.applySize()
        // Full dim and match-parent size make the popup cover the screen, so a tap on cl_root_view
        // outside the content closes it.
        setDimAmount(1f)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun showAtCenter() {
        super.showAtCenter()
        // The content scales in while the background view fades in.
        val animation = AnimationUtils.loadAnimation(MainApplication.getInstance(), R.anim.pop_enter_scale_200)
        mRootView.findViewById<ConstraintLayout>(ViewIds.cl_red_bag_content).startAnimation(animation)
        val animationBg = AnimationUtils.loadAnimation(MainApplication.getInstance(), R.anim.alpha_in_200)
        mRootView.findViewById<View>(ViewIds.view_red_bag_bg).startAnimation(animationBg)
    }

    override fun dismiss() {
        rotateAnimation?.cancel()
        val animation = AnimationUtils.loadAnimation(
            MainApplication.getInstance(),
            R.anim.alpha_out_300
        )
        // Posting super.dismiss 300 ms later lets the fade-out on the root view play before the
        // window is removed.
        MainThread.postDelayed({ super.dismiss() }, 300)
        mRootView.findViewById<ConstraintLayout>(ViewIds.cl_root_view).startAnimation(animation)
    }

    /**
     * 显示领红包界面
     * @param redPacketId 红包id
     * @param redBagStatus 红包状态
     * @param avatar 头像地址
     * @param nickName 昵称
     * @param redBagDesc 备注
     * @param outTime 失效时间
     */
    fun showRedBag(
        redPacketId: Int,
        redBagStatus: Int,
        avatar: String,
        nickName: String,
        redBagDesc: String,
        outTime: Long
    ) {
        ImageLoader.loadImageWithDefault(
            MainApplication.getInstance(), avatar, mRootView.findViewById<CircleImageView>(ViewIds.iv_avatar)
        )
        mRootView.findViewById<TextView>(ViewIds.tv_nickname).text = "$nickName${
            MainApplication.getInstance().getString(R.string.str_the_redpack)
        }"
        this.redPacketId = redPacketId
        this.redBagStatus = redBagStatus
        this.redBagDesc = redBagDesc
        this.outTime = outTime
        // The controls are refreshed before showAtCenter so the popup appears already showing the
        // right status.
        updateRedBagView()
        showAtCenter()
    }

    /** 绑定监听事件  */
    fun bindViews() {
        ClickUtils.setClickListener(mRootView.findViewById(ViewIds.iv_open)) {
            startRotateAnimation(
                mRootView.findViewById(ViewIds.iv_open)
            )
        }
        ClickUtils.setClickListener(mRootView.findViewById(ViewIds.tv_go_to_detail)) {
            // Reads redPacketId at click time, so it follows the latest showRedBag call.
            GroupRedBagDetailActivity.start(redPacketId)
        }
        ClickUtils.setClickListener(mRootView.findViewById(ViewIds.iv_close_red_bag)) {
            dismiss()
        }
        ClickUtils.setClickListener(mRootView.findViewById(ViewIds.cl_root_view)) { dismiss() }
    }

    /**
     * 添加旋转动画
     */
    private fun startRotateAnimation(view: View) {
        // The flip is built once, on the first tap, and reused afterwards; its pivot comes from
        // the button size at that moment.
        if (rotateAnimation == null) {
            rotateAnimation = Flip3DAnimation(
                0f,
                360f, view.width / 2f, view.height / 2f, 0f,
                Flip3DAnimation.AXIS_Y, true
            )
            rotateAnimation!!.duration = animDuration.toLong()
            rotateAnimation!!.interpolator = LinearInterpolator()
            // With infinite repeats, onAnimationEnd fires only after cancel, so calling cancel is
            // how the code signals that a result has arrived.
            rotateAnimation!!.repeatCount = Animation.INFINITE
            rotateAnimation!!.repeatMode = Animation.RESTART
            rotateAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {

                    if (!opening) {
                        return
                    }
                    // Runs only for a successful response; the bean it reads was stored just
                    // before openStart.
                    resolveRedBagState()
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
        view.startAnimation(rotateAnimation)
        //请求拆红包接口
        openRedPacket()
    }


    /**
     * 请求拆红包接口
     */
    private fun openRedPacket() {
        // Without a network the spin stops at once and the button is never disabled, so the user
        // can tap again.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            opening = false
            rotateAnimation?.cancel()
            return
        }
        // Disabled before the request so repeated taps do not send a second open.
        mRootView.findViewById<ImageView>(ViewIds.iv_open).isEnabled = false
        val startOpenTime = System.currentTimeMillis()
        val params = hashMapOf<String, Any>(
            "redPacketID" to redPacketId,
        )
        NetRequestHelper.requestData(scope, {
            ApiClient
                .createService(RedPacketApi::class.java)
                .open(ApiClient.buildRequestBody(params))
        },
            {

                if (it == null) return@requestData

                redBagBean = it

                // openStart sets opening and cancels the flip, which makes the listener call
                // resolveRedBagState with the bean stored above.
                runAfterMinDuration(startOpenTime) {
                    openStart()
                    onRedBagClick?.invoke(redBagBean)
                }

                if (it.isGet()) {
                    openCallback?.invoke(it)
                }

            },
            fun(
                errorCode: Int,
                errorMessage: String?,
                bean: Any?
            ) {
                // Errors wait for the same minimum time, then re-enable the button, stop the spin
                // without resolving anything, and toast the message.
                runAfterMinDuration(startOpenTime) {
                    openError(errorCode, errorMessage)
                }
            })
    }

    /**
     * 处理最小响应时间：距开始不足动画时长时延迟执行
     */
    fun runAfterMinDuration(startTime: Long, result: () -> Unit) {
        // Example: if the response arrives 250 ms after the tap, duration is 250 and result is
        // posted 350 ms later, 600 ms in total; a response after 800 ms runs at once.
        val duration = System.currentTimeMillis() - startTime
        if (duration < animDuration) {
            MainThread.postDelayed({ result() }, (animDuration - duration))
        } else {
            result.invoke()
        }
    }

    /**
     * 拆弹中...
     */
    private fun openStart() {
        mRootView.findViewById<ImageView>(ViewIds.iv_open).isEnabled = false
        opening = true
        rotateAnimation?.cancel()
    }

    /**
     * 拆弹错误
     */
    private fun openError(errCode: Int, errorMsg: String?) {
        mRootView.findViewById<ImageView>(ViewIds.iv_open).isEnabled = true
        opening = false
        rotateAnimation?.cancel()
        ToastUtils.showShort(errorMsg)
    }

    /**
     * 按红包状态刷新界面
     */
    private fun updateRedBagView() {
        // Both controls are hidden first so each status shows only its own.
        mRootView.findViewById<ImageView>(ViewIds.iv_open).visibility = View.GONE
        mRootView.findViewById<TextView>(ViewIds.tv_go_to_detail).visibility = View.GONE

        when (redBagStatus) {
            1 -> {
                mRootView.findViewById<ImageView>(ViewIds.iv_open).visibility = View.VISIBLE
                mRootView.findViewById<TextView>(ViewIds.tv_red_bag_desc).text = redBagDesc
            }
            2 -> {
                mRootView.findViewById<TextView>(ViewIds.tv_go_to_detail).visibility = View.VISIBLE
                mRootView.findViewById<TextView>(ViewIds.tv_red_bag_desc).apply {
                    text = MainApplication.getInstance()
                        .getString(R.string.str_red_bag_is_slow)
                }

            }
            3 -> {
                mRootView.findViewById<TextView>(ViewIds.tv_red_bag_desc).apply {
                    text = MainApplication.getInstance()
                        .getString(
                            R.string.str_red_bag_is_stale_dated,
                            TimeUtils.getDateFormat(
                                MainApplication.getInstance()
                                    .getString(R.string.time_MMdd_1)
                            ).format(outTime * 1000)
                        )
                }
            }
        }
    }

    /**
     * 拆弹完毕 响应动画结束操作
     */
    private fun resolveRedBagState() {
        // Already claimed by this user: the popup closes and the detail screen opens instead of
        // redrawing.
        if (redBagBean?.isGet() == true) { // 该红包已领取
            dismiss()
            GroupRedBagDetailActivity.start(redPacketId)
            return
        }
        // isGetEnd is checked before isOutTime; if neither is true, the status stays as it was and
        // the view is redrawn unchanged.
        if (redBagBean?.isGetEnd() == true) {
            redBagStatus = 2
        } else if (redBagBean?.isOutTime() == true) {
            redBagStatus = 3
            // A missing or non-numeric outTime from the bean becomes 0.
            outTime = redBagBean?.getOutTime()?.toLongOrNull() ?: 0L
        }
        updateRedBagView()
    }
}
