/*
 * Retrofit service that loads user-related lists and header data for the message module. Each
 * method POSTs a caller-built body and suspends through its continuation, then yields a
 * BaseResponseBean wrapping the bean type shown in its signature.
 */
package app.message.api;

import com.sellelin.destiny.module.message.bean.HeaderDataBean;
import com.sellelin.destiny.module.message.bean.IntimacyUserListBean;
import com.sellelin.destiny.module.message.bean.OnlineUserListBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface UserApi {
    @POST("user/user-message")
    Object getUserMessage(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<HeaderDataBean>> continuation);

    @POST("user-info/intimacy-list-v2")
    Object getIntimacyList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<IntimacyUserListBean>> continuation);

    @POST("user/talk-message")
    Object getTalkMessage(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<OnlineUserListBean>> continuation);
}
