/*
 * Shows a red-packet dialog whose open button spins while a request to open the packet runs, then
 * reveals the amount or resets for another try. A tap on the open button starts an endless Y-axis
 * flip and sends the request. The response is held back until at least openDelayMillis after the
 * tap. A result sets opened and cancels the spin, and the spin's end listener runs the reveal
 * animation only when opened is true. A missing bean or an error clears opened and opening, so the
 * button can be tapped again.
 */
package com.sellelin.destiny.module.main.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.resources.ViewIds
import app.analytics.event.PaymentEvents
import app.message.api.TimerApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.helper.UserRepository
import app.net2.NetRequestHelper
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.module.message.bean.RedPacketBean
import com.sellelin.destiny.utils.SoundPlayer
import com.ixveno.baselibrary.common.ClickUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.roundToInt

open class NormalRedPacketPop(
    private val activityID: String,
    private val activityName: String,
    val type: Int,
    act: Activity,
) : CallbackDialog(act, false) {

    /**
     * Built on the first tap and reused on later taps; cancelling it is what triggers the reveal
     * check in its end listener.
     */
    private var rotateAnimation: Flip3DAnimation? = null

    /**
     * Slides the opening line's top margin during the reveal; it is created once and started on
     * each reveal.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Set only by a successful result; the spin's end listener reads it to choose between
     * revealing and staying closed.
     */
    private var opened = false

    // True from an open tap until its request fails, so a tap while spinning sends no second request
    private var opening = false

    /**
     * The last successful response; fillRedPacketViews reads its amount, unit and tip.
     */
    private var redPacket: RedPacketBean? = null

    /**
     * The shortest time in milliseconds the spin is shown, so a fast response still shows at least
     * one full 600 ms turn.
     */
    private val openDelayMillis = 600

    override fun getLayoutID(): Int {
        return R.layout.pop_normal_redpacket
    }

    override fun applySize() {
        super.applySize()
        setDimAmount(1f)
    }

    override fun initViews() {
        super.initViews()
        ClickUtils.setClickListener(
            contentView.findViewById<ImageView>(ViewIds.iv_close)
        ) { onCloseClicked() }
        ClickUtils.setClickListener(
            contentView.findViewById<TextView>(ViewIds.iv_open)
        ) { startRotateAnimation(it) }
    }

    protected open fun onCloseClicked() {
        dismiss()
    }

    /**
     * Cancels both animations before the dialog goes, so no listener touches contentView after
     * dismissal.
     */
    override fun dismiss() {
        rotateAnimation?.let { it.cancel() }
        progressAnimator?.let { it.cancel() }
        super.dismiss()
    }

    private fun playOpenSound() {
        // Subclasses can turn this off by overriding isOpenEnabled.
        if (!isOpenEnabled()) {
            return
        }
        SoundPlayer.playSound(R.raw.redpacket_opened)
    }

    protected open fun isOpenEnabled() = true

    private fun startRotateAnimation(view: View) {
        if (opening) return
        opening = true
        // The pivot comes from the tapped view's size on the first tap and is kept for later taps.
        if (rotateAnimation == null) {
            val rotation = Flip3DAnimation(
                0.0f,
                360.0f,
                view.width * 0.5f,
                view.height * 0.5f,
                0.0f,
                Flip3DAnimation.AXIS_Y,
                true
            )
            rotation.duration = 600L
            rotation.interpolator = LinearInterpolator()
            // -1 is Animation.INFINITE and 1 is Animation.RESTART, so the flip keeps turning until
            // showRedPacket or hideRedPacket cancels it.
            rotation.repeatCount = -1
            rotation.repeatMode = 1
            rotation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    // The spin is cancelled once the request finishes; only reveal on success
                    if (isOpened()) {
                        showOpenAnimation()
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            rotateAnimation = rotation
        }
        // Starts the spin before sending the request, so the button turns for the whole wait.
        view.startAnimation(rotateAnimation!!)
        requestOpenRedPacket()
    }

    private fun showOpenAnimation() {
        fillRedPacketViews()
        if (progressAnimator == null) {
            // Runs the top margin from 106 dp down to 68 dp in 300 ms, converted to pixels for
            // this activity.
            progressAnimator =
                ObjectAnimator.ofFloat(
                    AutoSizeUtils.dp2px(activity, 106f).toFloat(),
                    AutoSizeUtils.dp2px(activity, 68f).toFloat()
                ).setDuration(300L)
        }
        progressAnimator?.addUpdateListener { updateLineMargin(it) }
        progressAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The opened views appear only after the line has reached its final margin.
                contentView.findViewById<Group>(ViewIds.group_opened_views).visibility = View.VISIBLE
            }
        })
        progressAnimator?.start()
    }

    // Moves the opening line's top margin to the animated value
    private fun updateLineMargin(animator: ValueAnimator) {
        val view = contentView.findViewById<ImageView>(ViewIds.iv_open_line)
        val lp = contentView.findViewById<ImageView>(ViewIds.iv_open_line).layoutParams
                as ConstraintLayout.LayoutParams
        // Truncates the animated pixel value, for example 250.7 becomes 250.
        lp.topMargin = (animator.animatedValue as Float).toInt()
        view.layoutParams = lp
    }

    /**
     * A null bean is treated like a failure and resets the dialog so the user can try again.
     */
    fun onRedPacketResult(bean: RedPacketBean?) {
        if (bean == null) {
            hideRedPacket()
        } else {
            showRedPacket(bean)
        }
    }

    open fun showRedPacket(redPacketBean: RedPacketBean) {
        // Sets opened before cancelling the spin, because the cancel fires onAnimationEnd, which
        // checks isOpened.
        playOpenSound()
        opened = true
        redPacket = redPacketBean
        rotateAnimation?.cancel()
    }

    private fun fillRedPacketViews() {
        // Stops the spin on the button before hiding it.
        contentView.findViewById<TextView>(ViewIds.iv_open).clearAnimation()
        contentView.findViewById<TextView>(ViewIds.iv_open).visibility = View.GONE
        contentView.findViewById<TextView>(ViewIds.tv_money).text = redPacket?.amountString
        contentView.findViewById<TextView>(ViewIds.tv_money_unit).text = redPacket?.unit ?: ""
        contentView.findViewById<TextView>(ViewIds.tv_tips).text = redPacket?.tip ?: ""
    }

    protected fun isOpened(): Boolean {
        return opened
    }

    override fun initData() {
        // Posted, so the text is set on a later main-loop pass and not inside initData.
        contentView.post { setContentText() }
    }

    private fun setContentText() {
        contentView.findViewById<TextView>(ViewIds.tv_content).text = activityName
    }

    private fun reportOpenEvent(bean: RedPacketBean?, i: Int) {
        if (bean == null) return
        try {
            var amount = 0
            var money = 0
            var content = ""
            // Maps the request type to an event label; types 1 and 4 and any unlisted type keep an
            // empty label.
            when (i) {
                1 -> content = ""
                2 -> content = "完成真人认证"
                3 -> content = "完成实名认证"
                4 -> content = ""
                5 -> content = "完善交友心声"
                6 -> content = "完善基本信息"
                7 -> content = "完善其他信息"
            }
            val gender =
                if (UserRepository.instance.user?.gender == "") "" else ""
            val nickname =
                if (UserRepository.instance.user?.nickname == "") "" else UserRepository.instance.user?.nickname?:""
            // The amount is sent in hundredths, so 1.5 becomes 150 and money 0. When the user's
            // gender is empty, amount is 0 and money is the whole part, 1.
            amount =
                if (UserRepository.instance.user?.gender == "") 0 else (bean.amount * 100).roundToInt()
            money =
                if (UserRepository.instance.user?.gender == "") bean.amount.toInt() else 0
            PaymentEvents.INSTANCE.income(
                UserRepository.instance.userId.toInt(),
                gender,
                nickname,
                0,
                "",
                "",
                amount,
                money,
                "",
                content,
                null
            )
        } catch (e: Exception) {
        }
    }

    // Runs result no sooner than openDelayMillis after startTime
    fun waitMinimumAndRun(startTime: Long, result: () -> Unit) {
        val now = System.currentTimeMillis()
        val openedTime = now - startTime
        // For example, with a 200 ms response the result is posted 400 ms later. With a 900 ms
        // response it runs at once, on the thread that delivered the response.
        if (openedTime < openDelayMillis) {
            contentView.postDelayed({ result() }, openDelayMillis - openedTime)
        } else {
            result()
        }
    }

    open fun requestOpenRedPacket() {
        // Taken before the request, so the minimum wait counts from the tap and not from the
        // response.
        val startOpenTime = System.currentTimeMillis()
        val map = HashMap<String,Any>()
        map["activityID"] = activityID
        map["type"] = type
        val job = SupervisorJob()
        // The request runs on an IO-dispatched scope with a new SupervisorJob for each call.
        NetRequestHelper.requestData(
            CoroutineScope(job + Dispatchers.IO),
            {
                ApiClient.instance.run {
                    request(TimerApi::class.java).openRedPacket(
                        buildRequestBody(
                            map
                        )
                    )
                }
            },
            {
                waitMinimumAndRun(startOpenTime) { onRedPacketResult(it) }
                // Reported at once with the raw response, without waiting for the minimum delay.
                reportOpenEvent(it,type)
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, originalData: Any?) {
                    super.showErrorToast(code, msg, originalData)
                    // The toast is shown first, and the reset waits out the same minimum spin time
                    // as a success.
                    waitMinimumAndRun(startOpenTime) { hideRedPacket() }
                }
            }, {}
        )
    }

    open fun hideRedPacket() {
        // Clears opened before the cancel, so the spin's end listener does not reveal.
        opened = false
        // Clearing opening lets the next tap on the button start a fresh spin and request.
        opening = false
        rotateAnimation?.cancel()
    }

}
