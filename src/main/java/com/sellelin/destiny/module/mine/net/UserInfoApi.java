/*
 * Retrofit suspend endpoints for loading a user's homepage and setting whether table invitations
 * are allowed, each a POST with a caller-built RequestBody.
 */
package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.AllowTableStatus;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserInfoApi {
    /**
     * The reply is mapped to UserInfoBean from the userhome module, so that bean is shared across
     * modules.
     */
    @POST("user-info/homepage")
    Object getHomepage(@Body RequestBody body, Continuation<? super BaseResponseBean<UserInfoBean>> continuation);

    /**
     * The reply carries the resulting AllowTableStatus, so callers can take the new state from the
     * server's answer.
     */
    @POST("user-info/set-allow-table-invitation")
    Object setAllowTableInvitation(@Body RequestBody body, Continuation<? super BaseResponseBean<AllowTableStatus>> continuation);
}
