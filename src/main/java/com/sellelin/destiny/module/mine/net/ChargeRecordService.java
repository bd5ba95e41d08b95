package com.sellelin.destiny.module.mine.net;

import androidx.annotation.Keep;

import com.sellelin.destiny.base.RecordListService;
import com.sellelin.destiny.module.mine.bean.ChargeRecordBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import k.f0;

import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

/**
 * Binds the shared record-list call from RecordListService to the recharge history path.
 */
public interface ChargeRecordService extends RecordListService {
    /**
     * Keep stops a code shrinker from removing or renaming this override.
     */
    @Override
    @o("wallet/recharge-record")
    @Keep
    Object getRecordList(@a_2 f0 body, Continuation<? super BaseResponseBean<ChargeRecordBean>> continuation);
}
