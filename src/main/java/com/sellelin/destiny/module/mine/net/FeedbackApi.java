package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.FeedbackBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface FeedbackApi {
    /**
     * The submit reply is untyped; only the list call parses a FeedbackBean.
     */
    @o("system-info/user-feedback")
    Object submitFeedback(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("system-info/feedback-list")
    Object getFeedbackList(@a_2 f0 body, Continuation<? super BaseResponseBean<FeedbackBean>> continuation);
}
