/*
 * Keeps the system configuration from the server in memory, passes parts of it to other helpers
 * and to MMKV storage, loads the gift list and reports the user's active state. requestConfigInfo
 * first waits for a token from WatchManHelper, then sends the config request on a new IO coroutine
 * scope. On success it caches the result in configInfo, which getConfigInfo and fetchConfigInfo
 * read. fetchConfigInfo answers from that cache when it is set and otherwise starts a request.
 * requestGiftInfo stores the gift list and queues an animation download for each gift.
 */
package app.helper

import android.text.TextUtils
import app.chat.message.util.LoginHelper
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.FileUtils
import com.sellelin.destiny.helper.bean.ConfigInfoBean
import com.sellelin.destiny.helper.bean.GiftInfoBean
import com.sellelin.destiny.module.chat.effect.ChatGiftPopPresenter
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.StoragePaths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object ConfigHelper {

    /**
     * Lets Java callers reach the singleton through ConfigHelper.instance; it is the same object
     * as the Kotlin object itself.
     */
    @JvmField
    val instance: ConfigHelper = this

    /**
     * Holds the last non-null config from a successful request; it stays null until then, and
     * nothing in this object clears it.
     */
    private var configInfo: ConfigInfoBean? = null

    /**
     * Listener that invokeCallback fires after requestConfigInfo either succeeds or fails.
     */
    private var pendingCallback: ((ConfigInfoBean?) -> Unit)? = null

    private fun invokeCallback() {
        // On the failure path this passes whatever was cached earlier, which is null if no request
        // has succeeded yet.
        pendingCallback?.invoke(configInfo)
    }

    fun getConfigInfo(): ConfigInfoBean? {
        return configInfo
    }

    /**
     * If the request fails or returns a null body, callback is never called, because only the
     * success path invokes onSuccess.
     */
    fun fetchConfigInfo(callback: (ConfigInfoBean) -> Unit) {
        configInfo?.let {
            callback.invoke(it)
        } ?: run {
            requestConfigInfo { configInfo ->
                callback.invoke(configInfo)
            }
        }
    }

    fun onlineStatus() {
        val userInstance = UserRepository
        if (userInstance.getUser() == null) return
        val userId = userInstance.getUser()?.userID ?: "0"
        // userID and gender must be strings that toInt can parse; an ID or gender of "0", or a
        // missing one that falls back to "0", ends the call without a request.
        if (userId.toInt() <= 0) return
        val gender = userInstance.getUser()?.gender ?: "0"
        if (gender.toInt() <= 0) return

        if (!NetworkUtils.isConnected()) return
        // The null-user case has already returned, so this is normally the gender string itself;
        // the fallback 1 applies only if getUser returns null on this later read.
        val useGender: Any = userInstance.getUser()?.gender ?: 1
        NetRequestHelper.requestData(
            CoroutineScope(Job() + Dispatchers.IO),
            {
                val params =
                    HashMap<String, Any>()
                params["user_gender"] = useGender
                ApiClient.apiService.reportActiveRecord(
                    requestBody = ApiClient.buildRequestBody(params)
                )
            },
            {

            },
            object : ApiErrorHandler() {
                // Empty override, so a failed report shows nothing to the user.
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {

                }
            }
        )
    }


    fun requestConfigInfo(onSuccess: ((ConfigInfoBean) -> Unit)? = null) {

        WatchManHelper.register { yiDunToken ->
            val params: HashMap<String, Any> =
                HashMap()
            // An empty token is left out of the parameters, and the request is still sent.
            if (!TextUtils.isEmpty(yiDunToken)) {
                params["yiDunHuichanToken"] = yiDunToken
            }

            NetRequestHelper.requestData(
                CoroutineScope(Job() + Dispatchers.IO),
                {
                    ApiClient.apiService.getSystemConfig(
                        requestBody = ApiClient.buildRequestBody(params)
                    )
                },
                {
                    // A null body stops here, so configInfo, onSuccess and pendingCallback are all
                    // left untouched.
                    it ?: return@requestData
                    configInfo = it
                    SpeakHelper.instance.updateSpeak(it.speakStandard)
                    MmkvStore.putObject(
                        "MMKV_USER_LOGIN_LOCAL_AVATAR_KEY",
                        "MMKV_USER_LOGIN_LOCAL_AVATAR",
                        it.avatarList
                    )
                    MmkvStore.putLong(
                        "MMKV_SPELL_TABLE_APPLY_TIME",
                        "MMKV_SPELL_TABLE_APPLY_TIME",
                        it.inviteEndTime
                    )
                    MmkvStore.putBoolean(
                        "MMKV_IS_UPDATE_TIP",
                        "MMKV_IS_UPDATE_TIP",
                        it.isAndroidUpdateTip
                    )
                    MmkvStore.putBoolean(
                        "MMKV_REVERSION",
                        "MMKV_REVERSION",
                        it.androidReview
                    )
                    // Posted after the review flag has been stored, so any subscriber that reads
                    // the stored flag sees the new value.
                    BusUtils.post("EVENT_REVIEW")
                    AvatarConfigHelper.saveAvatarConfig(it.avatarConfig)
                    AvatarConfigHelper.downloadLevelResources(it.avatarConfig)
                    // onSuccess runs before the shared pendingCallback, and both get the same
                    // config.
                    onSuccess?.invoke(it)
                    invokeCallback()
                },
                object : ApiErrorHandler() {
                    override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                        // The listener fires before the logout check, so it runs for every error
                        // code.
                        invokeCallback()
                        //登录状态下 code 300 执行退出登录
                        if (code == 300 && UserRepository.isLoggedIn()) {
                            LoginHelper.logout2(true)
                        }
                    }
                }
            )
        }
    }

    fun requestGiftInfo(onSuccess: ((GiftInfoBean) -> Unit)? = null) {
        NetRequestHelper.requestData(
            CoroutineScope(Job() + Dispatchers.IO),
            {
                ApiClient.apiService.getGiftList(
                    requestBody = ApiClient.buildRequestBody()
                )
            },
            {
                // A null body skips both the callback and all downloads.
                it ?: return@requestData
                // The caller gets the list before it is written to MMKV.
                onSuccess?.invoke(it)
                MmkvStore.putObject(
                    "MMKV_USER_GIFT_INFO",
                    "MMKV_USER_GIFT_INFO",
                    it
                )

                it.giftList?.forEach {
                    val isOpenFullGift = ChatGiftPopPresenter.isTallScreen()
                    // On a tall screen the full-screen animation is used, falling back to
                    // giftGifUrl when fullGiftGifUrl is null or empty. A short screen always uses
                    // giftGifUrl.
                    val url =
                        if (isOpenFullGift) if (it.fullGiftGifUrl.isNullOrEmpty()) it.giftGifUrl else it.fullGiftGifUrl else it.giftGifUrl
                    // A gift with no usable URL is skipped, and the loop goes on to the next gift.
                    if (url.isNullOrEmpty()) return@forEach

                    // Each file is saved in the gift resource folder, named with
                    // FileUtils.getFileName of its URL.
                    DownloadManager.INSTANCE.download(
                        url,
                        StoragePaths.GIFT_RESOURCE_DOWNLOAD_DIR,
                        null, 0, FileUtils.getFileName(url), null
                    )
                }
            },
            object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {

                }
            }
        )
    }

}
