package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.CabinetBean;
import com.sellelin.destiny.module.mine.bean.RoseCountBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface CabinetApi {
    /**
     * PaymentApi.rechargeRose uses the same path and reply bean, so a change to this reply affects
     * both.
     */
    @o("wallet/recharge")
    Object rechargeRose(@a_2 f0 body, Continuation<? super BaseResponseBean<RoseCountBean>> continuation);

    @o("wine/my-wine-cabinet")
    Object getMyWineCabinet(@a_2 f0 body, Continuation<? super BaseResponseBean<CabinetBean>> continuation);
}
