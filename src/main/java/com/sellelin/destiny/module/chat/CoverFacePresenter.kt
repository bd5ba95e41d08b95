/*
 * Sends the user's answer to a cover-face request to the server, keyed by the item's mysteryID,
 * for the CancelCoverFaceApplyActivity this presenter is attached to. Both agree and refuse end
 * the same way, on success and on error alike: when the item has a roomID, that room's pending
 * remove job is cancelled and the user is dropped from the room's list. Only a successful agree
 * also shows a confirmation toast and posts a bus event. No loading indicator is shown for either
 * request.
 */
package com.sellelin.destiny.module.chat

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO
import com.ixveno.baselibrary.common.TBaseApplication
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.common.net.ext.request

class CoverFacePresenter : ApiPresenter<CancelCoverFaceApplyActivity>() {

    /**
     * Sends the agree request. On success it cleans up the room and tells the user and other
     * listeners that the blur was removed, but only when roomID is non-null.
     */
    fun agreeCoverFace(item: RoomChatUserInfoBO) {

        val params = HashMap<String, Any?>()
        params["mysteryID"] = item.mysteryID
        request({
            ApiClient.instance
                    .createService(ChatApi::class.java)
                    .agreeMystery(ApiClient.instance.buildRequestBody(params))
        }, successBlock = {
            val roomID = item.roomID
            if (roomID != null) {
                VideoMeetingAndCoverListUtils.cancelRemoveJob(roomID)
                VideoMeetingAndCoverListUtils.removeUser(item.userID.orEmpty(), roomID)
                ToastUtils.showShort(MainApplication.instance.getString(R.string.str_cover_face_is_cancel_for_user, item.nickname))
                // Subscribers receive the userID, or an empty string when it is null.
                BusUtils.post("EVENT_AGREE_REMOVE_LIVE_BLUR", item.userID.orEmpty())
            }
        }, errorHandler = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, result: Any?) {

                // Code 152 gets its own toast: the server message, or a fixed fallback string when
                // the message is null. Every other code uses the default error toast.
                if (code == 152) {
                    ToastUtils.showShort(message
                            ?: TBaseApplication.application.getString(R.string.str_rose_is_not_enough_to_cancel_cover_face))
                } else {
                    super.showErrorToast(code, message, result)
                }

                // This cleanup runs after the toast for every error code, so a failed agree still
                // removes the user's entry from the room.
                val roomID = item.roomID
                if (roomID != null) {
                    VideoMeetingAndCoverListUtils.cancelRemoveJob(roomID)
                    VideoMeetingAndCoverListUtils.removeUser(item.userID.orEmpty(), roomID)
                }
            }
        }, showLoading = false
        )
    }

    /**
     * Sends the refuse request with the same mysteryID body. Success only cleans up the room, with
     * no toast or event.
     */
    fun refuseCoverFace(item: RoomChatUserInfoBO) {

        val params = HashMap<String, Any?>()
        params["mysteryID"] = item.mysteryID
        request({
            ApiClient.instance
                    .createService(ChatApi::class.java)
                    .refuseMystery(ApiClient.instance.buildRequestBody(params))
        }, successBlock = {
            val roomID = item.roomID
            if (roomID != null) {
                VideoMeetingAndCoverListUtils.cancelRemoveJob(roomID)
                VideoMeetingAndCoverListUtils.removeUser(item.userID.orEmpty(), roomID)
            }
        }, errorHandler = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, result: Any?) {
                // Unlike agree, every error code here shows the default toast before the same room
                // cleanup.
                super.showErrorToast(code, message, result)
                val roomID = item.roomID
                if (roomID != null) {
                    VideoMeetingAndCoverListUtils.cancelRemoveJob(roomID)
                    VideoMeetingAndCoverListUtils.removeUser(item.userID.orEmpty(), roomID)
                }
            }
        }, showLoading = false
        )

    }
}
