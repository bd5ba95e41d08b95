/*
 * Builds a new GirlfriendRoomRtcControl on every call and never reuses an earlier instance.
 */
package com.sellelin.destiny.module.girlfriend.view

import com.sellelin.destiny.module.girlfriend.roomrtc.GirlfriendRoomRtcControl

internal object FriendRoomStateProvider : () -> GirlfriendRoomRtcControl {
    override fun invoke(): GirlfriendRoomRtcControl = GirlfriendRoomRtcControl()
}
