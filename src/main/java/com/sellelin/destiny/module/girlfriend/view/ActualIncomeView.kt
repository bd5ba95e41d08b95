/*
 * A floating badge that shows a formatted income and opens an income popup when tapped. All touch
 * handling happens in dispatchTouchEvent: a down records the start point, a move past the touch
 * slop turns on dragging and moves the view, and an up or cancel animates x to the nearer screen
 * side. While dragging is on, onInterceptTouchEvent takes the gesture from the children and the
 * click listener skips the popup. The popup opens only after mActivity is set, and it receives
 * friendRoomID and forwards its avatar callback to onAvatarClick.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import app.resources.ViewIds
import app.helper.ConfigHelper
import com.sellelin.destiny.R
import com.sellelin.destiny.module.girlfriend.popupwindow.ActualIncomePop
import com.ixveno.baselibrary.common.ClickUtils
import kotlin.math.abs

class ActualIncomeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var onAvatarClick: ((String) -> Unit)? = null
    var mActivity: Activity? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val minSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    /**
     * Bounds come from the whole display, not from the parent, so the clamps and the snap assume
     * the parent fills the screen.
     */
    private val screenWidth by lazy { Resources.getSystem().displayMetrics.widthPixels }
    private val screenHeight by lazy { Resources.getSystem().displayMetrics.heightPixels }
    private var animator: ValueAnimator? = null
    /**
     * Passed to the popup as is, so an unbound view opens it with "0".
     */
    var friendRoomID: String = "0"

    init {
        LayoutInflater.from(context).inflate(R.layout.actual_income_view, this, true)
        setupClickListener()
    }

    fun setupClickListener() {
        ClickUtils.setClickListener(this) {
            // dragging is reset only on the next down, so the click that ends a drag does not open
            // the popup.
            if (!dragging) {
                mActivity?.let {
                    ActualIncomePop(it, friendRoomID, { userID ->
                        onAvatarClick?.invoke(userID)
                    }).showWithAnimation()
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A snap in progress rejects every event; a rejected down means the rest of that gesture
        // is not delivered here either.
        if (animator?.isStarted == true) {
            return false
        }
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                downX = ev.x
                downY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                // ev coordinates are local to this view, which follows the finger, so the offset
                // from the down point is the step for each move. For example, a down at local x 20
                // and a move to 25 shift the view 5px, and the finger is back near local 20.
                val deltaX = x - downX
                val deltaY = y - downY
                if (abs(deltaX) > minSlop
                    || abs(deltaY) > minSlop
                ) {
                    dragging = true
                }
                if (dragging) {
                    // 横向仅可在靠右边缘 16px 的范围内移动
                    this.x = (deltaX + this.x)
                        .coerceAtLeast(screenWidth - 16f - width)
                        .coerceAtMost((screenWidth - width).toFloat())
                    this.y = (deltaY + this.y)
                        .coerceAtLeast(0f)
                        .coerceAtMost((screenHeight - height).toFloat())
                }
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps by the centre. With screenWidth 1080 and width 200, x 300 gives centre 400
                // ≤ 540 and target 0, while x 500 gives centre 600 and target 880.
                val targetX = if (this.x.plus(width / 2f) <= screenWidth / 2f) {
                    0f
                } else {
                    (screenWidth - width).toFloat()
                }
                // Stops any running snap before replacing it, so two animators never write x at
                // once.
                animator?.cancel()
                animator = ValueAnimator.ofFloat(
                    this.x,
                    targetX
                ).apply {
                    duration = 100
                    addUpdateListener {
                        this@ActualIncomeView.x = (it.animatedValue as Float)
                    }
                    start()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (dragging) {
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    fun setIncomeText(income: Double) {
        val config = ConfigHelper.getConfigInfo()
        val unit = config?.currencyUnit ?: ""
        // The amount is divided by 100 first. For example, 123456 gives "1234.6", 1500000 gives
        // 15000 and "1.5w", and 25000000 gives 250000 and "25w". Values below 0.1, including
        // negatives, use "%.0f".
        val amount = income.div(100)
        val formatIncome = "$unit ${
            when {
                amount in 0.1..9999.0 -> String.format("%.1f", amount)
                amount > 9999.0 && amount < 100000.0 -> String.format("%.1f", amount / 10000.0) + "w"
                amount >= 100_000.0 -> String.format("%.0f", amount / 10000.0) + "w"
                else -> String.format("%.0f", amount)
            }
        }"
        val spannable = SpannableStringBuilder(formatIncome)
        // Only index 0 is shrunk to 9dp. That is the unit's first character, or the separating
        // space when no unit is configured.
        spannable.setSpan(AbsoluteSizeSpan(9, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(ViewIds.tv_income).text = spannable
    }
}
