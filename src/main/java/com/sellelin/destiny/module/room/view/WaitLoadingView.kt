/*
 * A circular countdown view: it draws a background circle, a progress arc that grows over a set
 * number of seconds and, if enabled, the elapsed seconds plus a suffix text in the center. Styled
 * attributes override the default colors, sizes, duration and text, after which the paints are
 * configured. The public startCountDown launches a main-thread coroutine that ticks every 20 ms,
 * updates progress and redraws. It reports each whole second, and completion, to an optional
 * callback. Detaching from the window cancels the coroutine scope.
 */
package com.sellelin.destiny.module.room.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sellelin.destiny.R
import com.ixveno.baselibrary.common.TBaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils

class WaitLoadingView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        loadAttr(context, attrs)
    }

    interface CountDownCallback {
        fun onCountDown(count: Int)
        fun onComplete()
    }

    /**
     * Optional listener; both methods are called on the main thread from the countdown coroutine.
     */
    var onCountDownCall: CountDownCallback? = null

    private var ringColor = ContextCompat.getColor(TBaseApplication.application, R.color.baseMainColor)
    private var textColor = ContextCompat.getColor(TBaseApplication.application, R.color.baseMainColor)
    private var bgColor = ContextCompat.getColor(TBaseApplication.application, R.color.c_337050f3)
    /**
     * Defaults are given in dp and converted to pixels; styled attributes may replace them in
     * loadAttr.
     */
    private var textSize = AutoSizeUtils.dp2px(context, 20f)
    private var strokeWidth = AutoSizeUtils.dp2px(context, 8f)
    private var showText = false
    private var countSum = 20  // 倒计时总时间秒
    private var text = ""

    private var currentCount = 0
    private var progress = 0
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val ringPaint = Paint()
    private val textPaint = Paint()
    /**
     * Progress runs from 0 to this value, so the arc has 720 steps of resolution independent of
     * the duration.
     */
    private val maxProgress = 720

    init {
        loadAttr(context, attrs)
    }

    fun setCountSum(countSum: Int) {
        this.countSum = countSum
    }

    private fun drawBackground(cx: Float, cy: Float, canvas: Canvas) {
        // The radius is half the smaller side minus the stroke width, keeping the stroke inside
        // the view bounds.
        val minSize = Math.min(cx, cy)
        ringPaint.color = bgColor
        ringPaint.strokeWidth = strokeWidth.toFloat()
        canvas.drawCircle(cx, cy, minSize - strokeWidth, ringPaint)
    }

    /**
     * 绘制进度圆环
     */
    private fun drawProgress(canvas: Canvas) {
        ringPaint.color = ringColor
        ringPaint.strokeWidth = strokeWidth.toFloat()
        // The arc is capped at 355 degrees, leaving a small gap at full progress; e.g. progress
        // 360 gives 177.5 degrees.
        val sweepAngle = progress.toFloat() / maxProgress * 355
        // Starting at 265 degrees with a negative sweep draws the arc counterclockwise from just
        // left of the top.
        canvas.drawArc(RectF(
            strokeWidth.toFloat(),
            strokeWidth.toFloat(),
            width.toFloat() - strokeWidth,
            height.toFloat() - strokeWidth
        ), 265f, -sweepAngle, false, ringPaint)
    }

    private fun drawCountText(cx: Float, cy: Float, canvas: Canvas) {
        if (showText) {
            val s = "${currentCount}${text}"
            if (s.isNotEmpty()) {
                val rect = Rect()
                textPaint.getTextBounds(s, 0, s.length, rect)
                // The x offset centers the measured text horizontally; the y offset shifts the
                // baseline by two stroke widths.
                canvas.drawText(s, cx - rect.width() / 2f, cy - rect.height() / 2 + strokeWidth * 2, textPaint)
            }
        }
    }

    private fun loadAttr(context: Context, attr: AttributeSet?) {
        // Indices are positions in the WaitCircleAttrs styleable; each value falls back to the
        // field's current value.
        context.obtainStyledAttributes(attr, R.styleable.WaitCircleAttrs).run {
            showText = getBoolean(8, false)
            countSum = getInteger(1, countSum)
            text = getString(7) ?: text
            textColor = getColor(5, textColor)
            textSize = getDimensionPixelSize(6, textSize)
            strokeWidth = getDimensionPixelSize(0, strokeWidth)
            ringColor = getColor(3, ringColor)
            bgColor = getColor(4, bgColor)
            recycle()
        }
        initPaint()  // 置画笔在attr之后
    }

    private fun initPaint() {
        ringPaint.isAntiAlias = true
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeCap = Paint.Cap.ROUND

        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
    }

    /**
     * 倒计时
     * @param countSum 倒计时总秒数
     * @param onProgress 每满一秒回调已计秒数
     * @param onUiInvalidProgress 进度更新回调
     */
    private fun startCountDown(countSum: Int, onProgress: (Int) -> Unit, onUiInvalidProgress: (Int) -> Unit) {
        scope.launch {
            // 20ms为精度
            val realCountSum = (countSum * 1000 / 20L).toInt()  // 进度更新总次数
            val everySecond = (1000 / 20L).toInt()  // 滤掉非整数的实时秒更新

            flow<Int> {
                // If countSum is 0 the range is empty, so no tick, second or completion is ever
                // reported.
                for (it in 1..realCountSum) {
                    delay(20)
                    emit(it)
                }
            }.flowOn(Dispatchers.Main).collect {
                // 更新进度
                onUiInvalidProgress((maxProgress * it) / realCountSum)
                // 返回秒计时，滤掉非整数
                if (it % everySecond == 0) {
                    onProgress(it / everySecond)
                }
            }
        }
    }

    /**
     * Each call launches another coroutine on the same scope, so repeated calls run countdowns
     * side by side.
     */
    fun startCountDown() {
        startCountDown(countSum, {
            currentCount = it
            onCountDownCall?.onCountDown(it)
            // The final second equals countSum, so completion follows the last onCountDown on the
            // last tick.
            if (it == countSum) {
                onCountDownCall?.onComplete()
            }
        }, {
            progress = it
            invalidate()
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After cancellation the scope cannot launch again, so a countdown started later does not
        // run.
        scope.coroutineContext.cancel()
        scope.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Layers are drawn in order so the arc sits over the background and the text on top.
        var cx = width / 2f
        var cy = height / 2f
        drawBackground(cx, cy, canvas)
        drawProgress(canvas)
        drawCountText(cx, cy, canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
