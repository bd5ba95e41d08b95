/*
 * Keeps one room content view for the whole process so it outlives each GirlfriendRoomActivity.
 * getOrCreateRoomView builds it on first use, detaches it from its old parent, binds the given
 * activity and resumes music when reused; destroyRoomView tears it down and clears it so the next
 * call builds anew.
 */
package com.sellelin.destiny.module.girlfriend

import android.view.ViewGroup
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView

object GirlfriendRoomViewManager {
    /**
     * 房间视图
     */
    private var roomView: GirlfriendRoomContentView? = null

    fun destroyRoomView(){
        roomView?.onDestroy()
        roomView = null
    }
    /**
     * 获取房间视图
     */
    fun getOrCreateRoomView(
        activity: GirlfriendRoomActivity,
        roomID: String,
        bean: EnterGirlFriendBean?,
        entryWay: String
    ): GirlfriendRoomContentView {
        val hadRoom = roomView != null
        if (roomView == null) {
            // roomID, bean and entryWay are only used here; a reused view keeps its first values.
            roomView = GirlfriendRoomContentView(activity, roomID, bean, entryWay)
        }
        roomView?.let { view ->
            // 从可能已存在的 parent 中移除
            (view.parent as? ViewGroup)?.removeView(view)
            // 绑定新的 activity
            view.bindActivity(activity)
            if (hadRoom) {
                // 复用已有的房间视图
                view.resumeMusicIfNeeded()
            }
        }
        return roomView!!
    }

    fun getRoomView(): GirlfriendRoomContentView? = roomView

    fun getRoomData(): EnterGirlFriendBean? = roomView?.mRoomData
}
