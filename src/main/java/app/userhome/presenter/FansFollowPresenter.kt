/*
 * Follows or unfollows a user and loads pages of fans or follow lists for FansFollowListFragment,
 * using FollowApi for both calls. A follow change updates the matching adapter row and posts a
 * BusUtils event named after the outcome. The list load hands each page to showData. Neither
 * method checks connectivity first, so failures arrive only through the error handlers.
 */
package app.userhome.presenter

import app.analytics.event.SocialEvents
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.FollowApi
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.module.userhome.bean.FansFollowBO
import com.sellelin.destiny.module.userhome.bean.FansFollowBean
import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean
import com.sellelin.destiny.module.userhome.fragment.FansFollowListFragment
import lib.net.request
import java.util.HashMap

class FansFollowPresenter : ApiPresenter<FansFollowListFragment>() {

    private fun createApiService(): FollowApi {
        return ApiClient.instance.createService(FollowApi::class.java)
    }

    /**
     * 添加/取消朋友关注
     */
    fun followOrUnfollow(targetUserID: Int, type: Int, position: Int) {
        //type = 1 关注, 其他取消关注
        val params = HashMap<String, Any>()
        params["targetUserID"] = targetUserID
        params["type"] = type
        // The row object is read before the request because the position may point to a different
        // row once the response arrives. An out-of-range position gives null via getOrNull.
        val bo = view?.adapter?.data?.getOrNull(position) as FansFollowBO?
        request({
            createApiService().addFollowUser(ApiClient.instance.buildRequestBody(params))
        }, {
            // The row is taken at call time and found again by its current index. A missing view,
            // adapter or row skips the update.
            bo?.let { item ->
                val index = view?.adapter?.data?.indexOf(item) ?: -1
                if (index >= 0) {
                    view?.updateFollowStatus(item, index, it?.status)
                }
            }
            // Only type 1 reports to SocialEvents. Both branches pass targetUserID to BusUtils.post, under
            // different event names.
            if (type == 1) {
                BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS", targetUserID)
                SocialEvents.INSTANCE.followUser(targetUserID)
            } else {
                BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS", targetUserID)
            }
        }, FansFollowErrorCallback(), showLoading = false)
    }

    /**
     * 获取粉丝或关注列表
     */
    fun loadFansOrFollowList(targetUserId: Int?, type: Int?, pageNum: Int) {
        val params = HashMap<String, Any>()
        // A null id or type is sent as 0 rather than left out, so the request always carries all
        // three keys.
        params["targetUserID"] = targetUserId ?: 0
        params["type"] = type ?: 0
        params["pageNum"] = pageNum
        request({
            createApiService().fansList(ApiClient.instance.buildRequestBody(params))
        }, {
            // A null body is treated as a failure, so the view gets onLoadFail from both this
            // branch and the error handler.
            if (it == null) {
                view?.onLoadFail()
            } else {
                view?.showData(it)
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, message: String, extra: Any?) {
                super.showErrorToast(errorCode, message, extra)
                view?.onLoadFail()
            }
        }, showLoading = false)
    }
}
