package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.RoseSettingBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface RoseSettingApi {
    @o("wallet/rose-choose-list")
    Object getRoseChooseList(@a_2 f0 body, Continuation<? super BaseResponseBean<RoseSettingBean>> continuation);

    /**
     * The change reply is untyped, so success can only be judged from the BaseResponseBean
     * wrapper.
     */
    @o("wallet/rose-config-change")
    Object changeRoseConfig(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);
}
