/*
 * Retrofit POST endpoints under friend-room/, declared in Java in suspend form. Each takes the
 * request body plus a Continuation and returns Object, so Kotlin callers invoke them as suspend
 * calls that return a BaseResponseBean with the typed payload.
 */
package com.sellelin.destiny.module.dance.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.dance.bean.CreateFriendRoomConditionBean;
import com.sellelin.destiny.module.dance.bean.MainDanceBean;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Friend-room (dance) creation and the recommended tables. Each takes the JSON body the caller builds.
 */
public interface DanceRoomApi {
    @POST("friend-room/recommend-list")
    Object fetchRecommendList(@Body RequestBody body, Continuation<? super BaseResponseBean<MainDanceBean>> continuation);

    @POST("friend-room/create-room")
    Object createRoom(@Body RequestBody body, Continuation<? super BaseResponseBean<EnterGirlFriendBean>> continuation);

    @POST("friend-room/create-condition")
    Object getCreateCondition(@Body RequestBody body, Continuation<? super BaseResponseBean<CreateFriendRoomConditionBean>> continuation);

    /**
     * The payload here is typed only as Object, so no typed data comes back with this response.
     */
    @POST("friend-room/lock-room")
    Object lockRoom(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
