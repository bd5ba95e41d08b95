/*
 * Fetches main-screen data from the server and hands each result to the attached MainActivity
 * view, to a file download or to a toast. Each public method builds its parameters, passes a
 * service call to the shared request helper, and supplies success and error callbacks. All but
 * loadAllDecoration pass showLoading = false. Every error handler overrides showErrorToast, either
 * with nothing or with the same view reset that the success path uses for a null result. The view
 * is reached through a nullable reference, so when it is null those calls are skipped.
 */
package com.sellelin.destiny.module.main.presenter

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.chat.api.ChatApi
import com.sellelin.destiny.module.girlfriend.bean.SpellTableApplyStateBean
import com.sellelin.destiny.module.main.MainActivity
import com.sellelin.destiny.module.main.bean.AllDecorationBean
import com.sellelin.destiny.module.main.widget.AuthRedPacketPopup
import com.sellelin.destiny.utils.MainThread
import com.sellelin.destiny.utils.StoragePaths
import app.helper.DownloadManager
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.message.api.TimerApi
import app.mvp.core.ext.request

class MainPresenter : BaseMvpPresenter<MainActivity>() {

    /**
     * Uses request's default loading setting and a body built from null. The result goes straight
     * to downloadDecorations, and failures show nothing.
     */
    fun loadAllDecoration() {
        request(
            apiCall = { ApiClient.instance.apiService.getAllDecoration(ApiClient.instance.buildRequestBody(null)) },
            onSuccess = { downloadDecorations(it) },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(errCode: Int, errMsg: String?, data: Any?) = Unit
            }
        )
    }

    fun loadAuthRedPacket() {
        // While the red packet popup is showing, a call hides popups and returns without a
        // request, instead of fetching again.
        if (AuthRedPacketPopup.isShowing) {
            view?.hidePopups()
            return
        }
        request(
            apiCall = {
                ApiClient.instance.createService(TimerApi::class.java)
                    .getRedPacket(ApiClient.instance.buildRequestBody())
            },
            onSuccess = { bean ->
                if (bean?.list != null) view?.showRedPacketList(bean.list!!) else view?.hidePopups()
            },
            onError = object : ApiErrorHandler() {
                // A failed fetch hides popups, just as a response without a list does. The elvis
                // to Unit keeps the override returning Unit when view is null.
                override fun showErrorToast(errCode: Int, errMsg: String?, data: Any?) =
                    view?.hidePopups() ?: Unit
            },
            showLoading = false
        )
    }

    fun loadHomeActivity() {
        request(
            apiCall = {
                ApiClient.instance.createService(TimerApi::class.java)
                    .getActivityList(ApiClient.instance.buildRequestBody())
            },
            onSuccess = { bean ->
                if (bean?.activityList != null) view?.showActivityList(bean.activityList!!) else view?.clearActivityList()
            },
            onError = object : ApiErrorHandler() {
                // A failure clears the activity list, the same result as a response whose
                // activityList is null.
                override fun showErrorToast(errCode: Int, errMsg: String?, data: Any?) =
                    view?.clearActivityList() ?: Unit
            },
            showLoading = false
        )
    }

    /**
     * A null bean and any error are both dropped, so the view hears of a retry only when the
     * server returns a bean.
     */
    fun loadRetryEnter() {
        request(
            apiCall = { ApiClient.instance.createService(ChatApi::class.java).retryEnter() },
            onSuccess = { bean -> if (bean != null) view?.handleRetryEnter(bean) },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(errCode: Int, errMsg: String?, data: Any?) = Unit
            },
            showLoading = false
        )
    }

    /**
     * The four arguments go into the body under these exact keys. A null bean and a failed call
     * both end in stopMatching, so the view leaves its matching state either way.
     */
    fun loadShareInfo(shareUserID: Int, selectedUserID: Int, from: String, isNew: Boolean) {
        val params = HashMap<String, Any>()
        params["shareUserID"] = shareUserID
        params["selectedUserID"] = selectedUserID
        params["from"] = from
        params["isNew"] = isNew
        request(
            apiCall = {
                ApiClient.instance.createService(TimerApi::class.java)
                    .saveShareInfo(ApiClient.instance.buildRequestBody(params))
            },
            onSuccess = { bean -> if (bean != null) view?.handleShareInvite(bean) else view?.stopMatching() },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(errCode: Int, errMsg: String?, data: Any?) =
                    view?.stopMatching() ?: Unit
            },
            showLoading = false
        )
    }

    /**
     * The response is discarded and errors are silent, so a caller of matchUser cannot learn
     * whether the match request succeeded.
     */
    fun matchUser(type: Int) {
        val params = HashMap<String, Any>()
        params["type"] = type
        request(
            apiCall = {
                ApiClient.instance.createService(TimerApi::class.java)
                    .askMatch(ApiClient.instance.buildRequestBody(params))
            },
            onSuccess = { },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(errCode: Int, errMsg: String?, data: Any?) = Unit
            },
            showLoading = false
        )
    }

    /**
     * Sends the id under the key inviteID. Only isEnd equal to true leads to the timeout toast,
     * while false, a null bean or a failed call show nothing.
     */
    fun checkSpellTableExpired(inviteId: Int) {
        val params = HashMap<String, Any>()
        params["inviteID"] = inviteId
        request(
            apiCall = {
                ApiClient.instance.createService(ChatApi::class.java)
                    .getInviteRecordStatus(ApiClient.instance.buildRequestBody(params))
            },
            onSuccess = { bean -> handleExpired(bean) },
            onError = object : ApiErrorHandler() {
                override fun showErrorToast(errCode: Int, errMsg: String?, data: Any?) = Unit
            },
            showLoading = false
        )
    }

    private fun downloadDecorations(bean: AllDecorationBean?) {
        if (bean == null) return
        // A null decorationGif or rightInfo downloads nothing; each URL becomes one file in
        // DECORATION_DIR, named by FileUtils.getFileName(url).
        bean.decorationGif?.rightInfo?.forEach { url ->
            DownloadManager.instance.download(
                url,
                StoragePaths.DECORATION_DIR,
                null, 0, FileUtils.getFileName(url).toString(), null
            )
        }
    }

    private fun handleExpired(bean: SpellTableApplyStateBean?) {
        if (bean?.isEnd == true) {
            showTimeoutToast()
        }
    }

    /**
     * Posts to the main thread so the toast runs there whatever thread the callback came on. The
     * text comes from the application instance, so no view is needed.
     */
    private fun showTimeoutToast() {
        MainThread.post {
            val string = MainApplication.getInstance().getString(R.string.str_call_timed_out)
            ToastUtils.showShort(string)
        }
    }
}
