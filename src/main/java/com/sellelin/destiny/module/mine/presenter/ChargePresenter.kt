/*
 * Drives the coin charge screen for a ChargeView. It loads the coin list for the current scene,
 * caches it in ChargeCache and handles store purchase results posted on BusUtils. The bus
 * subscription lasts from attachLoadingView to clearLoadingView, so purchase events reach this
 * presenter only during that span. A success event's order id is sent to the server to credit the
 * purchase. The reply is shown in a toast, passed to the view, posted again on bus tags for other
 * screens and logged for analytics.
 */
package com.sellelin.destiny.module.mine.presenter

import app.analytics.event.PaymentEvents
import app.helper.ChargeCache
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import app.ktx.core.net.request
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.mine.bean.ChargeItemBO
import com.sellelin.destiny.module.mine.net.PaymentApi
import com.sellelin.destiny.module.mine.view.PopupStub
import com.ixveno.baselibrary.common.LoadingView

class ChargePresenter : ApiPresenter<ChargeView>() {
    /**
     * Read after a successful recharge: when it is non-null, its price and coin count are logged
     * as a charge event.
     */
    private var chargeItem: ChargeItemBO? = null
    /**
     * When true, a successful recharge also posts EVENT_CHARGE_SUCCESS_TO_SEND_SUPER_LIKE with the
     * server reply.
     */
    private var superLikeAfterCharge = false
    private var chargeDialog: PopupStub? = null

    private var hideRunnable: Runnable? = null

    /**
     * Sent as the scene for the coin list request and the analytics event. A null value becomes an
     * empty string in the request, but analytics falls back to the default label.
     */
    private var chargeScene: String? = "我的钱包"
    private fun dismissDialog() {
        // The pending hide callback is removed from the decor view before the dismiss, so it
        // cannot run afterwards.
        view?.activity?.window?.decorView?.removeCallbacks(hideRunnable)
        chargeDialog?.dismiss()
    }

    private fun createChargeApi(): PaymentApi {
        return ApiClient.getService(
            PaymentApi::class.java
        )
    }

    /**
     * BusUtils.register and BusUtils.unregister are paired with attaching and clearing the loading view, so each
     * attach should be matched by a clear.
     */
    override fun attachLoadingView(view: LoadingView) {
        super.attachLoadingView(view)
        BusUtils.register(this)
    }

    override fun clearLoadingView() {
        super.clearLoadingView()
        BusUtils.unregister(this)
    }

    @BusUtils.Bus(tag = "EVENT_GOOGLE_PLAY_CANCEL")
    fun onPayCancel() {
        ToastUtils.showShort(R.string.pay_cancel)
    }

    @BusUtils.Bus(tag = "EVENT_GOOGLE_PLAY_FAIL")
    fun onPayFail() {
        ToastUtils.showShort(R.string.charge_fail)
    }

    @BusUtils.Bus(tag = "EVENT_GOOGLE_PLAY_SUCCESS")
    fun onPaySuccess(orderId: String) {
        recharge(orderId)
    }

    private fun recharge(orderID: String) {
        val map = HashMap<String?, Any>()
        map["orderID"] = orderID
        // An empty order id skips the server call, so there is no toast, no bus post and no dialog
        // dismissal.
        if (orderID.isNotEmpty()){
            request({ createChargeApi().rechargeRose(ApiClient.buildRequestBody(map)) }, {
                // A null reply is ignored, but onComplete still dismisses the dialog.
                if (it != null) {
                    ToastUtils.showShort(R.string.charge_success,
                        it.incomeNum,
                        it.rechargeNum)
                    view?.chargeSuccess(it.rechargeNum)
                    // The rose-count tag carries the whole reply, while EVENT_CHARGE_SUCCESS
                    // carries only rechargeNum.
                    BusUtils.post("EVENT_CHARGE_ROSE_COUNT", it)
                    BusUtils.post("EVENT_CHARGE_SUCCESS", it.rechargeNum)
                    if (superLikeAfterCharge) {
                        BusUtils.post("EVENT_CHARGE_SUCCESS_TO_SEND_SUPER_LIKE", it)
                    }
                    chargeItem?.apply {
                        PaymentEvents.INSTANCE.charge(this.priceAmount, this.coinCount.toLong(), chargeScene ?: "我的钱包")
                    }
                }
            }, onComplete = {
                dismissDialog()
            })
        }
    }

    // 充值失败情况问卷调查反馈
    fun chargeFailQuestion(params: HashMap<String?, Any?>) {
        request({ createChargeApi().saveQuestionnaire(ApiClient.buildRequestBody(params)) }, {
            ToastUtils.showLong(
                MainApplication.getApplication().getString(R.string.str_charge_question_award, ChargeCache.getChargeBean()?.rechargeFailedInfo?.coin)
            )
            // 更改问卷调查的状态
            ChargeCache.getChargeBean()?.rechargeFailedInfo?.alertType = 1
            // The new balance is worked out locally. With 100 coins remaining and a 20-coin award,
            // 120 is posted, and any missing cached value counts as 0.
            BusUtils.post(
                "EVENT_CHARGE_SUCCESS",
                (ChargeCache.getChargeBean()?.walletCoinCountRemain ?: 0) +
                    (ChargeCache.getChargeBean()?.rechargeFailedInfo?.coin ?: 0)
            )
        }, ChargeFailCallback())
    }

    fun selectChargeItem(index: Int, chargeItemBO: ChargeItemBO) {
    }

    fun getChargeInfo(position: Int = 0) {
        // When offline, only the view's loading indicator is hidden, with no request and no toast.
        if (!NetworkUtils.isConnected()) {
            view?.hideLoading4()
            return
        }
        val map = HashMap<String?, Any>()
        map["chargeScene"] = chargeScene ?: ""
        request({ createChargeApi().getCoinList(ApiClient.buildRequestBody(map)) }, {
            // The reply is cached first, so chargeFailQuestion can later read the award and the
            // remaining balance from it.
            ChargeCache.setChargeBean(it)
            view?.showCoinList(it)
        }, object : ApiErrorHandler() {
            override fun showErrorToast(errorCode: Int, message: String, data: Any?) {
                super.showErrorToast(errorCode, message, data)
                // The loading indicator is hidden after the base toast, so a failed load does not
                // leave the screen loading.
                view?.hideLoading4()
            }
        })
    }

    /**
     * Call this before getChargeInfo so the request carries the intended scene.
     */
    fun setChargeScene(chargeScene: String?) {
        this.chargeScene = chargeScene
    }
}
