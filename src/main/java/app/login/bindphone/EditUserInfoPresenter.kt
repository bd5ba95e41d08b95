/*
 * Sends a user's edited profile to the login API and, on success, stores the returned profile in
 * the cached user, reports registration analytics, updates the messaging profile and opens the
 * main screen. The activity is reached through getView(), which may be null, so every view call is
 * null-safe. A second method fetches config and passes it to the view.
 */
package app.login.bindphone

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import app.analytics.event.LoginEvents
import app.chat.message.util.MessageManager
import app.download.filter.CodeSet
import app.helper.ConfigHelper
import app.helper.UserRepository
import app.login.api.LoginApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.net.request
import com.sellelin.destiny.R
import com.sellelin.destiny.helper.bean.ConfigInfoBean
import com.sellelin.destiny.module.login.activity.LoginEditUserInfoActivity
import com.sellelin.destiny.module.login.bean.EditPersonalInfoBean
import com.sellelin.destiny.module.login.bean.UserBO
import com.sellelin.destiny.module.main.MainActivity
import java.util.Calendar
import java.util.HashMap

class EditUserInfoPresenter : ApiPresenter<LoginEditUserInfoActivity>() {

    fun saveUserInfo(nickname:String,gender:String,birthday:String,avatarId:Int,invitationCode:String?){
        // With no network, the method shows a toast and returns before building params or showing
        // loading.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getView()?.getString(R.string.str_tips_not_net) ?: "")
            return
        }
        val params = HashMap<String, Any>()
        params["nickname"] = nickname
        // gender must be a numeric string, because toInt() throws on anything else before the
        // request is sent.
        params["gender"] = gender.toInt()
        params["birthday"] = birthday
        params["avatarID"] = avatarId
        // The invitationCode key is sent only when a code is given.
        invitationCode?.let {
            params["invitationCode"] = it
        }

        // After the default error toast, this hides the loading view; the success block is the
        // only other place that hides it.
        val apiErrorHandler = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                getView()?.hideLoading()
            }
        }

        // On success, the server's values overwrite a copy of the cached user, or a new UserBO if
        // there is none. A missing birthday becomes the current time in milliseconds, and the year
        // taken from that value goes to both analytics calls.
        request({
            ApiClient.createService(LoginApi::class.java)
                .editUserInfo(ApiClient.buildRequestBody(params))
        }, success = {
            getView()?.hideLoading()
            val userManager = UserRepository.instance
            val newUser = userManager.getUserCopy() ?: UserBO()
            newUser.gender = it?.userInfo?.gender
            newUser.nickname = it?.userInfo?.nickname
            newUser.birthday = (it?.userInfo?.birthday ?: ( "" + System.currentTimeMillis()))
            newUser.editInfo = true
            newUser.avatar = it?.userInfo?.avatar
            userManager.updateUser(newUser)
            // 生日对应的日期
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = newUser.birthday!!.toLong()
            val genderText = if ("" == gender) "" else ""
            // 出生年份
            val birthday = calendar.get(Calendar.YEAR)
            LoginEvents.instance.reportRegistrationCompleted(
                birthday,
                genderText,
                it?.userInfo?.nickname ?: ""
            )
            LoginEvents.instance.completeRegistration(calendar.get(Calendar.YEAR), genderText)


            MessageManager.updateUserInfo2(
                newUser.nickname ?: "",
                newUser.avatar ?: "",
                gender.toInt(),
                newUser.birthday!!.toLong()
            )
            getView()?.apply {
                CodeSet.codes.addCommonCodes()
                // Opens the main screen with the response's activity field, then finish() closes
                // this edit screen.
                MainActivity.open(this, it?.activity, true)
                finish()
            }
        }, error = apiErrorHandler, showLoading = true, cancelable = true)
    }

    
    /**
     * isChange is passed unchanged to applyConfig along with the fetched config.
     */
    fun loadConfigInfo(isChange:Boolean){
        ConfigHelper.requestConfigInfo {
            getView()?.applyConfig(it,isChange)
        }
    }



}
