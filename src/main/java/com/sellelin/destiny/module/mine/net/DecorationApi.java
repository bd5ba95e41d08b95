package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.PersonalDecorationBean;
import com.sellelin.destiny.module.mine.bean.RoseCountBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface DecorationApi {
    /**
     * These paths start with "/" while the other interfaces' paths do not. Check how each form
     * joins the base address before changing either one.
     */
    @o("/user/flower-count")
    Object getFlowerCount(@a_2 f0 body, Continuation<? super BaseResponseBean<RoseCountBean>> continuation);

    @o("/system-info/decoration-list")
    Object getDecorationList(@a_2 f0 body, Continuation<? super BaseResponseBean<PersonalDecorationBean>> continuation);

    @o("/system-info/decoration-choose")
    Object chooseDecoration(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("/system-info/decoration-buy")
    Object buyDecoration(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);
}
