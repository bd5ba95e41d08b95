/*
 * Sends a follow or unfollow request for another user and announces the result. followOrUnfollow
 * checks the network first, puts the target ID and type into the request, and runs it on a new IO
 * coroutine scope. On a non-null response it posts the bus event that matches the type, reports
 * follows to SocialEvents and then calls the caller's successEvent.
 */
package app.helper

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import app.analytics.event.SocialEvents
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import app.userhome.api.FollowApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object FollowHelper {
    fun followOrUnfollow(
        targetUserID: Int,
        type: Int,
        successEvent: ((data: FansFollowStatusBean) -> Unit)?
    ) {
        // With no network the user sees a toast, and no request is sent and no callback runs.
        if (!NetworkUtil.isNetAvailable(MainApplication.instance)) {
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }
        val params: HashMap<String, Any> = HashMap()
        params["targetUserID"] = targetUserID
        params["type"] = type
        NetRequestHelper.requestData(
            scope = CoroutineScope(Job() + Dispatchers.IO),
            request = {
                ApiClient.createService(FollowApi::class.java).addFollowUser(
                    ApiClient.buildRequestBody(params)
                )
            },
            success = {
                if (it == null) return@requestData
                when (type) {
                    // Only type 1 counts as a follow; any other value, not just one specific code,
                    // is treated as an unfollow and posts the unfollow event.
                    1 -> {
                        BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", targetUserID)
                        // Only follows are reported to SocialEvents; unfollows only post the bus
                        // event.
                        SocialEvents.INSTANCE.followUser(targetUserID)
                    }
                    else -> BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", targetUserID)
                }
                successEvent?.invoke(it)
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    // Passes the error straight to the base handler, so its default error display
                    // stays the same.
                    super.showErrorToast(code, msg, data)
                }
            }
        )
    }
}
