/*
 * Ends a private video call by posting the roomID and the isAnswer flag. The attached activity is
 * closed whether the request succeeds or fails, and a no-answer toast follows when isAnswer is
 * false.
 */
package com.sellelin.destiny.module.chat

import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.chat.api.ChatApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.common.net.ext.request

class PrivateCallPresenter : ApiPresenter<PrivateCallActivity>() {

    fun cancelDating(roomID: String, isAnswer: Boolean) {

        val params = HashMap<String, Any?>()
        params["roomID"] = roomID
        params["isAnswer"] = isAnswer
        request({
            ApiClient.instance
                    .createService(ChatApi::class.java)
                    .cancelVideoDating(ApiClient.instance.buildRequestBody(params))
        }, successBlock = {
            currentActivity?.finish()

            if (!isAnswer) {
                ToastUtils.showShort(R.string.str_call_is_no_answer)

            }

        }, errorHandler = object : ApiErrorHandler() {
            // Overriding this handler replaces the default error toast, so a failed request looks
            // the same to the user as a successful one: no server message is shown.
            override fun showErrorToast(code: Int, message: String?, result: Any?) {
                currentActivity?.finish()

                if (!isAnswer) {

                    ToastUtils.showShort(R.string.str_call_is_no_answer)

                }

            }
        }, showLoading = false)
    }

}
