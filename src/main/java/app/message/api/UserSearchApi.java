/*
 * Retrofit service with a single suspendable POST that searches users and returns the match
 * wrapped in a BaseResponseBean.
 */
package app.message.api;

import com.sellelin.destiny.module.message.bean.UserBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface UserSearchApi {
    @POST("user/user-search")
    Object searchUser(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<UserBean>> continuation);
}
