/*
 * A floating, draggable holder for up to two entrance views: a group entrance under key 1 and a
 * lottery entrance under key 2. bindData rebuilds the actions map, and addActionLayout wraps the
 * entrances in a panel or a column and stores it as contentView. Drag clamping and edge snapping
 * work like a floating badge, but they measure contentView rather than this view. The snapped x is
 * inset by edgeMargin on either side.
 */
package com.sellelin.destiny.module.girlfriend.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import app.config.StatusBarUtil
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import kotlin.math.abs

class GirlfriendActionView(context: Context, attrs: AttributeSet?) :FrameLayout(context, attrs){
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val minSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private val screenWidth by lazy { Resources.getSystem().displayMetrics.widthPixels }
    private val screenHeight by lazy { Resources.getSystem().displayMetrics.heightPixels }
    private var animator: ValueAnimator? = null
    private var contentView:View? = null
    /**
     * Read once, at construction, as the height of a single item.
     */
    private val minHeight = StatusBarUtil.itemHeight()

    /**
     * A SparseArray iterates by ascending key, so the group entrance (1) comes before the lottery
     * entrance (2).
     */
    private val actions = SparseArray<View>()

    // 群组(1)与任务(2)入口各按单项高度累加
    private fun getAllVERTICALHeight(): Int {
        // With both keys present the result is 2 × itemHeight, and with none it is 0.
        var height = 0
        for (i in 0 until actions.size()) {
            if (actions.keyAt(i) == 1
                || actions.keyAt(i) == 2
            ) {
                height += StatusBarUtil.itemHeight()
            }
        }
        return height
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the snap animation runs, touches are refused, including the down of a new gesture.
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
                val deltaX = x - downX
                val deltaY = y - downY
                if (abs(deltaX) > minSlop
                    || abs(deltaY) > minSlop
                ) {
                    dragging = true
                }
                if (dragging) {
                    // Before the first bind, contentView is null and its size counts as 0, so the
                    // view can reach the right and bottom screen edges.
                    this.x = (deltaX + this.x).coerceAtLeast(0f).coerceAtMost((screenWidth - (contentView?.width?:0)).toFloat())
                    this.y = (deltaY + this.y).coerceAtLeast(0f).coerceAtMost((screenHeight - (contentView?.height?:0)).toFloat())
                }
                return super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps by the content's centre. With screenWidth 1080 and content width 150, x
                // 100 (centre 175) goes to edgeMargin, and x 700 (centre 775) goes to 1080 − 150 −
                // edgeMargin.
                val targetX = if (this.x.plus((contentView?.width?.toFloat() ?: 0F) / 2) <= screenWidth / 2f) {
                    StatusBarUtil.edgeMargin().toFloat()
                } else {
                    (screenWidth - (contentView?.width ?: 0)
                            - StatusBarUtil.edgeMargin()).toFloat()
                }
                animator?.cancel()
                animator = ValueAnimator.ofFloat(
                    this.x,
                    targetX
                ).apply {
                    duration = 100
                    addUpdateListener {
                        this@GirlfriendActionView.x = (it.animatedValue as Float)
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


    /**
     * 按数据添加群组入口；传入回调时再添加任务入口
     */
    fun bindData(data: EnterGirlFriendBean?, callback: (() -> Unit)? = null) {
        // With null data nothing is added or removed.
        if (data == null) { return }
        // A later bind replaces the earlier entrances and their container.
        removeView(contentView)
        // Clearing stops entrances from an earlier bind from reappearing when this bind lacks
        // them.
        actions.clear()
        if (data.groupInfo != null) {
            val groupInfoView = GroupInfoView(context)
            groupInfoView.setData(data.groupInfo)
            actions.put(1, groupInfoView)
        }
        // The lottery entrance depends on a callback being supplied, not on the data.
        if (callback != null) {
            val turntableView = LotteryEntranceView(context)
            turntableView.showEntrance(data.friendRoomInfo, callback)
            actions.put(2, turntableView)
        }
        // This runs even when neither entrance was added, so an empty container is still attached.
        addActionLayout()
    }

    private fun addActionLayout() {
        // Uses this view's current height, which is 0 before the first layout. In that case, two
        // entrances pick the panel whenever itemHeight is positive.
        val contentView = if (actions.size() > 1 && getAllVERTICALHeight() > height) {
            ActionPanelView(context).apply {
                setActions(actions)
            }
        } else {
            ActionColumnLayout(context).apply {
                setActions(actions)
            }
        }
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 自身高度不足最低高度时向下延伸，并允许超出父布局绘制
        if (height < minHeight) {
            // For example, a height of 40 with minHeight 60 gives a bottomMargin of 20 and a child
            // height of 60.
            layoutParams.bottomMargin = minHeight - height
            layoutParams.height = minHeight
            (this.parent as? ViewGroup)?.clipChildren = false
        }
        addView(contentView, layoutParams)
        // The stored reference is what the drag bounds and snap use and what the next bindData
        // removes.
        this.contentView = contentView
    }
}
