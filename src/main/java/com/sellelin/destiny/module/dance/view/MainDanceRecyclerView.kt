/*
 * Shows the dance room list and plays member animations in a few fully visible rows. When a touch
 * ends, a check runs 600 ms later; if the parent TSmartRefreshLayout is not refreshing,
 * refreshVisibleMembers keeps still-visible rows playing, releases the rest and starts a random
 * new row. memberViewsByPosition, keyed by adapter position, is the state that
 * refreshVisibleMembers shares with releaseMembers, pauseMembers and resumeMembers. Item taps open
 * the room, at most once per second.
 */
package com.sellelin.destiny.module.dance.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.Dimens
import com.blankj.utilcode.util.ScreenUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.widget.TSmartRefreshLayout
import com.sellelin.destiny.module.dance.adapter.MainDanceAdapter
import com.sellelin.destiny.module.girlfriend.RoomFloatingWindow
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import me.jessyan.autosize.utils.AutoSizeUtils

class MainDanceRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val mainDanceAdapter by lazy { MainDanceAdapter() }
    private val mLayoutManager by lazy { LinearLayoutManager(context) }
    //最近填充的动画view
    private var memberViewsByPosition: MutableMap<Int, List<MainRoomMemberView>> = mutableMapOf()
    //每次随机新增的动画条数
    private val randomFillCount = 1

    private var lastClickTime: Long = 0L

    init {
        setupAdapter()
    }

    private fun setupAdapter() {
        layoutManager = mLayoutManager
        mainDanceAdapter.bindToRecyclerView(this,true)
        mainDanceAdapter.loadMoreModule.preLoadNumber = 2
        mainDanceAdapter.setEmptyText(context.getString(R.string.str_main_dance_empty), R.color.c_9896A0)
        mainDanceAdapter.setEmptyTextSize(14f)
        // Empty view height is the screen height minus both status bar heights, the navigation bar
        // and 259dp; the cast requires an Activity context or it throws.
        mainDanceAdapter.setEmptyHeight(ScreenUtils.getScreenHeight() - com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(context as Activity) - Dimens.statusBarHeight - Dimens.navigationBarHeight - AutoSizeUtils.dp2px(context,259f))
        mainDanceAdapter.setNoNetworkTextMargin(0, AutoSizeUtils.dp2px(context,73f))
        mainDanceAdapter.setEmptyImageResource(R.drawable.ic_empty_main_room_list)
        mainDanceAdapter.setOnItemClickListener { _, _, position ->
            // 避免连续快速点击
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis()
                RoomFloatingWindow.showRoomNotOpen(mainDanceAdapter.getItem(position).friendRoomID,
                    entryWay = "闺蜜约会")
            }
        }
    }
    fun getMMainDanceAdapter(): MainDanceAdapter {
        return mainDanceAdapter
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 手指离开屏幕或触摸事件被取消时，启动定时器
                removeCallbacks(refreshCheckRunnable)
                postDelayed(refreshCheckRunnable, 600)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun releaseMembers(){
        memberViewsByPosition.forEach { it.value.forEach { it.release() } }
        memberViewsByPosition.clear()
    }

    fun resumeMembers(){
        memberViewsByPosition.forEach { it.value.forEach { it.resume() } }
    }

    /**
     * stop keeps entries in the map, so resumeMembers can restart the same views; releaseMembers
     * drops them.
     */
    fun pauseMembers(){
        memberViewsByPosition.forEach { it.value.forEach { it.stop() } }
    }

    /**
     * 通过定时器，如果在快速滑动一定距离松手后，判断当前是否还在刷新，刷新则不做操作，停止刷新才开始重新填充动画，这样做正好跟滑动刷新动画同步
     */
    private val refreshCheckRunnable = Runnable {
        val parent = parent
        if (parent is TSmartRefreshLayout && !parent.isRefreshing()) {
            refreshVisibleMembers()
        }
    }


    fun refreshVisibleMembers(){
        if(mainDanceAdapter.data.isNullOrEmpty()){
            memberViewsByPosition.forEach { it.value.forEach { it.release() } }
            memberViewsByPosition.clear()
            return
        }
        // Header rows are excluded, and a row that is only partly visible is never chosen.
        val startRange = max(mLayoutManager.findFirstCompletelyVisibleItemPosition(),mainDanceAdapter.headerLayoutCount)
        val endRange = mLayoutManager.findLastCompletelyVisibleItemPosition()
        // max(0, ...) covers the -1 the layout manager returns when no row is fully visible; the
        // end is clamped to the last data row. Example: one header, five items, rows 0 to 4 fully
        // visible gives 1..4.
        var availableRange = (max(0,startRange)..min(endRange,mainDanceAdapter.data.size-1+mainDanceAdapter.headerLayoutCount)).toMutableList()
        var needLoad = randomFillCount
        //将当前已经播放的生成新的map key  value新的map,替换掉老的map 对于超出可见范围的，则释放视图
        memberViewsByPosition = memberViewsByPosition.mapNotNull {
            when{
                //已播放列表中的去掉，已经播放了
                availableRange.contains(it.key)->{
                    needLoad--
                    availableRange.remove(it.key)
                    it.value.forEach { it.play() }
                    it.key to it.value
                }
                else->{
                    it.value.forEach { it.release() }
                    null
                }
            }
        }.toMap().toMutableMap()
        // With randomFillCount of 1, any row already playing means no new row is started.
        if(needLoad <= 0) return
        if(needLoad > availableRange.size){
            needLoad = availableRange.size
        }
        //从可用随机数中，找出需要新的动画view
        if(needLoad > 0){
            var loop = 0
            do{
                loop++
                val randomPositionIndex = ( Math.random() * (availableRange.size-1)).roundToInt()
                val validRandomPositionIndex = min(randomPositionIndex,availableRange.size-1)
                val randomPosition = availableRange[validRandomPositionIndex]
                val member1= mainDanceAdapter.getViewByPosition(randomPosition,R.id.member_1) as? MainRoomMemberView
                val member2= mainDanceAdapter.getViewByPosition(randomPosition,R.id.member_2) as? MainRoomMemberView
                val member3= mainDanceAdapter.getViewByPosition(randomPosition,R.id.member_3) as? MainRoomMemberView
                // A row lacking any of the three member views, or not laid out, still spends an
                // attempt and stays available, so fewer than needLoad rows may start.
                if(member1 != null && member2 != null && member3 != null){
                    availableRange.removeAt(validRandomPositionIndex)
                    memberViewsByPosition[randomPosition] = listOf(member1,member2,member3)
                    member1.play()
                    member2.play()
                    member3.play()
                }
            }while (loop < needLoad)
        }
    }
}
