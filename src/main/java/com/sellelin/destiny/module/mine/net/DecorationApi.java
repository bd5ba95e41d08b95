/*
 * Retrofit suspend endpoints for reading the flower count and for listing, choosing and buying
 * personal decorations. Each is a POST that takes a caller-built RequestBody.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.PersonalDecorationBean;
import com.sellelin.destiny.module.mine.bean.RoseCountBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DecorationApi {
    /**
     * Unlike the other interfaces, these paths start with "/", so Retrofit resolves them from the
     * host root of the base URL and drops any path segment the base URL has.
     */
    @POST("/user/flower-count")
    Object getFlowerCount(@Body RequestBody body, Continuation<? super BaseResponseBean<RoseCountBean>> continuation);

    @POST("/system-info/decoration-list")
    Object getDecorationList(@Body RequestBody body, Continuation<? super BaseResponseBean<PersonalDecorationBean>> continuation);

    /**
     * The reply is typed BaseResponseBean<Object>, so no payload is mapped to a bean;
     * buyDecoration below is typed the same way.
     */
    @POST("/system-info/decoration-choose")
    Object chooseDecoration(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("/system-info/decoration-buy")
    Object buyDecoration(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
