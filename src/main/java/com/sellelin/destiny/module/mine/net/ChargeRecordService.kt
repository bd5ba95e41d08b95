package com.sellelin.destiny.module.mine.net

import androidx.annotation.Keep

import com.sellelin.destiny.base.RecordListService
import com.sellelin.destiny.module.mine.bean.ChargeRecordBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Binds the shared record-list call from RecordListService to the recharge history path.
 */
interface ChargeRecordService : RecordListService {
    /**
     * Keep stops a code shrinker from removing or renaming this override.
     */
    @POST("wallet/recharge-record")
    @Keep
    override suspend fun getRecordList(@Body body: RequestBody): BaseResponseBean<ChargeRecordBean>
}
