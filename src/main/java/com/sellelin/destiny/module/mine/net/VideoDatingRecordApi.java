/*
 * A single Retrofit suspend POST endpoint that fetches the video dating record, mapped to
 * TableRecordBean.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.TableRecordBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VideoDatingRecordApi {
    @POST("live/video-dating-record")
    Object getVideoDatingRecord(@Body RequestBody body, Continuation<? super BaseResponseBean<TableRecordBean>> continuation);
}
