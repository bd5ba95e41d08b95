/*
 * Keeps the app's user session and its NIM instant-messaging login in step. saveLoginInfo stores
 * the user from an app login. autoLogin either reuses the account and token kept in Preferences or
 * fetches a fresh token from the server; both routes reach login2, which logs in to NIM. A
 * successful login sets up IMCache and notification settings, then runs the caller's callback.
 * logout2 clears user data, any running call, UI caches, NIM and the Facebook session, so
 * autoLogin afterwards has to fetch a new token.
 */
package app.chat.message.util

import android.text.TextUtils
import com.blankj.utilcode.util.BusUtils
import com.facebook.login.LoginManager
import com.sellelin.destiny.module.chat.ChatViewCache
import com.sellelin.destiny.module.chat.GiftPursueQueue
import com.sellelin.destiny.module.chat.VideoChatFloatWindow
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager
import com.sellelin.destiny.rtc.RtcManager
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.UserCacheCleaner
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.app.IMCache
import com.netease.nim.uikit.app.Preferences
import com.netease.nim.uikit.app.UserPreferences
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import app.download.filter.CodeSet
import app.helper.DeviceInfoHelper
import app.helper.MainBroadcastQueue
import app.helper.UserRepository
import app.login.api.LoginApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean
import com.sellelin.destiny.module.login.bean.UserBO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object LoginHelper {

    @JvmField
    val instance: LoginHelper = this

    fun isLoggedIn(): Boolean = UserRepository.isLoggedIn()

    /**
     * Keeps the user that a login (phone code or third party) returned: the user becomes
     * UserRepository's logged-in user, and isNew is kept under "MMKV_USER_IS_NEW" + userId, where
     * MainActivity reads it; type (the login channel) is kept for DeviceInfoHelper.getLoginType.
     * bean is the raw login answer; the NIM login that follows (LoginSuccessUtil.loginNIM) reads its
     * token from bean.
     */
    fun saveLoginInfo(
        type: Int,
        isNew: Boolean,
        userId: String,
        uuid: String,
        userKey: String,
        phone: String,
        areaCode: String,
        nickname: String,
        avatar: String,
        gender: String,
        birthday: String,
        regTime: String,
        isEdit: Boolean,
        locate: String,
        hometown: String,
        authInfo: ArrayList<UserAuthStatusBO>?,
        bean: LoginByCaptchaBean,
    ) {
        val user = UserBO(
            0L, userId, uuid, userKey, phone, areaCode, nickname, avatar, gender, isEdit,
            regTime, birthday, locate, hometown, authInfo,
        )
        UserRepository.saveUser(user)
        MmkvStore.putBoolean("MMKV_USER_IS_NEW", "MMKV_USER_IS_NEW" + userId, isNew)
        MmkvStore.putInt(DeviceInfoHelper.KEY_LOGIN_TYPE, DeviceInfoHelper.KEY_LOGIN_TYPE, type)
    }

    fun autoLogin() {
        val account = Preferences.getUserAccount()
        val token = Preferences.getUserToken()

        // The else-if is the exact negation of this test, so any blank value takes the fetch path.
        // For example, account "a" with token "" goes to fetchNimToken.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)){
            login2(account, token)
        } else if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            fetchNimToken()
        }
    }

    /**
     * Runs the request on an IO coroutine scope. The fetched token is paired with UserRepository's
     * account, not the one in Preferences. A null answer or any error does nothing, and
     * loginCallback never runs.
     */
    fun fetchNimToken(loginCallback: () -> Unit = {}) {
        NetRequestHelper.requestData(
            CoroutineScope(Dispatchers.IO),
            requestFun = {
                ApiClient.run {
                    createService(LoginApi::class.java).getWyToken()
                }
            },
            successFun = { bean ->
                bean?.let {
                    login2(UserRepository.instance.getAccount(), it.token, loginCallback)
                }
            },
            errorFun = object : ApiErrorHandler() {
                override fun onError(code: Int, msg: String?, data: Any?) {}
            }
        )
    }

    fun login2(account : String, token : String, loginCallback : () -> Unit = {}) {
        // Credentials go to Preferences only when UserRepository.instance.isUserSaved() is false.
        // Otherwise the stored account and token are left as they were, though the NIM login still
        // uses the values passed in.
        if (!UserRepository.instance.isUserSaved()) {
            saveCredentials(account, token)
        }
        loginWithAccount(account, token, loginCallback)
    }

    private fun loginWithAccount(account: String, token: String, loginCallback: () -> Unit) {
        val loginInfo = LoginInfo(account, token)
        NIMClient.getService(AuthService::class.java).login(loginInfo).setCallback(object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo?) {
                // A null param skips every step, including loginCallback, just as onFailed and
                // onException do.
                param?.let {
                    IMCache.setAccount(account)
                    syncNotifications()
                    NimUIKitImpl.loginSuccess(account)
                    // The message list reads again: the IM knows my groups now.
                    BusUtils.post("EVENT_REFRESH_ONLY_CHANNEL_DATA")
                    loginCallback()
                }
            }

            override fun onFailed(code: Int) {}
            override fun onException(throwable: Throwable) {}

        })
    }

    private fun saveCredentials(account: String, token: String) {
        Preferences.saveUserAccount(account)
        Preferences.saveUserToken(token)
    }

    fun logout2(needToast : Boolean = true) {
        UserRepository.instance.run {
            // Both removals run before logout(needToast), so they are keyed by the getUserId()
            // current at that moment.
            MmkvStore.remove(getUserId(), "MMKV_USER_SET_BEAUTY_EFFECT")
            MmkvStore.remove(getUserId(), "MMKV_IS_AUTO_LOGIN")
            UserCacheCleaner.clear()
            logout(needToast)
            VideoChatFloatWindow.instance.run {
                // The float window and the RTC engine are both reset if either the window is
                // showing or the engine is running.
                if (isShowing() || RtcManager.INSTANCE.isEngineRunning()) {
                    reset()
                    RtcManager.INSTANCE.reset()
                }
            }
            GirlfriendRoomViewManager.destroyRoomView()
            ChatViewCache.clearAll()
        }

        // Blank account and token make the next autoLogin call fetchNimToken instead of login2.
        Preferences.saveUserAccount("")
        Preferences.saveUserToken("")
        // The AuthService logout is sent only once NimUIKit has finished initialising, but
        // NimUIKit.logout always runs.
        if (NimUIKit.isInitComplete()) {
            NIMClient.getService(AuthService::class.java).logout()
        }
        NimUIKit.logout()
        IMCache.clear()
        CodeSet.codes.addCommonCodes()
        GiftPursueQueue.INSTANCE.clearPending()
        MainBroadcastQueue.instance.clearBroadcasts()
        // Ends the Facebook login session as well, so a later third-party login starts fresh.
        LoginManager.getInstance().logOut();
    }

    private fun syncNotifications() {
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle())
        // When no status-bar config has been saved, IMCache's config is used instead. It is then
        // written back, so later syncs find a saved value.
        var statusConfig = UserPreferences.getStatusConfig()
        if (statusConfig == null) {
            statusConfig = IMCache.getNotificationConfig()
        }
        UserPreferences.setStatusConfig(statusConfig)
        NIMClient.updateStatusBarNotificationConfig(statusConfig)
    }

}
