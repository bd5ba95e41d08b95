/*
 * Declares the user-auth HTTP endpoints for Retrofit. Every method POSTs a caller-built
 * RequestBody to a path under user-auth/ and decodes the reply into a BaseResponseBean wrapper,
 * with a different payload type per endpoint. Each method takes a Continuation and returns Object,
 * which is how a Kotlin suspend function looks from Java, so the methods are called from
 * coroutines.
 */
package app.auth.api;

import com.sellelin.destiny.module.authentication.bean.ApplyPartnerReturnBean;
import com.sellelin.destiny.module.authentication.bean.UserAuthListBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The interface adds no headers, content type or fields, so each RequestBody must already hold
 * what its endpoint expects.
 */
public interface AuthApi {

    /**
     * 换绑真人照片
     */
    @POST("user-auth/machine-audit-update")
    Object updateMachineAudit(
            @Body RequestBody requestBody,
            Continuation<? super BaseResponseBean<ApplyPartnerReturnBean>> continuation
    );

    /**
     * 真人照片通过后是否要公开
     */
    @POST("user-auth/agree-pub-partner")
    Object agreePubPartner(
            @Body RequestBody requestBody,
            Continuation<? super BaseResponseBean<ApplyPartnerReturnBean>> continuation
    );

    /**
     * 申请认证
     */
    @POST("user-auth/apply-auth")
    Object applyAuth(
            @Body RequestBody requestBody,
            Continuation<? super BaseResponseBean<Object>> continuation
    );


    /**
     * 添加为专属会员
     */
    @POST("user-auth/add_user_exclusive")
    Object addUserExclusive(
            @Body RequestBody requestBody,
            Continuation<? super BaseResponseBean<Object>> continuation
    );

    /**
     * 获取撮友认证列表
     */
    @POST("user-auth/auth-list")
    Object getAuthList(
            @Body RequestBody requestBody,
            Continuation<? super BaseResponseBean<UserAuthListBean>> continuation
    );
}
