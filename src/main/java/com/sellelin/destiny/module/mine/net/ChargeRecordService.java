package com.sellelin.destiny.module.mine.net;

import androidx.annotation.Keep;

import com.sellelin.destiny.base.RecordListService;
import com.sellelin.destiny.module.mine.bean.ChargeRecordBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Binds the shared record-list call from RecordListService to the recharge history path.
 */
public interface ChargeRecordService extends RecordListService {
    /**
     * Keep stops a code shrinker from removing or renaming this override.
     */
    @Override
    @POST("wallet/recharge-record")
    @Keep
    Object getRecordList(@Body RequestBody body, Continuation<? super BaseResponseBean<ChargeRecordBean>> continuation);
}
