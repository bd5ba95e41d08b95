package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.CustomerBean;
import com.sellelin.destiny.module.mine.bean.KefuHouseKeeperBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface KefuApi {
    /**
     * Housekeeper and customer lookups use separate kefu paths and parse into different beans.
     */
    @o("kefu/exclusive-housekeeper")
    Object getExclusiveHousekeeper(@a_2 f0 body, Continuation<? super BaseResponseBean<KefuHouseKeeperBean>> continuation);

    @o("kefu/wy-id")
    Object getCustomerWyId(@a_2 f0 body, Continuation<? super BaseResponseBean<CustomerBean>> continuation);
}
