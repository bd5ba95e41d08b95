/*
 * Retrofit endpoints for buying black membership, placing its payment order and reading the
 * member's status. Each is a POST whose RequestBody the caller builds. The Continuation parameter
 * with an Object return is how a Kotlin suspend function looks from Java, so callers invoke these
 * from a coroutine.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.AliPayOrderBean;
import com.sellelin.destiny.module.mine.bean.BlackMemberUserBean;
import com.sellelin.destiny.module.mine.bean.BuyByRoseBean;
import com.sellelin.destiny.module.mine.bean.JoinBlackMemberSuccessBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BlackMemberApi {
    @POST("trade/buy-black-member")
    Object buyBlackMember(@Body RequestBody body, Continuation<? super BaseResponseBean<JoinBlackMemberSuccessBean>> continuation);

    /**
     * PaymentApi.placeOrder posts to the same path and also reads the reply as AliPayOrderBean.
     * PaymentApi.placeWxPayOrder posts here too but maps the reply to WXPayOrderBean.
     */
    @POST("trade/place-order")
    Object placeOrder(@Body RequestBody body, Continuation<? super BaseResponseBean<AliPayOrderBean>> continuation);

    /**
     * Variant of buyBlackMember whose reply is mapped to BuyByRoseBean instead of
     * JoinBlackMemberSuccessBean.
     */
    @POST("trade/buy-black-member-by-rose")
    Object buyBlackMemberByRose(@Body RequestBody body, Continuation<? super BaseResponseBean<BuyByRoseBean>> continuation);

    @POST("trade/black-member-info")
    Object getBlackMemberInfo(@Body RequestBody body, Continuation<? super BaseResponseBean<BlackMemberUserBean>> continuation);
}
