/*
 * Signs a user in through a third-party account for LoginEntryActivity. loginByParty posts openId,
 * accessToken and type to commonAccountLogin, adding unionid only when toLogin is true. On a
 * non-null response it stores the user fields through LoginHelper.saveLoginInfo with type as the
 * login kind, taking phone and area code from the response. It then clears the auto-login flag and
 * calls LoginSuccessUtil.loginNIM with true.
 */
package app.login.bindphone

import app.chat.message.util.LoginHelper
import app.helper.UserRepository
import app.login.api.LoginApi
import app.login.success.LoginSuccessUtil
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.module.login.activity.LoginEntryActivity
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean
import com.sellelin.destiny.utils.MmkvStore
import core.net.request

class LoginPresenter : ApiPresenter<LoginEntryActivity>() {

    fun loginByParty(toLogin: Boolean, openId: String, accessToken: String, type: Int, unionid: String) {
        val params = HashMap<String, Any>()
        params["openID"] = openId
        params["accessToken"] = accessToken
        params["type"] = type
        // When toLogin is false the unionid argument is ignored and the key is absent from the
        // body.
        if (toLogin) {
            params["unionID"] = unionid
        }

        // There is no showLoading call here; loading is left to request through showDialog = true.
        // A null response is skipped by bean?.let with no message.
        request(
            api = {
                ApiClient.createService(LoginApi::class.java)
                    .commonAccountLogin(ApiClient.buildRequestBody(params))
            },
            onSuccess = { bean: LoginByCaptchaBean? ->
                bean?.let {
                    val isNew = bean.isNew

                    // A missing user id is stored as "-1"; the other text fields default to empty.
                    val userId = bean.userInfo?.id ?: "-1"
                    val uuid = bean.userInfo?.uuid ?: ""
                    val userKey = bean.userInfo?.userKey ?: ""
                    val phone = bean.userInfo?.phone ?: ""
                    val codeStr = bean.userInfo?.areaCode ?: ""
                    val nickname = bean.userInfo?.nickname ?: ""
                    val avatar = bean.userInfo?.avatar ?: ""
                    val gender = bean.userInfo?.gender ?: ""
                    val birthday = bean.userInfo?.birthday ?: ""
                    // Parsed as regTime ?: ("" + millis), so a null regTime becomes the current
                    // epoch milliseconds as text, e.g. 1700000000000 becomes "1700000000000".
                    val regTime = bean.userInfo?.regTime ?: "" + System.currentTimeMillis()
                    val isEdit = bean.isEdit
                    val local = bean.userInfo?.locate ?: ""
                    val homeTown = bean.userInfo?.hometown ?: ""

                    LoginHelper.saveLoginInfo(
                        type, isNew, userId, uuid, userKey, phone, codeStr, nickname, avatar, gender,
                        birthday, regTime, isEdit, local, homeTown, bean.userInfo?.authInfo, bean)

                    // Runs after saveLoginInfo and is keyed by UserRepository.userId.
                    MmkvStore.putBoolean(UserRepository.userId, "MMKV_IS_AUTO_LOGIN", false)
                    view?.let { activity ->
                        LoginSuccessUtil.loginNIM(activity, bean, true)
                    }
                }
            },
            onError = object : ApiErrorHandler() {
                // Only a non-null server message is shown.
                override fun showErrorToast(code: Int, msg: String?, originResponse: Any?) {
                    msg?.let { ToastUtils.showShort(it) }
                }
            },
            showDialog = true,
            autoHideDialog = true,
        )
    }
}
