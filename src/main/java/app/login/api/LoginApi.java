package app.login.api;

import com.sellelin.destiny.module.login.bean.EditPersonalInfoBean;
import com.sellelin.destiny.module.login.bean.LoginByCaptchaBean;
import com.sellelin.destiny.module.login.bean.LoginResponseBean;
import com.sellelin.destiny.module.login.bean.LoginTokenBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

/**
 * These are suspend functions. The three login-type calls share LoginByCaptchaBean, and both
 * captcha calls share LoginResponseBean.
 */
@Metadata
public interface LoginApi {
    @o("user-account/login-by-captcha")
    Object loginByCaptcha(@a_2 f0 body, Continuation<? super BaseResponseBean<LoginByCaptchaBean>> continuation);

    @o("user-account/common-account-login")
    Object commonAccountLogin(@a_2 f0 body, Continuation<? super BaseResponseBean<LoginByCaptchaBean>> continuation);

    @o("user-account/bind-phone")
    Object bindPhone(@a_2 f0 body, Continuation<? super BaseResponseBean<LoginByCaptchaBean>> continuation);

    /**
     * This lives under the system/ prefix, unlike the user-account calls around it.
     */
    @o("system/send-captcha")
    Object sendCaptcha(@a_2 f0 body, Continuation<? super BaseResponseBean<LoginResponseBean>> continuation);

    @o("user-account/validate-captcha")
    Object validateCaptcha(@a_2 f0 body, Continuation<? super BaseResponseBean<LoginResponseBean>> continuation);

    @o("user-account/edit-user-info")
    Object editUserInfo(@a_2 f0 body, Continuation<? super BaseResponseBean<EditPersonalInfoBean>> continuation);

    /**
     * This is the only call with no body argument; it takes just the continuation.
     */
    @o("user-info/get-wy-token")
    Object getWyToken(Continuation<? super BaseResponseBean<LoginTokenBean>> continuation);
}
