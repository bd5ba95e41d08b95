/*
 * Loads a dynamic's detail, its paged replies, and new top-level or nested replies, and hands each
 * server result to the attached DynamicDetailActivity. Each method puts its parameters into a
 * HashMap under the server's key names, turns it into a request body with ApiClient, and passes
 * request() three pieces: a lambda that makes the MainApiService call, a success lambda, and an
 * error handler. Every call passes showLoading = false. Results reach the screen only through the
 * nullable view, so a response that arrives after the view is gone is dropped.
 */
package com.sellelin.destiny.module.main.activity

import app.lib.core.ext.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import com.sellelin.destiny.module.main.bean.DynamicCommentBO
import com.sellelin.destiny.module.main.presenter.BaseMvpPresenter
import com.sellelin.destiny.module.tabmain.api.MainApiService
import java.util.HashMap

class DynamicDetailPresenter : BaseMvpPresenter<DynamicDetailActivity>() {


    /**
     *
     * 请求详情
     */
    fun loadDiaryDetail(dynamicId: Int) {

        val map = HashMap<String, Any>()
        map["dynamicID"] = dynamicId


        request({
            ApiClient.instance.createService(MainApiService::class.java)
                .getDynamicDetail(
                    ApiClient.instance.buildRequestBody(map)
                )
        }, {

            // The response object goes to bindDetail unchanged, even if it is null.
            view?.bindDetail(it)

        }, object : ApiErrorHandler() {
            // super runs first so the default error toast still shows. The screen is then closed,
            // because there is no detail to display.
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)

                view?.finish()
            }
        }, showLoading = false)


    }

    /**
     * 回复日记
     */
    fun postComment(dynamicId: Int, contentStr: String, position: Int) {

        val map = HashMap<String, Any>()
        map["dynamicID"] = dynamicId
        map["content"] = contentStr

        request({
            ApiClient.instance.createService(MainApiService::class.java)
                .getDynamicReply(
                    ApiClient.instance.buildRequestBody(map)
                )
        }, {


            // Stops early when the response or its reply is null, so the view never gets an empty
            // item.
            val replyBean = (it ?: return@request).reply ?: return@request
            // Turns the returned reply into a top-level comment: its own fields are copied, and
            // the nested-reply fields are set to zero, true or null.
            val dynamicCommentBO = DynamicCommentBO()

            dynamicCommentBO.apply {
                id = replyBean.id
                authorInfo = replyBean.userInfo
                postTime = replyBean.postTimeStr
                postAddress = replyBean.postAddress
                content = replyBean.content
                replyToReplyCount = 0
                isEnd = true
                replyToReplyList = null
                toUserNickname = ""
                replyID = 0
            }

            // The flag is false here and true in replyToReply, which tells addReply which of the
            // two calls made the item; position is passed through unchanged.
            view?.addReply(dynamicCommentBO, false, position)


        }, ApiErrorHandler(), showLoading = false)
    }


    /**
     * 二级评论加载
     *
     */
    fun loadCommonList(pageNum: Int, dynamicId: Int) {

        val map = HashMap<String, Any>()
        map["pageNum"] = pageNum
        map["dynamicID"] = dynamicId

        request({
            ApiClient.instance.createService(MainApiService::class.java)
                .getDynamicReplyList(
                    ApiClient.instance.buildRequestBody(map)
                )
        }, {
            // The page result is passed on as it is, including null; the page number came from the
            // caller.
            view?.onRepliesLoaded(it)

        }, object : ApiErrorHandler() {

            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)

                // A failed page load is reported to the view after the default error toast.
                view?.onLoadMoreFailed()
            }
        }, showLoading = false)
    }

    /**
     * 评论的评论请求
     */
    fun replyToReply(
        dynamicId: Int,
        replyId: Int,
        content: String,
        toReplyId: Int,
        toUserId: Int,
        position: Int
    ) {
        val map = HashMap<String, Any>()
        map["dynamicID"] = dynamicId
        map["replyID"] = replyId
        map["content"] = content
        map["toReplyID"] = toReplyId
        map["toUserID"] = toUserId

        request({
            ApiClient.instance.createService(MainApiService::class.java)
                .getReplyToReply(
                    ApiClient.instance.buildRequestBody(map)
                )
        }, {

            // Unlike postComment, there is no early return, so a missing replyToReply reaches
            // addReply as null.
            view?.addReply(it?.replyToReply, true, position)

        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)

                // A failed reply-to-reply uses the same onLoadMoreFailed callback as a failed page
                // load.
                view?.onLoadMoreFailed()
            }
        }, showLoading = false)
    }

}
