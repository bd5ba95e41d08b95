/*
 * Retrofit suspend endpoints that submit user feedback and list earlier feedback, each a POST with
 * a caller-built RequestBody.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.FeedbackBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackApi {
    /**
     * The reply payload is typed as Object, so callers get only the BaseResponseBean wrapper as a
     * typed result.
     */
    @POST("system-info/user-feedback")
    Object submitFeedback(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("system-info/feedback-list")
    Object getFeedbackList(@Body RequestBody body, Continuation<? super BaseResponseBean<FeedbackBean>> continuation);
}
