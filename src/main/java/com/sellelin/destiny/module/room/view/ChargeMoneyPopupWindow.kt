/*
 * Shows a bottom popup where the user buys coins through Google Play billing or earns coins by
 * watching a rewarded ad. initData asks the server for the coin list of chargeScene and, once it
 * returns, shows the remaining balance, fills the adapter and selects the first item. The pay
 * button buys the selected product, but only when the agreement box is ticked. showAtBottom
 * registers the popup on BusUtils so chargeSuccess can receive the Google Play success event, and
 * dismiss unregisters it, so the two must stay paired.
 */
package com.sellelin.destiny.module.room.view

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.google.android.gms.ads.FullScreenContentCallback
import com.sellelin.destiny.R
import com.sellelin.destiny.base.CallbackDialog
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.adapter.ChargeAdapter
import com.sellelin.destiny.module.mine.bean.ChargeItemBO
import com.sellelin.destiny.module.mine.net.PaymentApi
import com.sellelin.destiny.module.mine.utils.BillingClientWrapper
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity
import com.sellelin.destiny.utils.MainThread
import com.noober.background.view.BLCheckBox
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import app.resources.ViewIds
import app.config.WebUrls
import app.helper.RewardAds
import app.net.ApiClient
import app.net2.NetRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

/**
 * 充值弹窗：展示余额与充值档位，通过 Google Play 购买，或观看激励广告获取金币。
 */
class ChargeMoneyPopupWindow(act: Activity, private val chargeScene: String, isPurchase: Boolean? = false) :
    CallbackDialog(act) {

    /**
     * Created in initViews; stays null before that, so every use goes through a safe call.
     */
    private var chargeAdapter: ChargeAdapter? = null
    /**
     * Set only by selectItem, first after the coin list loads; the pay button stays disabled until
     * then.
     */
    private var selectedItem: ChargeItemBO? = null

    /**
     * Java callers see this setter as setChargeDismissCallback. It is invoked only from
     * chargeSuccess, not on an ad reward or a plain dismiss.
     */
    @set:JvmName("setChargeDismissCallback")
    var dismissCallback: (() -> Unit)? = null

    @SuppressLint("StringFormatInvalid")
    override fun initViews() {
        super.initViews()

        this.chargeAdapter = ChargeAdapter()
        mRootView.findViewById<RecyclerView>(ViewIds.rv_money).adapter = chargeAdapter
        chargeAdapter?.setOnItemClickListener { _, _, position ->
            selectItem(position)
        }

        ClickUtils.setClickListener(mRootView.findViewById<TextView>(ViewIds.tv_pay)) {
            // The purchase is blocked with a tip toast until the agreement box is ticked.
            if (!mRootView.findViewById<BLCheckBox>(ViewIds.cb_agreement).isChecked) {
                ToastUtils.showShort(MainApplication.getApp().getString(R.string.str_agree_charge_protocol_tips))
                return@setClickListener
            }
            BillingClientWrapper.obtain().let { instance ->
                val productId = selectedItem?.productId ?: ""
                instance.purchaseProduct(productId, chargeScene, mRootView.findViewById<TextView>(ViewIds.tv_pay))
            }
        }

        ClickUtils.setClickListener(mRootView.findViewById<TextView>(ViewIds.tv_agreement)) {
            CommonWebViewActivity.launch(WebUrls.getServiceUrlAlt())
        }

        ClickUtils.setClickListener(mRootView.findViewById<ConstraintLayout>(ViewIds.ll_view_ad)) {
            // 激励广告奖励回调
            RewardAds.showAd(activity, mRootView.findViewById<ConstraintLayout>(ViewIds.ll_view_ad)) {
                ToastUtils.showLong(MainApplication.getApp().getString(R.string.str_watch_ad_earn_coin_txt, RewardAds.rewardCoins))
                // Re-enables tv_ad_into 100 ms later, once the reward has been granted.
                MainThread.postDelayed({ mRootView.findViewById<BLTextView>(ViewIds.tv_ad_into)?.isEnabled = true }, 100)
                // Preloads the next rewarded ad so the following showAd call has one ready.
                RewardAds.loadAd(activity, object : FullScreenContentCallback() {})
                dismiss()
            }
        }
    }

    private fun selectItem(position: Int) {
        chargeAdapter?.selectPosition(position)
        // Reads the item at the same index the adapter highlights, so the position must lie within
        // the loaded list.
        selectedItem = chargeAdapter?.data?.get(position)
    }

    override fun applySize() {
        super.applySize()
        // A dim amount of 1.0 fully darkens the window behind the popup.
        setDimAmount(1.0f)
    }

    override fun showAtBottom() {
        super.showAtBottom()
        // Registering here, and not in initViews, means bus events arrive only while the popup is
        // showing.
        BusUtils.register(this)
        BillingClientWrapper.obtain().refreshPurchaseHistory()
    }

    @Suppress("UNUSED_PARAMETER")
    @BusUtils.Bus(tag = "EVENT_GOOGLE_PLAY_SUCCESS")
    fun chargeSuccess(orderId: String) {
        // Waits 300 ms, then runs dismissCallback before dismiss. The orderId is not used.
        MainThread.postDelayed({
            dismissCallback?.invoke()
            dismiss()
        }, 300)
    }

    override fun dismiss() {
        super.dismiss()
        // Unregisters after super.dismiss, so every dismiss path, including the ad reward and a
        // charge success, stops further bus events.
        BusUtils.unregister(this)
    }

    override fun getLayoutID2(): Int {
        return R.layout.pop_room_charge
    }

    override fun initData() {
        // If the request fails, ChargeErrorCallback shows nothing, so the pay button stays
        // disabled and the balance stays "0".
        mRootView.findViewById<TextView>(ViewIds.tv_pay).isEnabled = false
        setAnimationStyle(R.style.pop_bottom_in_out)
        mRootView.findViewById<TextView>(ViewIds.tv_rose_num).text = "0"
        val params = HashMap<String, Any>()
        params["chargeScene"] = chargeScene
        NetRequestHelper.requestData(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            {
                val paymentApi = ApiClient.instance.createService(PaymentApi::class.java)
                paymentApi.getCoinList(ApiClient.instance.buildRequestBody(params))
            },
            {
                // A null result is ignored the same way, leaving the popup in the disabled state
                // that initData set up.
                it?.let {
                    mRootView.findViewById<TextView>(ViewIds.tv_pay).isEnabled = true
                    mRootView.findViewById<TextView>(ViewIds.tv_rose_num).text = it.walletCoinCountRemain.toString()
                    chargeAdapter?.setList(it.productList)
                    /** 默认选第一项 */
                    selectItem(0)
                }
            },
            errorCallback = ChargeErrorCallback()
        )
    }
}
