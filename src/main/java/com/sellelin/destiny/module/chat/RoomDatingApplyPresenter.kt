/*
 * Each method posts a body holding only the roomID to one ChatApi endpoint through request and
 * answers the view through enterRoomChat or endCall. Accept and refuse outcomes are logged as
 * trace spans tagged with the current user and room. The refuse paths and the failed accept also
 * close the receive_video_dating span; a successful accept does not. The view is reached through a
 * null check, so calls to it are skipped while none is attached.
 */
package com.sellelin.destiny.module.chat

import app.common.net.ext.request
import app.helper.TraceHelper
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.ToastUtils
import com.ixveno.baselibrary.common.TBaseApplication
import com.sellelin.destiny.R
import com.sellelin.destiny.module.chat.api.ChatApi

/**
 * Answers the video-date invite shown by RoomDatingApplyActivity: accept (then the date opens),
 * refuse, and tell the server that the invite was shown. Accepted or refused, the invite leaves
 * the list, also when the request fails.
 */
class RoomDatingApplyPresenter : ApiPresenter<RoomDatingApplyActivity>() {

    /**
     * Accepting: a non-null response goes to enterRoomChat to open the date, while a success with
     * no body ends the call instead.
     */
    fun passDating(roomID: String) {
        val params = hashMapOf<String, Any>("roomID" to roomID)
        request({
            ApiClient.instance.createService(ChatApi::class.java)
                .passVideoDating(ApiClient.instance.buildRequestBody(params))
        }, successBlock = {
            TraceHelper.startSpan(
                "pass_video_dating_result", false,
                "同意视频约会：result = true, userID = ${UserRepository.user}, roomID = $roomID"
            )
            if (it != null) {
                view?.enterRoomChat(it)
            } else {
                view?.endCall()
            }
        }, errorHandler = object : ApiErrorHandler() {
            // Replaces the default error handling so that every failed accept is traced and ends
            // the call, whatever the code.
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                TraceHelper.startSpan(
                    "pass_video_dating_result", false,
                    "同意视频约会：result = false, userID = ${UserRepository.user}, roomID = $roomID, errorCode = $code, errorMessage = $msg"
                )
                TraceHelper.endSpan("receive_video_dating")
                // Code 143 gets its own toast: the server message if there is one, else the
                // str_rose_is_not_enough string. Other codes keep the default toast.
                if (code == 143) {
                    ToastUtils.showShort(msg ?: TBaseApplication.application.getString(R.string.str_rose_is_not_enough))
                } else {
                    super.showErrorToast(code, msg, data)
                }
                view?.endCall()
            }
        })
    }

    /**
     * Refusing ends the call on success and on failure alike; only a success is traced as a
     * result.
     */
    fun refuseDating(roomID: String) {
        val params = hashMapOf<String, Any>("roomID" to roomID)
        request({
            ApiClient.instance.createService(ChatApi::class.java)
                .refuseVideoDating(ApiClient.instance.buildRequestBody(params))
        }, successBlock = {
            TraceHelper.startSpan(
                "refuse_video_dating_result", false,
                "拒绝视频约会：result = true, userID = ${UserRepository.user}, roomID = $roomID"
            )
            TraceHelper.endSpan("receive_video_dating")
            view?.endCall()
        }, errorHandler = object : ApiErrorHandler() {
            // Unlike the accept path, the default toast is kept here, with the span close and
            // endCall added after it.
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                TraceHelper.endSpan("receive_video_dating")
                view?.endCall()
            }
        })
    }

    /** Tells the server the invite popped up; a failure is not shown. */
    fun notifyVideoDatingShow(roomID: String) {
        val params = hashMapOf<String, Any>("roomID" to roomID)
        // showLoading = false keeps this background notice from showing a loading indicator.
        request({
            ApiClient.instance.createService(ChatApi::class.java)
                .notifyVideoDatingShow(ApiClient.instance.buildRequestBody(params))
        }, errorHandler = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
            }
        }, showLoading = false)
    }
}
