/*
 * Retrofit suspend endpoints for payments: rose recharge, black membership purchase, Alipay and
 * WeChat orders, Google Play coin orders and confirmations, coin lists, wallet balance, VIP
 * details and several status checks. Each is a POST taking a caller-built RequestBody, with the
 * reply wrapped in BaseResponseBean. Some paths are shared with BlackMemberApi and CabinetApi.
 * Where the reply type is Object, no payload is mapped to a bean and callers see only the wrapper
 * as typed data.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.AliPayOrderBean;
import com.sellelin.destiny.module.mine.bean.ChargeBean;
import com.sellelin.destiny.module.mine.bean.MyCoinBean;
import com.sellelin.destiny.module.mine.bean.ProductInfoBean;
import com.sellelin.destiny.module.mine.bean.RoseCountBean;
import com.sellelin.destiny.module.mine.bean.VipInfoBean;
import com.sellelin.destiny.module.mine.bean.WXPayOrderBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentApi {
    @POST("wallet/recharge")
    Object rechargeRose(@Body RequestBody body, Continuation<? super BaseResponseBean<RoseCountBean>> continuation);

    /**
     * Same path as BlackMemberApi.buyBlackMember, but this one types the payload as Object rather
     * than JoinBlackMemberSuccessBean.
     */
    @POST("trade/buy-black-member")
    Object buyBlackMember(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * placeWxPayOrder below posts to this same trade/place-order path. The reply bean is chosen by
     * which method the caller invokes, so the request body has to match the payment type the
     * caller then reads.
     */
    @POST("trade/place-order")
    Object placeOrder(@Body RequestBody body, Continuation<? super BaseResponseBean<AliPayOrderBean>> continuation);

    /**
     * Google Play coin order; its reply is mapped to ProductInfoBean.
     * confirmGooglePlayCoinTransaction below is the matching confirm path for Google Play coin
     * transactions.
     */
    @POST("trade/android-google-play-place-order-coin")
    Object placeGooglePlayCoinOrder(@Body RequestBody body, Continuation<? super BaseResponseBean<ProductInfoBean>> continuation);

    @POST("wallet/android-coin-list")
    Object getCoinList(@Body RequestBody body, Continuation<? super BaseResponseBean<ChargeBean>> continuation);

    /**
     * This, getOpenPaymentStatus and getPaymentResultStatus all return untyped payloads, so
     * callers read status only from the BaseResponseBean wrapper.
     */
    @POST("trade/payment-product-status")
    Object getPaymentProductStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("wallet/wallet-coin")
    Object getWalletCoin(@Body RequestBody body, Continuation<? super BaseResponseBean<MyCoinBean>> continuation);

    /**
     * Same path as placeOrder; only the reply type differs, WXPayOrderBean instead of
     * AliPayOrderBean.
     */
    @POST("trade/place-order")
    Object placeWxPayOrder(@Body RequestBody body, Continuation<? super BaseResponseBean<WXPayOrderBean>> continuation);

    @POST("trade/open-payment-status")
    Object getOpenPaymentStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("trade/android-confirm-google-play-transaction-coin")
    Object confirmGooglePlayCoinTransaction(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("user/my-vip-detail")
    Object getMyVipDetail(@Body RequestBody body, Continuation<? super BaseResponseBean<VipInfoBean>> continuation);

    @POST("trade/payment-result-status")
    Object getPaymentResultStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("trade/save-questionnaire")
    Object saveQuestionnaire(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
