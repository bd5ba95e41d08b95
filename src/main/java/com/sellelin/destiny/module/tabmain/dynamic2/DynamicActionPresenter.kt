/*
 * Sends follow, like, unlike and delete requests for feed items and reports each success back to
 * the attached OnItemEventListener by list position. Each method puts its ids in a small parameter
 * map, wraps it with ApiClient.buildRequestBody, and hands the service call, a success block and
 * an ApiErrorHandler to request with showLoading false. The follow, praiseDynamic and cancelPraise
 * methods re-enable the views passed in, both on success and when the error toast is shown. Only
 * follow checks connectivity first and broadcasts its result on BusUtils.
 */
package com.sellelin.destiny.module.tabmain.dynamic2

import android.view.View
import app.analytics.event.SocialEvents
import app.ext.request
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.FollowApi
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.tabmain.adapter.OnItemEventListener
import com.sellelin.destiny.module.tabmain.api.MainApiService

/**
 * 动态操作，点赞，删除，关注
 */
class DynamicActionPresenter : ApiPresenter<OnItemEventListener>() {

    /**
     * 关注
     */
    fun follow(targetUserID: Int, type: Int, position: Int, tvFollow: View) {
        // The offline check returns before any request is made, so tvFollow is not re-enabled on
        // this path.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        val params = hashMapOf<String, Any>("targetUserID" to targetUserID, "type" to type)
        request({
            ApiClient.service(FollowApi::class.java).addFollowUser(ApiClient.buildRequestBody(params))
        }, {
            // A type of 1 is handled as a follow and any other value as an unfollow; the same type
            // value is also sent to the server in params.
            if (type == 1) {
                // BusUtils routes by tag, so these event strings must match the subscribers' tags
                // exactly; targetUserID is the payload.
                BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", targetUserID)
                ToastUtils.showShort(MainApplication.context.getString(R.string.str_followed_success))
                SocialEvents.INSTANCE.followUser(targetUserID)
                // Follow success is reported to the listener through onFollowSuccess(position),
                // and unfollow through onUnfollowSuccess(position). If no view is attached, the
                // result is dropped.
                view?.onFollowSuccess(position)
            } else {
                BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", targetUserID)
                ToastUtils.showShort(MainApplication.context.getString(R.string.str_unfollowed))
                view?.onUnfollowSuccess(position)
            }
            // This runs after both branches, so the button is re-enabled whichever action
            // succeeded.
            tvFollow.isEnabled = true
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                // Calling super keeps the default toast; the override only adds re-enabling the
                // button whenever this handler shows an error toast.
                super.showErrorToast(code, message, data)
                tvFollow.isEnabled = true
            }
        }, showLoading = false)
    }

    /**
     * 点赞
     * @param dynamicID 动态id
     * @param position 点赞的位置
     * @param enableViews 请求结束后重新允许点击的view
     */
    fun praiseDynamic(dynamicID: String, position: Int, enableViews: List<View>?) {
        val params = hashMapOf<String, Any>("dynamicID" to dynamicID)
        request({
            ApiClient.service(MainApiService::class.java).like(ApiClient.buildRequestBody(params))
        }, {
            // Like success is reported through onLikeSuccess(position), and cancel through
            // onCancelLikeSuccess(position).
            view?.onLikeSuccess(position)
            // A null list skips re-enabling; the views are re-enabled only after the listener has
            // been notified.
            enableViews?.forEach {
                it.isEnabled = true
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                enableViews?.forEach {
                    it.isEnabled = true
                }
            }
        }, showLoading = false)
    }
    
    /**
     * 取消赞
     * @param dynamicID 动态id
     * @param position 点赞的位置
     * @param enableViews 请求结束后重新允许点击的view
     */
    fun cancelPraise(dynamicID: String, position: Int, enableViews: List<View>?) {
        val params = hashMapOf<String, Any>("dynamicID" to dynamicID)
        request({
            ApiClient.service(MainApiService::class.java).cancelLike(ApiClient.buildRequestBody(params))
        }, {
            // This mirrors praiseDynamic but calls cancelLike and reports through the cancel
            // callback.
            view?.onCancelLikeSuccess(position)
            enableViews?.forEach {
                it.isEnabled = true
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                enableViews?.forEach {
                    it.isEnabled = true
                }
            }
        }, showLoading = false)
    }

    /**
     * 删除动态
     */
    fun deleteDynamic(dynamicID: String, position: Int) {
        val params = hashMapOf<String, Any>("dynamicID" to dynamicID)
        // No views are passed to this method, so nothing is re-enabled on success or failure.
        request({
            ApiClient.service(MainApiService::class.java).deleteDynamic(ApiClient.buildRequestBody(params))
        }, {
            // Delete success is reported through onDeleteSuccess(position). Errors only go to the
            // default handler.
            view?.onDeleteSuccess(position)
        }, ApiErrorHandler(), showLoading = false)
    }
}
