/*
 * Retrofit interface for a friend room's status: posts the given JSON body and suspends until the
 * server's wrapped RoomStatusBean answer arrives.
 */
package app.module.room.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.tabmain.bean.RoomStatusBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Status of a friend room (friendRoomID). Same endpoint as FriendApi.getRoomStatus.
 */
public interface RoomStatusApi {
    /**
     * Java form of a Kotlin suspend function, with the Continuation as the last parameter.
     */
    @POST("friend-room/get-room-status")
    Object roomStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<RoomStatusBean>> continuation);
}
