package app.base.lib.module.message.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.message.bean.OnlineUserListBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Online state of the users of the message channels (userIDList). Same endpoint as UserApi.getTalkMessage.
 */
public interface ChannelUserApi {
    @POST("user/talk-message")
    Object getOnlineUsers(@Body RequestBody body, Continuation<? super BaseResponseBean<OnlineUserListBean>> continuation);
}
