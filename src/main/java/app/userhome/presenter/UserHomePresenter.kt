/*
 * Drives the user home page for UserHomePageActivity: following or unfollowing another user, and
 * loading that user's profile and paged dynamic list. Each method checks connectivity, builds a
 * string-keyed argument map, and passes request a service call, a success handler and an
 * ApiErrorHandler. The two loading methods share one rule: the activity's skeleton is hidden on
 * every outcome (offline, a null result or an error), so the page never stays in its loading
 * state. Follow results are also posted on BusUtils with the target user ID.
 */
package app.userhome.presenter

import app.analytics.event.SocialEvents
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.FollowApi
import app.userhome.api.UserApi
import base.net.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity

class UserHomePresenter : ApiPresenter<UserHomePageActivity>() {

    /**
     * Adds nothing beyond the base toast, so a failed follow or unfollow leaves the view's follow
     * state unchanged.
     */
    private class FollowErrorCallback : ApiErrorHandler(){
        override fun showErrorToast(code: Int, message: String?, data: Any?) {
            super.showErrorToast(code, message, data)
        }
    }


    // 关注 其他用户
    fun follow(
        targetUserID: Int,
        type: Int
    ) {

        if (!NetworkUtils.isConnected()) {
            // Unlike the other methods, this toast takes the string resource ID directly, so it
            // shows even when no view is attached.
            ToastUtils.showShort(R.string.str_tips_not_net)
            return
        }

        val args = hashMapOf<String, Any>()
        args["targetUserID"] = targetUserID
        args["type"] = type


        request(
            {
                ApiClient.createService(FollowApi::class.java)
                .addFollowUser(ApiClient.buildRequestBody(args))

        },
            {

                // A type of 1 counts as a follow and any other value, for example 0, counts as an
                // unfollow. Both branches post an event with targetUserID, show a toast and switch
                // the view's state, but only a follow is reported to SocialEvents.
                if(type == 1){
                    BusUtils.post("EVENT_FOLLOW_OTHER_SUCCESS",targetUserID)
                    ToastUtils.showShort(
                        MainApplication.getInstance().getString(
                            R.string.str_followed_success
                        )
                    )
                    getView()?.setFollowedState()
                    SocialEvents.INSTANCE.followUser(targetUserID)
                }else{
                    BusUtils.post("EVENT_UNFOLLOW_OTHER_SUCCESS",targetUserID)
                    ToastUtils.showShort(
                        MainApplication.getInstance().getString(
                            R.string.str_unfollowed
                        )
                    )
                    getView()?.setUnfollowedState()
                }
            },
            FollowErrorCallback()

        )


    }

    fun getUserHomeInfo(targetUserId: Int) {

        if (!NetworkUtils.isConnected()) {
            // The skeleton is hidden before returning, so starting offline does not leave the
            // placeholder showing.
            getView()?.hideSkeleton()
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        val args = hashMapOf<String, Any>()
        args["targetUserID"] = targetUserId

        request({
            ApiClient.createService(UserApi::class.java).homepage(ApiClient.buildRequestBody(args))
        }, {
            // A null body counts as a finished load with nothing to show.
            if(it == null){

                getView()?.hideSkeleton()
            }else{

                getView()?.onUserInfoLoaded(it)
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                getView()?.hideSkeleton()
            }
        })
    }

    fun getUserDynamicList(targetUserId: Int, pageNum: Int) {

        if (!NetworkUtils.isConnected()) {
            getView()?.hideSkeleton()
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        val args = hashMapOf<String, Any>()
        args["pageNum"] = pageNum
        args["targetUserID"] = targetUserId

        // The error handler hides the skeleton after the toast, so failures also clear the
        // loading state.
        request({
            ApiClient.createService(UserApi::class.java).userDynamicList(ApiClient.buildRequestBody(args))
        }, {
            // As with the profile, a null page only ends the loading state, so onDynamicListLoaded
            // receives only non-null data.
            if(it == null){

                getView()?.hideSkeleton()
            }else{

                getView()?.onDynamicListLoaded(it)
            }
        }, object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, message: String?, data: Any?) {
                super.showErrorToast(code, message, data)
                getView()?.hideSkeleton()
            }
        })
    }

}
