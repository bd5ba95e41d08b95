/*
 * Sends the accept or refuse answer for an incoming callback video dating to the server and routes
 * the result back to AutomaticCallbackApplyActivity. Each request posts a body holding only
 * targetUserID, then writes a trace span for the outcome. Accepting opens the room chat when the
 * server returns room info. Refusing, or any failure, ends the receive_video_dating span and
 * closes or dismisses the call screen.
 */
package com.sellelin.destiny.module.chat

import com.sellelin.destiny.module.chat.api.ChatApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.helper.TraceHelper
import app.helper.UserRepository
import base.ext.request

class DatingApplyPresenter : ApiPresenter<AutomaticCallbackApplyActivity>() {

    /**
     * Looked up on every use, because the attached view can be gone by the time a response
     * arrives; each call through it is null-safe.
     */
    private val activity: AutomaticCallbackApplyActivity?
        get() = getView()

    /**
     * roomID only goes into the trace text; the server receives just the target user ID.
     */
    fun passDating(roomID: String, userID: String) {
        val params = hashMapOf<String, Any>(
            "targetUserID" to userID
        )

        request(
            call = {
                ApiClient.instance.createService(ChatApi::class.java)
                    .agreeCallbackVideoDating(ApiClient.instance.buildRequestBody(params))
            },
            onError = object : ApiErrorHandler() {
                override fun onError(code: Int, message: String, data: Any?) {
                    TraceHelper.startSpan(
                        "pass_video_dating_result", false,
                        "同意视频约会：result = false, userID = ${UserRepository.instance.getUser()}" +
                            ", roomID = $roomID, errorCode = $code, errorMessage = $message"
                    )
                    TraceHelper.endSpan("receive_video_dating")
                    // 错误码 143：关闭当前页面，再按目标用户 ID 处理
                    if (code == 143) {
                        activity?.finish()
                        userID.toIntOrNull()?.let { targetId ->
                            activity?.handleCallbackTarget(targetId)
                        }
                    } else {
                        super.onError(code, message, data)
                    }
                    // This runs after either error branch, so the pending call is dismissed
                    // whether or not the code was 143.
                    activity?.dismissCall()
                }
            },
            onSuccess = { roomInfo ->
                TraceHelper.startSpan(
                    "pass_video_dating_result", false,
                    "同意视频约会：result = true, userID = ${UserRepository.instance.getUser()}, roomID = $roomID"
                )
                if (roomInfo != null) {
                    // A null room info leaves the screen as it is, with nothing opened and nothing
                    // dismissed.
                    activity?.openRoomChat(roomInfo)
                }
            }
        )
    }

    /**
     * Unlike passDating, both outcomes end the receive_video_dating span and close the screen the
     * same way.
     */
    fun refuseDating(targetUserID: String) {
        val params = hashMapOf<String, Any>(
            "targetUserID" to targetUserID
        )

        request(
            call = {
                ApiClient.instance.createService(ChatApi::class.java)
                    .refuseCallbackVideoDating(ApiClient.instance.buildRequestBody(params))
            },
            onError = object : ApiErrorHandler() {
                override fun onError(code: Int, message: String, data: Any?) {
                    TraceHelper.startSpan(
                        "refuse_video_dating_result", false,
                        "拒绝视频约会：result = false, userID = ${UserRepository.instance.getUser()}" +
                            ", targetUserID = $targetUserID, errorCode = $code, errorMessage = $message"
                    )
                    TraceHelper.endSpan("receive_video_dating")
                    // The default error handling runs before the screen is closed, so it sees the
                    // activity while it is still open.
                    super.onError(code, message, data)
                    activity?.cancelCallAndFinish()
                }
            },
            onSuccess = {
                TraceHelper.startSpan(
                    "refuse_video_dating_result", false,
                    "拒绝视频约会：result = true, userID = ${UserRepository.instance.getUser()}" +
                        ", targetUserID = $targetUserID"
                )
                TraceHelper.endSpan("receive_video_dating")
                activity?.cancelCallAndFinish()
            }
        )
    }
}
