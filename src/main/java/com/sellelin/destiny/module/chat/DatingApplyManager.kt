package com.sellelin.destiny.module.chat

import com.blankj.utilcode.util.BusUtils

/**
 * The incoming video-date applies while the app goes to the background and comes back.
 * suspend() closes the apply screen (RoomDatingApplyActivity; its ringing stops with it) and
 * leaves the applies listed; restore() drops the ones that expired in the meantime and opens the
 * apply screen again for one still waiting.
 */
object DatingApplyManager {

    fun suspend() {
        BusUtils.post("EVENT_CLOSE_VIDEO_CHAT")
    }

    fun restore() {
        VideoMeetingAndCoverListUtils.removeExpiredUsers()
        VideoMeetingAndCoverListUtils.showApplyPageIfNeeded()
    }
}
