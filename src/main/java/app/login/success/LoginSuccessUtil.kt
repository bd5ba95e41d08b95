/*
 * Completes a login once the server has returned a LoginByCaptchaBean. loginNIM takes the chat
 * token from the bean, or fetches one from getWyToken when it is empty. It then hands off to
 * loginWithToken. That method calls LoginHelper.login2, and inside its callback marks the session
 * logged in and routes to the profile editor or the main screen. Last, it hides the keyboard and
 * finishes the login-flow activities.
 */
package app.login.success

import android.app.Activity
import android.text.TextUtils
import app.chat.message.util.LoginHelper
import app.download.filter.CodeSet
import app.helper.OpenInstallJump
import app.helper.UserRepository
import app.login.api.LoginApi
import app.im.event.LoginStatusManager
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.login.activity.AccountBindPhoneActivity
import com.sellelin.destiny.module.login.activity.EnterCodeActivity
import com.sellelin.destiny.module.login.activity.LoginEditUserInfoActivity
import com.sellelin.destiny.module.login.activity.LoginEntryActivity
import com.sellelin.destiny.module.login.activity.LoginRegisterActivity
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean
import com.sellelin.destiny.module.login.bean.LoginTokenBean
import com.sellelin.destiny.module.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object LoginSuccessUtil {

    private fun enterMain(activity: Activity) {
        CodeSet.codes.addCommonCodes()
        MainActivity.start(activity)
    }

    /**
     * Finishes every login-flow screen type, each with the animation flag off.
     */
    fun clearLoginActivities(){
        ActivityUtils.finishActivity(LoginEntryActivity::class.java,false)
        ActivityUtils.finishActivity(LoginRegisterActivity::class.java,false)
        ActivityUtils.finishActivity(EnterCodeActivity::class.java,false)
        ActivityUtils.finishActivity(LoginEditUserInfoActivity::class.java,false)
        ActivityUtils.finishActivity(AccountBindPhoneActivity::class.java,false)
    }


    fun loginNIM(activity: Activity, loginInfo: LoginByCaptchaBean, isThird:Boolean=false) {
        // The chat account is the user id passed through prefixUserId, using an empty id when
        // userInfo or its id is missing.
        val account = UserRepository.prefixUserId(loginInfo.userInfo?.id  ?: "")
        val token = loginInfo.userInfo?.wyToken  ?: ""
        // An empty chat token triggers a network fetch of one; a present token is used directly.
        if (TextUtils.isEmpty(token)) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(
                    MainApplication.instance().getString(R.string.str_tips_not_net)
                )
                return
            }
            // A new IO scope with a SupervisorJob is built for each fetch.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            NetRequestHelper.requestData<LoginTokenBean>(
                scope = scope,
                apiCall = {
                    ApiClient.instance.createService(LoginApi::class.java).getWyToken()
                },
                onSuccess = { bean ->
                    bean?.let {
                        // A null response bean ends the flow here, so no chat login or navigation
                        // happens.
                        loginWithToken(account, it.token,  activity, loginInfo, isThird)
                    }
                },
                errorHandler = object : ApiErrorHandler() {
                    // Replaces the default error toast: the server message is shown as is, and a
                    // null message shows nothing.
                    override fun showErrorToast(code: Int, msg: String?, obj: Any?) {
                         msg?.let { ToastUtils.showShort(it) }
                    }
                }
            )
        } else {
            loginWithToken(account, token, activity, loginInfo,isThird)
        }
    }



    private fun loginWithToken(
        account: String,
        token: String,
        activity: Activity,
        loginInfo: LoginByCaptchaBean,
        isThird:Boolean
    ) {
        // All routing and cleanup below runs inside the callback given to login2, not straight
        // after this call.
        LoginHelper.instance.login2(account, token) {
            LoginStatusManager.setLoggedIn(true)

            /*
            新用户 验证码登录/注册: 进入EditUser 无论是否已经填写过信息
            老用户 验证码登录/注册: 判断是否编辑过信息 如果没有就进入EditUser 编辑用户信息界面
             */
            if(isThird){
                // Third-party path: a new user always edits the profile. An existing user edits it
                // only while isEdit is false, and otherwise enters the main screen.
                if(loginInfo.isNew){
                    //新用户验证码注册 进入EditUser
                    LoginEditUserInfoActivity.start(activity)
                }else{
                    //老用户注册分两种 1、没有填写用户信息就进入EditUser 2、填写过就进入主页
                    if(!loginInfo.isEdit){
                        LoginEditUserInfoActivity.start(activity)
                    }else{
                        CodeSet.codes.addCommonCodes()
                        MainActivity.start(activity)
                    }
                }


            }else{
                // Captcha path: isNew=true or isEdit=false opens the editor. Only isNew=false with
                // isEdit=true reaches the main screen, after getJumpType is called.
                if (loginInfo.isNew || (!loginInfo.isEdit)){
                    LoginEditUserInfoActivity.start(activity)
                }else{
                    OpenInstallJump.instance.getJumpType()
                    enterMain(activity)
                }
            }
            // The keyboard is hidden and the login screens are cleared only after the next screen
            // has been started.
            KeyboardUtils.hideSoftInputByToggle(activity)
            clearLoginActivities()
        }
    }

}
