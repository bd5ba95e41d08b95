/*
 * Retrofit suspend service for three POST calls: room status, follow status and publishing a
 * dynamic post. Each call sends a RequestBody the caller builds and resolves to the shared
 * response bean, typed per call.
 */
package app.friend.api;

import com.sellelin.destiny.module.room.bean.FollowStatusBean;
import com.sellelin.destiny.module.tabmain.bean.DynamicBO;
import com.sellelin.destiny.module.tabmain.bean.RoomStatusBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;
import kotlin.Metadata;

import retrofit2.http.POST;
import retrofit2.http.Body;

@Metadata
public interface FriendApi {
    /**
     * These paths have no leading slash, so Retrofit resolves them under the base URL's path
     * rather than at the host root.
     */
    @POST("friend-room/get-room-status")
    Object getRoomStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<RoomStatusBean>> continuation);

    @POST("user-info/follow-status")
    Object getFollowStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<FollowStatusBean>> continuation);

    @POST("dynamic/post-dynamic")
    Object postDynamic(@Body RequestBody body, Continuation<? super BaseResponseBean<DynamicBO>> continuation);
}
