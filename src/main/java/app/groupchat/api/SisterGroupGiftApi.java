/*
 * Declares the Retrofit POST endpoints under sisters-group for gifts, entering a group, friend
 * rooms and silence settings. Each is a Kotlin suspend function taking a RequestBody and a
 * Continuation.
 */
package app.groupchat.api;

import com.sellelin.destiny.module.chat.bean.SuperLikeReturn;
import com.sellelin.destiny.module.groupChat.bean.EnterGroupBean;
import com.sellelin.destiny.module.groupChat.bean.GirlFriendDateBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface SisterGroupGiftApi {
    /**
     * Gift sending decodes into SuperLikeReturn from the chat module's bean package.
     */
    @POST("sisters-group/send-gift")
    Object sendGift(@Body RequestBody body, Continuation<? super BaseResponseBean<SuperLikeReturn>> continuation);

    @POST("sisters-group/enter-group")
    Object enterGroup(@Body RequestBody body, Continuation<? super BaseResponseBean<EnterGroupBean>> continuation);

    @POST("sisters-group/friend-room-list")
    Object friendRoomList(@Body RequestBody body, Continuation<? super BaseResponseBean<GirlFriendDateBean>> continuation);

    /**
     * The payload is untyped: the caller gets only the BaseResponseBean wrapper with an Object
     * body.
     */
    @POST("sisters-group/set-silence")
    Object setSilence(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
