package app.module.message.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.message.bean.OnlineUserListBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Users shown with the live's rose men (userIDList). Same endpoint as UserApi.getTalkMessage.
 */
public interface RoseManApi {
    @POST("user/talk-message")
    Object getRoseManUsers(@Body RequestBody body, Continuation<? super BaseResponseBean<OnlineUserListBean>> continuation);
}
