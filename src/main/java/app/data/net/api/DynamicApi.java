/*
 * Retrofit endpoint that posts a dynamic as a prebuilt request body and returns the server's
 * wrapped DynamicBO.
 */
package app.data.net.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.tabmain.bean.DynamicBO;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Posting a dynamic (feed entry). Same endpoint as FriendApi.postDynamic.
 */
public interface DynamicApi {
    /**
     * The trailing Continuation parameter makes Retrofit treat this as a Kotlin suspend function.
     */
    @POST("dynamic/post-dynamic")
    Object postDynamic(@Body RequestBody body, Continuation<? super BaseResponseBean<DynamicBO>> continuation);
}
