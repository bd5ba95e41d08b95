/*
 * Drives the notice details screen. It loads pages of interactive and system notices and follows
 * or unfollows users from the interactive list, sending each call through request() and reporting
 * back through callbacks on the attached activity. Every callback goes through the nullable
 * activity, so results that arrive after it is gone are dropped. The list loaders send lastId as
 * tailID, and a null body and a server error both end in the same failure callback. The follow
 * actions check connectivity first. On success they post a bus event, update the adapter row at
 * the given position and, for follow, record an analytics event.
 */
package app.message.presenter

import app.analytics.event.SocialEvents
import app.message.api.NoticeApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.FollowApi
import base.net.request
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.message.activity.NoticeDetailsActivity
import com.sellelin.destiny.module.message.bean.InteractNoticeBO
import com.netease.nim.uikit.common.util.sys.NetworkUtil

class NoticeDetailsPresenter : ApiPresenter<NoticeDetailsActivity>() {

    /**
     * 互动通知列表
     */
    fun getInteractNotice(lastId :Int){
        val params = HashMap<String, Any>()
        // lastId is sent as the paging cursor exactly as given, because this presenter keeps no
        // paging state of its own.
        params["tailID"] = lastId

        request({
            ApiClient.createService(NoticeApi::class.java).getInteractiveNotice(ApiClient.buildRequestBody(params))
        }, success = {
            if (it == null) {
                // A successful call with no body is treated as a failed load, the same as the
                // error path below, so the activity gets one failure signal either way.
                activity?.onInteractLoadFailed()
            } else {
                activity?.handleInteractNotices(it)
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                // super shows the error toast first, and then the activity is told the load
                // failed.
                activity?.onInteractLoadFailed()
            }
        }, isShowDialog = false)
    }

    /**
     * 系统通知列表
     */
    fun getSystemNotice(lastId :Int){
        val params = HashMap<String, Any>()
        // This uses the same tailID cursor as the interactive list, against the system notice
        // endpoint.
        params["tailID"] = lastId

        request({
            ApiClient.createService(NoticeApi::class.java).getSystemNotice(ApiClient.buildRequestBody(params))
        }, success = {
            if (it == null) {
                activity?.onSystemLoadFailed()
            } else {
                activity?.handleSystemNotices(it)
            }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                activity?.onSystemLoadFailed()
            }
        }, isShowDialog = false)
    }


    fun follow(targetUserID : Int,type : Int,position : Int){
        // The check runs before the request is built, so an offline tap only shows a toast and
        // sends nothing.
        if(!NetworkUtil.isNetAvailable(activity)){
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        val params = HashMap<String, Any>()
        params["targetUserID"] = targetUserID
        params["type"] = type
        request({
            ApiClient.createService(FollowApi::class.java).addFollowUser(ApiClient.buildRequestBody(params))
        }, success = {
            BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", targetUserID)
            val dataBean = activity?.interactAdapter?.data?.getOrNull(position) as InteractNoticeBO?
            if ( it?.status == 1 ){
                // The row is read by position only after the response arrives, and getOrNull gives
                // null for an index past the list end, so no row is updated then. A status of 1
                // sets follow state 1, and any other or missing status sets 3.
                dataBean?.let { bean -> activity?.updateFollowStatus(bean,position,1) }
            }else{
                dataBean?.let { bean -> activity?.updateFollowStatus(bean,position,3) }
            }
            SocialEvents.INSTANCE.followUser(targetUserID)
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                // Only the default toast is shown, and the row's follow state is left as it was.
                super.showErrorToast(code, message, data)
            }
        }, isShowDialog = false)
    }

    fun unFollow(targetUserID : Int,type : Int,position : Int){
        if(!NetworkUtil.isNetAvailable(activity)){
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        val params = HashMap<String, Any>()
        params["targetUserID"] = targetUserID
        params["type"] = type
        request({
            // This sends the same endpoint and fields as follow, carrying the caller's type value.
            ApiClient.createService(FollowApi::class.java).addFollowUser(ApiClient.buildRequestBody(params))
        }, success = {
            BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", targetUserID)
            val dataBean = activity?.interactAdapter?.data?.getOrNull(position) as InteractNoticeBO?
            dataBean?.let { bean -> activity?.updateFollowStatus(bean,position,2) }
        }, error = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                // On error only the default toast is shown. On success, the row at position is set
                // to follow state 2 and no analytics event is recorded.
                super.showErrorToast(code, message, data)
            }
        }, isShowDialog = false)
    }
}
