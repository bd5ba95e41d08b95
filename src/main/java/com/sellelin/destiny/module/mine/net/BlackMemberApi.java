package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.AliPayOrderBean;
import com.sellelin.destiny.module.mine.bean.BlackMemberUserBean;
import com.sellelin.destiny.module.mine.bean.BuyByRoseBean;
import com.sellelin.destiny.module.mine.bean.JoinBlackMemberSuccessBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

/**
 * Two of these paths are also declared in PaymentApi, with different reply types.
 */
public interface BlackMemberApi {
    /**
     * PaymentApi.buyBlackMember uses this path but reads the reply as Object, not
     * JoinBlackMemberSuccessBean. If the reply changes, update both.
     */
    @o("trade/buy-black-member")
    Object buyBlackMember(@a_2 f0 body, Continuation<? super BaseResponseBean<JoinBlackMemberSuccessBean>> continuation);

    @o("trade/place-order")
    Object placeOrder(@a_2 f0 body, Continuation<? super BaseResponseBean<AliPayOrderBean>> continuation);

    /**
     * Buying with roses uses its own path and reply bean, separate from the paid order flow.
     */
    @o("trade/buy-black-member-by-rose")
    Object buyBlackMemberByRose(@a_2 f0 body, Continuation<? super BaseResponseBean<BuyByRoseBean>> continuation);

    @o("trade/black-member-info")
    Object getBlackMemberInfo(@a_2 f0 body, Continuation<? super BaseResponseBean<BlackMemberUserBean>> continuation);
}
