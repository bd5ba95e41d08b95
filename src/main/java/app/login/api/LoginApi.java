/*
 * Declares the Retrofit POST endpoints for captcha login, account login, phone binding, captcha
 * sending and checking, profile editing and token fetch. Each is a Kotlin suspend function that
 * returns a BaseResponseBean or a suspension marker.
 */
package app.login.api;

import com.sellelin.destiny.module.login.bean.EditPersonalInfoBean;
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean;
import com.sellelin.destiny.module.login.bean.LoginResponseBean;
import com.sellelin.destiny.module.login.bean.LoginTokenBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface LoginApi {
    /**
     * Captcha login, common account login and bindPhone all decode into LoginByCaptchaBean.
     */
    @POST("user-account/login-by-captcha")
    Object loginByCaptcha(@Body RequestBody body, Continuation<? super BaseResponseBean<LoginByCaptchaBean>> continuation);

    @POST("user-account/common-account-login")
    Object commonAccountLogin(@Body RequestBody body, Continuation<? super BaseResponseBean<LoginByCaptchaBean>> continuation);

    @POST("user-account/bind-phone")
    Object bindPhone(@Body RequestBody body, Continuation<? super BaseResponseBean<LoginByCaptchaBean>> continuation);

    /**
     * sendCaptcha sits under system/ rather than user-account/ and shares LoginResponseBean with
     * validateCaptcha.
     */
    @POST("system/send-captcha")
    Object sendCaptcha(@Body RequestBody body, Continuation<? super BaseResponseBean<LoginResponseBean>> continuation);

    @POST("user-account/validate-captcha")
    Object validateCaptcha(@Body RequestBody body, Continuation<? super BaseResponseBean<LoginResponseBean>> continuation);

    @POST("user-account/edit-user-info")
    Object editUserInfo(@Body RequestBody body, Continuation<? super BaseResponseBean<EditPersonalInfoBean>> continuation);

    /**
     * This call takes no request parameters, only the Continuation.
     */
    @POST("user-info/get-wy-token")
    Object getWyToken(Continuation<? super BaseResponseBean<LoginTokenBean>> continuation);
}
