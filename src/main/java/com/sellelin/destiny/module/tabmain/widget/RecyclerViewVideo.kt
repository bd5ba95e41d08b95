/*
 * A RecyclerView that, each time scrolling settles, looks through the fully visible rows of a
 * GetAccostMMListAdapter and starts the first visible TVideoPlayer it finds, pausing the player it
 * started before. The chosen player is kept in currentPlayer, with its row index stored in the
 * player's tag and in currentPlayPosition, and each switch is reported to the single registered
 * CurrentPlayerPositionListener. playVideoAt runs the same search from a given adapter position,
 * and the public methods resume, pause or stop the kept player. The visible range is only
 * refreshed under a LinearLayoutManager; otherwise the last recorded range, initially 0..0, is
 * searched.
 */
package com.sellelin.destiny.module.tabmain.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseAdapter
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter
import com.sellelin.destiny.view.videoplayer.TVideoPlayer

/**
 * 自定义 RecyclerView 支持视频自动播放和播放位置管理
 * 继承自 RecyclerView，增加视频播放管理功能
 */
open class RecyclerViewVideo : RecyclerView {
    
    // 当前可见的第一个和最后一个完整 item 位置
    private var firstVisiblePosition: Int = 0
    private var lastVisiblePosition: Int = 0

    // 当前播放的视频播放器
    private var currentPlayer: TVideoPlayer? = null
    
    // 当前播放位置索引
    private var currentPlayPosition: Int = -1
    
    // 位置变化监听器
    private var positionListener: CurrentPlayerPositionListener? = null

    /**
     * 构造函数，初始化时设置滚动监听器
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only this constructor is declared, so the view is created with a context and an
        // attribute set, as layout inflation does, and the scroll listener is attached for the
        // view's whole life.
        setupScrollListener()
    }

    /**
     * 播放可见区域内的视频
     * @param recyclerView RecyclerView 实例
     * @param firstVisible 第一个可见的完整 item 位置
     * @param lastVisible 最后一个可见的完整 item 位置
     * @param positionIndex 位置索引
     */
    private fun playVisibleVideo(recyclerView: RecyclerView, firstVisible: Int, lastVisible: Int, positionIndex: Int) {
        // 检查 Adapter 是否为 GetAccostMMListAdapter 且有可见的 item
        if (recyclerView.adapter !is GetAccostMMListAdapter || firstVisible > lastVisible) return

        // 遍历可见区域内的 item，寻找第一个可见的视频播放器
        for (index in firstVisible..lastVisible) {
            val adapter = recyclerView.adapter as GetAccostMMListAdapter
            // The safe cast skips rows whose view is not returned as a TVideoPlayer, so the loop
            // moves on to the next index.
            val player = adapter.getViewByPosition(index, R.id.video_player) as? TVideoPlayer
            
            if (player != null && player.visibility == View.VISIBLE) {
                // 如果当前播放器与已记录的相同，则继续播放
                if ((currentPlayer?.tag ?: -1) == index && currentPlayer.hashCode() == player.hashCode()) {
                    // The same player at the same row is just started again, with no position
                    // notification.
                    currentPlayer?.startPlay()
                    return
                }
                
                // 否则暂停当前播放器，开始播放新的视频
                currentPlayer?.pausePlay()
                player.startPlay()
                // The shared flag is cleared each time a different player is started.
                MainActivity.isVideoPlaying = false

                currentPlayer = player
                // The tag holds the row index so the next search can tell whether this player
                // still sits at the same row.
                currentPlayer?.tag = index
                
                currentPlayPosition = index
                notifyPositionChanged(index)
                return
            }
            
            // 遇到最后一个可见 item 时退出循环
            if (index == lastVisible) return
        }
    }

    /**
     * 设置滚动监听器，在滚动停止时播放可见视频
     */
    private fun setupScrollListener() {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                
                // Only the idle state triggers a search; dragging and settling states do nothing.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 获取用户可见的最后一个和第一个完整 item 位置
                    if (layoutManager is LinearLayoutManager) {
                        val layoutManagerTemp = layoutManager as LinearLayoutManager
                        // Example: rows 3 to 5 fully visible, row 3 with a hidden player and row 4
                        // with a visible one, so row 4 plays.
                        firstVisiblePosition = layoutManagerTemp.findFirstCompletelyVisibleItemPosition()
                        lastVisiblePosition = layoutManagerTemp.findLastCompletelyVisibleItemPosition()
                    }
                    playVisibleVideo(recyclerView, firstVisiblePosition, lastVisiblePosition, currentPlayPosition)
                }
            }
        })
    }

    /**
     * 通知位置变化
     * @param position 新的位置索引
     */
    private fun notifyPositionChanged(position: Int) {
        positionListener?.onPositionChanged(position)
    }

    /**
     * 从指定位置开始播放可见视频
     * @param recyclerView RecyclerView 实例
     * @param mAdapter Adapter 实例
     * @param adapterPosition 开始查找的 Adapter 位置
     */
    fun playVideoAt(recyclerView: RecyclerView, mAdapter: BaseAdapter<*, *>?, adapterPosition: Int) {
        // A null or empty adapter data list means there is nothing to search.
        if (mAdapter?.data == null || mAdapter.data.size <= 0) return
        
        // 从指定位置遍历到数据末尾，查找可见的视频
        playVisibleVideo(recyclerView, adapterPosition, mAdapter.data.size - 1, currentPlayPosition)
    }
    
    /**
     * 暂停当前播放器
     */
    fun stopCurrentPlayer() {
        // Pausing keeps currentPlayer, so a later search or resume can start it again.
        currentPlayer?.pausePlay()
    }

    /**
     * 设置全屏模式
     * @param fullScreen 是否全屏
     */
    fun setFullScreen(fullScreen: Boolean) {
    }
    
    /**
     * 恢复当前可见的视频播放
     */
    fun pauseVisibleVideo() {
        // Starts playback: in full-screen mode the player at the adapter's current position is
        // started, otherwise the kept player.
        val currentAdapter = adapter as? GetAccostMMListAdapter ?: return

        // 检查当前全屏状态，如果是全屏则获取Adapter中对应可见位置的播放器
        if (currentAdapter.isFullScreen()) {
            // A negative current position means no row is selected, so nothing is started.
            if (currentAdapter.getCurrentPosition() >= 0) {
                currentAdapter.let { adapter ->
                    adapter.getViewByPosition(adapter.getCurrentPosition(), R.id.video_player)
                        .let { pausePlayer ->
                            val videoPlayer = pausePlayer as? TVideoPlayer
                            videoPlayer?.startPlay()
                        }
                }
            }
        } else {
            currentPlayer?.startPlay()
        }
    }


    fun resetCurrentPlayer() {
        // Stops rather than pauses, while still keeping the reference in currentPlayer.
        currentPlayer?.stopPlay()
    }

    fun setCurrentPlayerPositionListener(listener: CurrentPlayerPositionListener?) {
        // Only one listener is held; a new one replaces the old, and null removes it.
        positionListener = listener
    }

    /**
     * 位置变化监听器接口
     */
    fun interface CurrentPlayerPositionListener {
        /**
         * 当前播放位置变化回调
         * @param index 新的位置索引
         */
        fun onPositionChanged(index: Int)
    }
}
