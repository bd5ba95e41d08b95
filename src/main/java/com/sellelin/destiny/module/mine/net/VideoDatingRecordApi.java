package com.sellelin.destiny.module.mine.net;

import com.sellelin.destiny.module.mine.bean.TableRecordBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

public interface VideoDatingRecordApi {
    /**
     * Video dating history parses into TableRecordBean, and its path is under live/.
     */
    @o("live/video-dating-record")
    Object getVideoDatingRecord(@a_2 f0 body, Continuation<? super BaseResponseBean<TableRecordBean>> continuation);
}
