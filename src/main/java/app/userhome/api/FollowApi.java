/*
 * Declares two Retrofit POST endpoints, one for following a user and one for fan and following
 * lists. Each sends a caller-built RequestBody and is a compiled Kotlin suspend function that
 * takes a Continuation and resolves to a BaseResponseBean.
 */
package app.userhome.api;

import com.sellelin.destiny.module.userhome.bean.FansFollowBean;
import com.sellelin.destiny.module.userhome.bean.FansFollowStatusBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface FollowApi {

    /**
     * 操作关注列表
     */
    @POST("user/add-follow-user")
    Object addFollowUser(@Body RequestBody body, Continuation<? super BaseResponseBean<FansFollowStatusBean>> continuation);

    /**
     * 粉丝和关注的列表
     */
    @POST("user/fans-list")
    Object fansList(@Body RequestBody body, Continuation<? super BaseResponseBean<FansFollowBean>> continuation);
}
