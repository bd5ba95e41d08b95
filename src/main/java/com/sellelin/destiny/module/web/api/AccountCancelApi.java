/*
 * Retrofit service with two POST calls for account cancellation: one checks whether cancelling is
 * allowed, the other performs it and returns a LogoutBean. Each takes a Kotlin Continuation, so it
 * is called as a suspend function.
 */
package com.sellelin.destiny.module.web.api;

import com.sellelin.destiny.module.web.bean.LogoutBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import retrofit2.http.POST;

@Metadata
public interface AccountCancelApi {

    @POST("user-account/cancel")
    Object cancelAccount(Continuation<? super BaseResponseBean<LogoutBean>> continuation);

    @POST("system-info/check-cancel")
    Object checkCancelAccount(Continuation<? super BaseResponseBean<Object>> continuation);
}
