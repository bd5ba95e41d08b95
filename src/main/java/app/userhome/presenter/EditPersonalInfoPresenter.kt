/*
 * Turns one edited profile field into a request and sends it to the server. saveField checks
 * connectivity and shows the view's loading state. It then converts the value according to the key
 * and puts key and value in a map, which goes through ApiClient to UserApi.modifyUserInfo inside
 * request. On success the view hides loading and gets the TextView, key, value and response back;
 * on error the base handler's toast runs and loading is hidden.
 */
package app.userhome.presenter

import android.widget.TextView
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.userhome.api.UserApi
import base.mvp.coroutine.ext.request
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.userhome.activity.EditPersonalInfoActivity

class EditPersonalInfoPresenter : ApiPresenter<EditPersonalInfoActivity>() {

    /**
     * The value is the label shown to the user; choice fields are matched exactly against the
     * app's string resources, and a label matching none of them is sent as 0.
     */
    fun saveField(key: Any, value: Any, tv: TextView) {
        // Returning here, before showLoading, leaves no loading state to undo.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net))
            return
        }
        getView()?.showLoading(true, "", true)
        val params = hashMapOf<String, Any>()
        params["key"] = key
        // Any label other than the male string, including an empty one, is sent as 2.
        if (key == "gender") {
            if (value == MainApplication.instance.getString(R.string.str_male))
                params["value"] = 1
            else
                params["value"] = 2
        } else if (key == "makeFriendDeclare"// 交友宣言
            || key == "makeFriendHometown"// 对方家乡
            || key == "profession" || key == "locate" || key == "hometown" || key == "birthday" || key == "stature" || key == "weight") {
            params["value"] = value
        } else if (key == "makeFriendEducational" || key == "educational") {//对方学历要求

            // Education labels become codes 1 to 4 in the listed order, so the college label
            // becomes 2 and an unknown label becomes 0.
            params["value"] = when (value) {
                MainApplication.instance.getString(R.string.str_below_college) -> {
                    1
                }
                MainApplication.instance.getString(R.string.str_college) -> {
                    2
                }
                MainApplication.instance.getString(R.string.str_undergraduate) -> {
                    3
                }
                MainApplication.instance.getString(R.string.str_master_and_above) -> {
                    4
                }
                else -> {
                    0
                }
            }
        } else if (key == "makeFriendStature") {// 对方身高范围

            value as String
            // Every hyphen becomes a comma, so "160-170" is sent as "160,170"; the cast above
            // throws if value is not a String.
            params["value"] = value.replace("-", ",")

        } else if (key == "makeFriendAgeLevel") {// 对方年岁范围

            value as String
            params["value"] = value.replace("-", ",")

        } else if (key == "makeFriendIncome" || key == "income") { // 收入
            // Income labels become codes 1 to 5 in the listed order, and any other label becomes
            // 0.
            params["value"] = when (value) {
                MainApplication.instance.getString(R.string.str_four_thousand_below) -> {
                    1
                }
                MainApplication.instance.getString(R.string.str_four_to_six_thousand) -> {
                    2
                }
                MainApplication.instance.getString(R.string.str_six_to_ten_thousand) -> {
                    3
                }
                MainApplication.instance.getString(R.string.str_ten_to_twenty_thousand) -> {
                    4
                }
                MainApplication.instance.getString(R.string.str_twenty_thousand_up) -> {
                    5
                }
                else -> {
                    0
                }
            }
        } else if (key == "marriage") {
            // Marriage labels become 1 to 3, and any other label becomes 0.
            params["value"] = when (value) {
                MainApplication.instance.getString(R.string.str_single) -> {
                    1
                }
                MainApplication.instance.getString(R.string.str_divorced) -> {
                    2
                }
                MainApplication.instance.getString(R.string.str_widowed) -> {
                    3
                }
                else -> {
                    0
                }
            }
        } else if (key == "homeCondition") {
            params["value"] = when (value) {
                MainApplication.instance.getString(R.string.str_house_purchased) -> {
                    1
                }
                MainApplication.instance.getString(R.string.str_living_with_parents) -> {
                    2
                }
                MainApplication.instance.getString(R.string.str_no_property) -> {
                    3
                }
                else -> {
                    0
                }
            }
        }

        // A key that matched no branch reaches here with only "key" in params, so no value is sent
        // for it.
        request({// 修改个人信息
            val apiClient = ApiClient
            val userApi = apiClient.createService(UserApi::class.java)
            val requestBody = apiClient.buildRequestBody(params)
            userApi.modifyUserInfo(requestBody)
        },{//onSuccess
            getView()?.hideLoading()

            // The view receives the original label cast back to String, not the numeric code that
            // was sent.
            getView()?.applyEditedValue(tv, key as String, value as String, it)

        }, object : ApiErrorHandler(){
            override fun showErrorToast(code: Int, message: String?, type: Any) {
                super.showErrorToast(code, message, type)

                // Loading is hidden on failure too; since this method shows and hides loading
                // itself, request is passed isShowLoading = false.
                getView()?.hideLoading()

            }

        }, isShowLoading = false)
    }
}
