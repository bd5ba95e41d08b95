package com.sellelin.destiny.module.dance.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.dance.bean.PhotoBO;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Keeps an uploaded image (imageID) among the user's booking photos.
 */
public interface PhotoReserveApi {
    @POST("friend-room/save-photo")
    Object savePhoto(@Body RequestBody body, Continuation<? super BaseResponseBean<PhotoBO>> continuation);
}
