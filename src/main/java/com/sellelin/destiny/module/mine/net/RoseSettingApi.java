/*
 * Retrofit suspend endpoints that list the rose options and change the user's rose configuration,
 * each a POST with a caller-built RequestBody.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.RoseSettingBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RoseSettingApi {
    @POST("wallet/rose-choose-list")
    Object getRoseChooseList(@Body RequestBody body, Continuation<? super BaseResponseBean<RoseSettingBean>> continuation);

    /**
     * No payload is mapped to a bean, so success shows only through the BaseResponseBean wrapper.
     */
    @POST("wallet/rose-config-change")
    Object changeRoseConfig(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
