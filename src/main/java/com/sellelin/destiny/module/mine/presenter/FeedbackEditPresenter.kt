/*
 * Sends the user's feedback text, with an optional image ID list and an optional video ID, to the
 * feedback service. It reports the outcome through FeedbackEditActivity's onSubmitSuccess or
 * onSubmitFailed.
 */
package com.sellelin.destiny.module.mine.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.activity.FeedbackEditActivity
import com.sellelin.destiny.module.mine.net.FeedbackApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import core.ktx.net.coroutine.request

class FeedbackEditPresenter : ApiPresenter<FeedbackEditActivity>() {
    fun postFeedback(content: String, imageList: String?, video: Int?) {
        // When offline, only a toast is shown: no request is made and onSubmitFailed is not
        // called.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(view?.getString(R.string.str_tips_not_net))
        } else {
            val params = HashMap<String, Any>().apply {
                put("content", content)
                // Null optional values are left out of the body entirely rather than sent as null.
                if (imageList != null) put("imageIDList", imageList)
                if (video != null) put("videoID", video)
            }
            request(
                call = {
                    ApiClient.instance.run {
                        createService(FeedbackApi::class.java).submitFeedback(
                            buildRequestBody(params)
                        )
                    }
                },
                success = {
                    view?.onSubmitSuccess()
                },
                error = object : ApiErrorHandler() {
                    override fun showErrorToast(code: Int, message: String?, payload: Any?) {
                        // Calling super keeps the default error toast before the view is told the
                        // submit failed.
                        super.showErrorToast(code, message, payload)
                        view?.onSubmitFailed()
                    }
                },
                showLoading = false
            )
        }
    }
}
