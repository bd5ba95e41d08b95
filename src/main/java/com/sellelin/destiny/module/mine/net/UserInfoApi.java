package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.AllowTableStatus;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface UserInfoApi {
    /**
     * Returns UserInfoBean from the userhome module, so changes there reach this module.
     */
    @o("user-info/homepage")
    Object getHomepage(@a_2 f0 body, Continuation<? super BaseResponseBean<UserInfoBean>> continuation);

    /**
     * The reply is a typed AllowTableStatus rather than an untyped acknowledgement.
     */
    @o("user-info/set-allow-table-invitation")
    Object setAllowTableInvitation(@a_2 f0 body, Continuation<? super BaseResponseBean<AllowTableStatus>> continuation);
}
