/*
 * Retrofit suspend endpoints for recharging roses and loading the user's wine cabinet, each a POST
 * taking a caller-built RequestBody.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.CabinetBean;
import com.sellelin.destiny.module.mine.bean.RoseCountBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CabinetApi {
    /**
     * PaymentApi.rechargeRose uses the same wallet/recharge path and the same RoseCountBean reply
     * type.
     */
    @POST("wallet/recharge")
    Object rechargeRose(@Body RequestBody body, Continuation<? super BaseResponseBean<RoseCountBean>> continuation);

    @POST("wine/my-wine-cabinet")
    Object getMyWineCabinet(@Body RequestBody body, Continuation<? super BaseResponseBean<CabinetBean>> continuation);
}
