/*
 * Retrofit endpoint listing the gifts in the backpack, answered as a GiftInfoBean wrapped in
 * BaseResponseBean.
 */
package app.common.core.web.bridge.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.helper.bean.GiftInfoBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The gifts in the user's backpack.
 */
public interface BackpackApi {
    /**
     * This is the Java form of a Kotlin suspend call, so Kotlin callers pass just the request
     * body.
     */
    @POST("wallet/backpack-gift-list")
    Object getBackpack(@Body RequestBody body, Continuation<? super BaseResponseBean<GiftInfoBean>> continuation);
}
