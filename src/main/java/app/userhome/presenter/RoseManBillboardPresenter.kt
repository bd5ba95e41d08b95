/*
 * Sends three requests for the rose ranking screen: checking a target user, giving roses to that
 * user and loading the ranking. Each method first returns with a toast when offline. It then puts
 * targetUserID in a map and passes it through ApiClient to a UserApi call inside request.
 * checkTarget and favorite clear the view's requestEnabled flag while their call runs and set it
 * again on both success and error. The ranking load instead closes the screen when it fails or
 * returns nothing.
 */
package app.userhome.presenter

import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.UserApi
import base.mvp.coroutine.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.userhome.activity.RoseManBillboardActivity

class RoseManBillboardPresenter : ApiPresenter<RoseManBillboardActivity>() {

    /**
     * 检查目标用户状态
     */
    fun checkTarget(targetUserID: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        // The flag stays false until one of the callbacks below resets it; the offline return
        // above leaves it unchanged.
        getView()?.requestEnabled = false
        val map = hashMapOf<String, Any>()
        map["targetUserID"] = targetUserID
        //发起请求
        request({// 检查目标状态
            val apiClient = ApiClient
            val userApi = apiClient.createService(UserApi::class.java)
            val requestBody = apiClient.buildRequestBody(map)
            userApi.checkTarget(requestBody)
        },{//onSuccess
            getView()?.requestEnabled = true
            // A null result still re-enables requests but shows no tip.
            if (null != it) {
                getView()?.showRoseTip(it)
            }

        }, object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, message: String?, type: Any) {
                super.showErrorToast(code, message, type)

                getView()?.requestEnabled = true

            }

        }, isShowLoading = false)
    }

    /**
     * 超级点赞
     */
    fun favorite(targetUserID: String, roseCount: Int) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        getView()?.requestEnabled = false
        val map = hashMapOf<String, Any>()
        map["targetUserID"] = targetUserID
        // roseCount is sent as given, with no range check here.
        map["roseCount"] = roseCount
        request({// 赠送玫瑰
            val apiClient = ApiClient
            val userApi = apiClient.createService(UserApi::class.java)
            val requestBody = apiClient.buildRequestBody(map)
            // The gift goes to the becomeGuardian endpoint; only a non-null result reaches
            // onSuperLike.
            userApi.becomeGuardian(requestBody)
        },{
            getView()?.requestEnabled = true
            if (null != it)
                getView()?.onSuperLike(it)

        }, object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, message: String?, type: Any) {
                super.showErrorToast(code, message, type)

                getView()?.requestEnabled = true
            }

        }, isShowLoading = false)
    }

    /**
     * 获取排行榜数据
     */
    fun getRoseManBillboardInfo(targetUserID: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        // This load does not touch requestEnabled and leaves isShowLoading at request's default.
        val map = hashMapOf<String, Any>()
        map["targetUserID"] = targetUserID
        request({// 守护排行榜
            val apiClient = ApiClient
            val userApi = apiClient.createService(UserApi::class.java)
            val requestBody = apiClient.buildRequestBody(map)
            userApi.guardianRank(requestBody)
        },{//onSuccess

            // With no ranking data there is nothing to show, so the screen is closed.
            if (null == it) {
                getView()?.finish()
            } else
                getView()?.bindBillboardData(it)

        }, object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, message: String?, type: Any) {
                super.showErrorToast(code, message, type)

                // A failed load also closes the screen, after the base handler's toast.
                getView()?.finish()
            }

        })
    }
}
