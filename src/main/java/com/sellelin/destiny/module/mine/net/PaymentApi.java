package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.AliPayOrderBean;
import com.sellelin.destiny.module.mine.bean.ChargeBean;
import com.sellelin.destiny.module.mine.bean.MyCoinBean;
import com.sellelin.destiny.module.mine.bean.ProductInfoBean;
import com.sellelin.destiny.module.mine.bean.RoseCountBean;
import com.sellelin.destiny.module.mine.bean.VipInfoBean;
import com.sellelin.destiny.module.mine.bean.WXPayOrderBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

/**
 * Each method has the suspend shape. The result arrives through the continuation, and the returned
 * Object may be a suspension marker rather than a response.
 */
public interface PaymentApi {
    /**
     * CabinetApi.rechargeRose uses the same path and the same RoseCountBean reply, so a change
     * here affects both.
     */
    @o("wallet/recharge")
    Object rechargeRose(@a_2 f0 body, Continuation<? super BaseResponseBean<RoseCountBean>> continuation);

    /**
     * The reply is untyped here, while BlackMemberApi reads the same path as
     * JoinBlackMemberSuccessBean.
     */
    @o("trade/buy-black-member")
    Object buyBlackMember(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * trade/place-order is bound twice: here it parses as AliPayOrderBean, in placeWxPayOrder as
     * WXPayOrderBean. Which bean is used depends only on which method is called.
     */
    @o("trade/place-order")
    Object placeOrder(@a_2 f0 body, Continuation<? super BaseResponseBean<AliPayOrderBean>> continuation);

    /**
     * Pairs with confirmGooglePlayCoinTransaction, which targets the matching confirm path.
     */
    @o("trade/android-google-play-place-order-coin")
    Object placeGooglePlayCoinOrder(@a_2 f0 body, Continuation<? super BaseResponseBean<ProductInfoBean>> continuation);

    @o("wallet/android-coin-list")
    Object getCoinList(@a_2 f0 body, Continuation<? super BaseResponseBean<ChargeBean>> continuation);

    /**
     * Several status calls return untyped replies, so callers can only read the BaseResponseBean
     * wrapper.
     */
    @o("trade/payment-product-status")
    Object getPaymentProductStatus(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("wallet/wallet-coin")
    Object getWalletCoin(@a_2 f0 body, Continuation<? super BaseResponseBean<MyCoinBean>> continuation);

    @o("trade/place-order")
    Object placeWxPayOrder(@a_2 f0 body, Continuation<? super BaseResponseBean<WXPayOrderBean>> continuation);

    @o("trade/open-payment-status")
    Object getOpenPaymentStatus(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("trade/android-confirm-google-play-transaction-coin")
    Object confirmGooglePlayCoinTransaction(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("user/my-vip-detail")
    Object getMyVipDetail(@a_2 f0 body, Continuation<? super BaseResponseBean<VipInfoBean>> continuation);

    @o("trade/payment-result-status")
    Object getPaymentResultStatus(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("trade/save-questionnaire")
    Object saveQuestionnaire(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);
}
