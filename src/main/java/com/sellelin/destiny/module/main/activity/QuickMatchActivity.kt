/*
 * Runs the quick-match waiting screen with three independent drivers started in initView. A
 * ValueAnimator circles the search icon, a java.util.Timer animates trailing dots on the tip text,
 * and a CountdownManager tick swaps the tip text as search time grows. The dot timer and the tick
 * both rebuild the tip from the shared searchTip and dots fields, so either one shows the other's
 * latest value. onDestroy stops all three.
 */
package com.sellelin.destiny.module.main.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.utils.CountdownManager
import com.sellelin.destiny.utils.CountdownTimer
import app.resources.ViewIds
import java.util.Timer
import java.util.TimerTask

/**
 * The tip text is built by string concatenation in several places, which this annotation allows.
 */
@SuppressLint("SetTextI18n")
class QuickMatchActivity : BaseActivity<QuickMatchActivityBinding>() {
    private var searchAnimator: ValueAnimator? = null
    private var tipTimer: Timer? = null
    private var searchStartTime: Long = 0L // 记录开始搜索的时间
    /**
     * Lazy creation gives register and unregister the same instance.
     */
    private val pollConfig: CountdownTimer by lazy { CountdownTimer(1000, android.os.SystemClock.elapsedRealtime(), 0L, Int.MAX_VALUE, false, false, false, 0L, 0) }

    private var dots = ""
    private var searchTip = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_quick_match
    }

    override fun createPresenter(): QuickMatchActivityBinding {
        return QuickMatchActivityBinding()
    }

    override fun initEnv() {
        ImmersionBar.with(this).init()
    }

    override fun initData() {
        searchTip = getString(R.string.str_match_search_tip_1)
    }

    override fun initView() {
        startIconAnimation()
        startTipTimer()
        startPolling()
    }

    override fun afterInit() {

    }

    /**
     * Moves the search icon along a circular path, one loop per second.
     */
    private fun startIconAnimation() {
        // The circle is centred on the origin, so the icon moves up to 20 px either side of its
        // layout position.
        val radius = 20f // Radius of the circular path

        val path = Path().apply {
            addCircle(0f, 0f, radius, Path.Direction.CW) // Center point coordinates
        }

        val pathMeasure = PathMeasure().apply {
            setPath(path, false)
        }

        val pathLength = pathMeasure.length
        val currentPosition = FloatArray(2)

        // The animated value is a distance along the path, from 0 to about 125.7 for a radius of
        // 20.
        val animator = ValueAnimator.ofFloat( 0f, pathLength).apply {
            duration = 1000 // 1 second
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Turns the distance into x and y on the circle, which become the icon's
                // translation.
                pathMeasure.getPosTan(value, currentPosition, null)
                findViewById<ImageView>(ViewIds.iv_search).translationX = currentPosition[0]
                findViewById<ImageView>(ViewIds.iv_search).translationY = currentPosition[1]
            }
        }
        animator.start()
        searchAnimator = animator
    }
    private fun startTipTimer() {
        tipTimer = Timer()
        // Runs with no delay and then every 600 ms on the timer's background thread, so the view
        // update is posted to the UI thread.
        tipTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Cycle through ".", "..", "..."
                    dots = when (dots.length) {
                        1 -> ".."
                        2 -> "..."
                        else -> "."
                    }
                    findViewById<TextView>(ViewIds.tv_search_tip).text = "${searchTip}${dots}"
                }
            }
        }, 0, 600) // 每隔 600 毫秒执行一次
    }

    private fun startPolling() {
        // Keeps the first start time if this runs again, so the elapsed time is not reset.
        if (searchStartTime == 0L) {
            searchStartTime = System.currentTimeMillis()
        }
        CountdownManager.register(pollConfig) {
            val elapsedMillis = System.currentTimeMillis() - searchStartTime
            // Before 15 s the first tip stays, from 15 s to under 30 s the second is shown, and
            // from 30 s the third. For example, 20000 ms elapsed gives tip 2. Every tick in a band
            // rewrites the text.
            when  {
                elapsedMillis >= 15000 && elapsedMillis < 30000 -> {
                    searchTip = getString(R.string.str_match_search_tip_2)
                    findViewById<TextView>(ViewIds.tv_search_tip).text = "${searchTip}${dots}"
                }
                elapsedMillis >= 30000 -> {
                    searchTip = getString(R.string.str_match_search_tip_3)
                    findViewById<TextView>(ViewIds.tv_search_tip).text = "${searchTip}${dots}"
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation, the timer and the poll so none updates views after destroy.
        searchAnimator?.cancel()
        tipTimer?.cancel()
        CountdownManager.unregister(pollConfig)
    }
}
