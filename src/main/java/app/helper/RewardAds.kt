/*
 * Manages a single rewarded video ad. It loads the ad through the Google Mobile Ads SDK, attaches
 * server-side verification data to it and shows it only after a wallet coin check succeeds. showAd
 * either uses the cached ad or loads one first and then continues into showOrLoadAd. The cached ad
 * lives in one shared field that is cleared before every load and every show. Network calls run on
 * a shared IO-backed scope through requestApi.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.view.View
import app.net2.ErrorHandler
import app.net2.NetRequestHelper
import app.net.ApiClient
import app.net.ApiErrorHandler
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.net.WalletApi
import com.sellelin.destiny.utils.JsonUtils
import com.ixveno.baselibrary.net.bean.BaseResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object RewardAds {
    /**
     * The load callbacks write this field and showAd reads it. Volatile keeps the latest write
     * visible across threads.
     */
    @Volatile
    private var rewardedAd: RewardedAd? = null
    private var adProvider = "GoogleAD"
    /**
     * Holds the rewardCoin from the last successful coin check. It starts at 0 and keeps its old
     * value when the response data is null.
     */
    var rewardCoins = 0
        private set

    /**
     * The scope is created on first use. SupervisorJob stops one failed request from cancelling
     * the scope for later requests.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /**
     * 激励视频广告
     */
    fun showAd(act: Activity, clickView: View, reward: OnUserEarnedRewardListener) {
        // Blocks repeat taps during the coin check. In the code shown, showOrLoadAd enables it
        // again once the coin check ends.
        clickView.isEnabled = false

        // With no cached ad, the view is enabled again, because a failed load ends with only a
        // toast. A successful load goes straight into the coin check and show.
        if (rewardedAd == null) {
            clickView.isEnabled = true
            // The empty callback handles no full-screen events for ads loaded from here.
            loadAd(act,
                object : FullScreenContentCallback() {},
                onLoaded = {
                    showOrLoadAd(act, clickView, reward)
                }, onFailed = {
                    ToastUtils.showShort(MainApplication.instance().getString(R.string.str_ad_no_yet))
                })
        } else {
            showOrLoadAd(act, clickView, reward)
        }
    }

    /**
     * 加载激励视频广告
     */
    fun loadAd(
        context: Context,
        callBack: FullScreenContentCallback,
        onLoaded: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null,
    ) {
        val adRequest = AdRequest.Builder().build()

        // Clearing the field first means a load in progress never leaves an older ad available to
        // showAd.
        rewardedAd = null
        RewardedAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rewardedAd = null
                    onFailed?.invoke()
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    // The parameter shadows the property, so the property is named through the
                    // object.
                    RewardAds.rewardedAd = rewardedAd

                    // For Server Side Verification
                    val verifyOption = ServerSideVerificationOptions.Builder()
                        .setUserId(UserRepository.userId)
                        .setCustomData(JsonUtils.toJson5(ApiClient.baseParams()))
                        .build()
                    // These options are set on every load, so the server-side reward callback
                    // carries this user id and the base request params as JSON custom data.
                    rewardedAd.setServerSideVerificationOptions(verifyOption)

                    // The callback is attached through the stored property, so it targets the same
                    // cached instance that will be shown.
                    RewardAds.rewardedAd?.fullScreenContentCallback = callBack
                    onLoaded?.invoke()
                }
            })
    }

    private fun showOrLoadAd(
        activity: Activity,
        view: View,
        listener: OnUserEarnedRewardListener,
    ) {
        // The ad is shown only if the coin check succeeds. On error the view is enabled again and
        // the cached ad is kept for the next tap.
        requestApi(newRequest = {
            val walletApi = ApiClient.createService(WalletApi::class.java)
            walletApi.checkEarnCoin(ApiClient.buildRequestBody())
        }, onSuccess = {
            it?.let { data ->
                rewardCoins = data.rewardCoin
            }

            rewardedAd?.let {
                // The field is cleared before show so one ad is never shown twice; the next showAd
                // loads a fresh ad.
                rewardedAd = null
                it.show(activity, listener)
            }
            view.isEnabled = true
        }, onError = object : ApiErrorHandler() {
            override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                super.showErrorToast(code, msg, data)
                view.isEnabled = true
            }
        })
    }

    /**
     * D is the response payload type. onSuccess may receive null data, and onError handles
     * failures, all on the shared scope.
     */
    fun <D> requestApi(
        newRequest: suspend () -> BaseResponseBean<D>,
        onSuccess: ((D?) -> Unit)?,
        onError: ErrorHandler,
    ) {
        NetRequestHelper.requestData(scope, newRequest, onSuccess, onError)
    }

}
