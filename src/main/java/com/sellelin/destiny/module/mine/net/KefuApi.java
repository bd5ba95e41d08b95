/*
 * Retrofit suspend endpoints that fetch customer-service contacts: the exclusive housekeeper and a
 * customer id. Each is a POST taking a caller-built RequestBody.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.CustomerBean;
import com.sellelin.destiny.module.mine.bean.KefuHouseKeeperBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface KefuApi {
    @POST("kefu/exclusive-housekeeper")
    Object getExclusiveHousekeeper(@Body RequestBody body, Continuation<? super BaseResponseBean<KefuHouseKeeperBean>> continuation);

    /**
     * The reply is mapped to CustomerBean, a different bean from the housekeeper call above.
     */
    @POST("kefu/wy-id")
    Object getCustomerWyId(@Body RequestBody body, Continuation<? super BaseResponseBean<CustomerBean>> continuation);
}
