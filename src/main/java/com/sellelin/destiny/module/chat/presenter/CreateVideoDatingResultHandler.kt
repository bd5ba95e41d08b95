/*
 * Result callback that traces the response as JSON, closes the experience popup when built with
 * isExperienceEnd, then passes the room info to the chat view.
 */
package com.sellelin.destiny.module.chat.presenter

import app.helper.TraceHelper
import com.sellelin.destiny.module.room.bean.RoomInfoBO
import com.sellelin.destiny.utils.JsonUtils

/** 处理创建视频约会的结果。 */
internal class CreateVideoDatingResultHandler(
    private val isExperienceEnd: Boolean,
    private val chatPresenter: ChatPresenter,
) : (RoomInfoBO?) -> Unit {

    override fun invoke(bo: RoomInfoBO?) {
        TraceHelper.startSpan(
            "create_video_dating_result",
            false,
            "live/create-video-dating result = true, data = ${JsonUtils.toJson5(bo)}"
        )
        if (isExperienceEnd) {
            chatPresenter.chatView?.expPopup?.dismiss()
        }
        // A null result is still traced and still closes the popup; only the room-info update is
        // skipped.
        if (bo != null) {
            chatPresenter.chatView?.setRoomInfo(bo)
        }
    }
}
