/*
 * Shows a popup ad: show() sizes the image from the ad's width and height, then loads the cover
 * with Glide into iv_bg. The caller's success or failure callback is posted to the main thread
 * from the Glide listener. On success a countdown is registered with CountdownManager, and it
 * rewrites tv_time on each tick. The one timer instance is unregistered either when the end time
 * passes or when the dialog is dismissed. The view must already be inflated before show() is
 * called, because show() reads mRootView.
 */
package com.sellelin.destiny.module.main.widget

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.module.message.bean.ActivityBean
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.TimeUtils
import com.ixveno.baselibrary.common.ClickUtils

open class AdPopupDialog(act: Activity, cancelable: Boolean = true) : CallbackDialog(act, cancelable) {
    /**
     * Holds the bean passed to the last show() call; the load listener and the countdown read it
     * back.
     */
    open var adBean: ActivityBean? = null
    /**
     * The same timer object is registered in startCountdown and unregistered both in dismiss and
     * at expiry, so those calls must all use this one instance.
     */
    private val timer = CountdownTimer(1000L)

    override fun getLayoutID2(): Int {
        return R.layout.pop_main_ad
    }

    override fun initData() {}

    override fun initViews() {
        super.initViews()
        // The close icon only dismisses; tapping the ad image goes to the onAdClick hook.
        ClickUtils.setClickListener(mRootView.findViewById<ImageView>(ViewIds.iv_close)) { dismiss() }
        ClickUtils.setClickListener(mRootView.findViewById<ImageView>(ViewIds.iv_bg)) { onAdClick() }
    }

    override fun applySize() {
        super.applySize()
        setDimAmount(1f)
    }

    /**
     * Unregistering here stops the countdown callback from touching tv_time after the dialog has
     * closed.
     */
    override fun dismiss() {
        super.dismiss()
        CountdownManager.unregister(timer)
    }

    fun show(bean: ActivityBean, onSuccess:(()->Unit)?, onFailure: (()->Unit)?) {
        adBean = bean
        adBean ?: return

        // If either dimension is zero or negative, the layout's own size is kept, and the division
        // by width below is never reached.
        if (adBean!!.width > 0 && adBean!!.height > 0) {
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            // w is the shorter screen side, so orientation does not change the size.
            val w = screenWidth.takeIf { f -> f < screenHeight } ?: screenHeight
            // For example, w = 1080 gives 1080 * 269 / 375 = 774.72, so the image is 774 px wide.
            val maxWidth = w * 269f / 375f  //最大宽度
            mRootView.findViewById<ImageView>(ViewIds.iv_bg).layoutParams.width = maxWidth.toInt()
            // With that width and a 600x800 ad, 774.72 * 800 / 600 = 1032.96 truncates to a height
            // of 1032.
            mRootView.findViewById<ImageView>(ViewIds.iv_bg).layoutParams.height = (maxWidth * adBean!!.height / (adBean!!.width)).toInt()

            with (mRootView.findViewById<TextView>(ViewIds.tv_time).layoutParams as ConstraintLayout.LayoutParams) {
                // The countdown sits at a fixed fraction, 140/326, of the image height: 1032 * 140
                // / 326 = 443.19, so the top margin is 443.
                topMargin = (mRootView.findViewById<ImageView>(ViewIds.iv_bg).layoutParams.height * 140 / 326f).toInt()
            }
        }


        // With no cover URL, onFailure runs synchronously, and no image load or countdown is
        // started.
        if (adBean!!.coverUrl.isNullOrEmpty()) {
            onFailure?.invoke()
            return
        }

        Glide.with(context).load(adBean!!.coverUrl).listener(object : RequestListener<Drawable> {
            private fun runOnSuccess(onSuccess: (()->Unit)?) {
                onSuccess?.invoke()
            }

            private fun runOnFailure(onFailure: (()->Unit)?) {
                onFailure?.invoke()
            }

            override fun onResourceReady(
                resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The countdown starts only after the image has loaded. Returning false lets Glide
                // set the drawable into iv_bg as usual.
                MainThread.getHandler().post { runOnSuccess(onSuccess) }
                startCountdown(adBean!!)
                return false
            }

            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // On a failed load only onFailure is posted, and tv_time keeps its layout
                // visibility.
                MainThread.getHandler().post { runOnFailure(onFailure) }
                return false
            }
        }).into(mRootView.findViewById<ImageView>(ViewIds.iv_bg))
    }

    /**
     * Runs when the ad image is tapped; it does nothing here and is left for subclasses to
     * override.
     */
    open fun onAdClick() {

    }

    private fun startCountdown(bean: ActivityBean) {
        // A duration of zero or less hides the countdown entirely.
        if (bean.duration <= 0) {
            mRootView.findViewById<TextView>(ViewIds.tv_time).visibility = View.GONE
            return
        }
        CountdownManager.register(timer) {
            // duration is read as an end time in seconds and compared with the current epoch
            // milliseconds. If that end time is 5 seconds away, temp is 5000.
            var temp = bean.duration * 1000L - System.currentTimeMillis()
            if (temp < 0L) {
                // Once the end time has passed, the ticks stop and the last text shown stays on
                // screen.
                CountdownManager.unregister(timer)
                return@register
            }

            var text = TimeUtils.formatLongToTimeStr(temp)
            showCountdownText(text)
        }

    }

    private fun showCountdownText(text: String) {
        mRootView.findViewById<TextView>(ViewIds.tv_time).visibility = View.VISIBLE
        mRootView.findViewById<TextView>(ViewIds.tv_time).text = text
    }
}
