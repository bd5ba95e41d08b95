/*
 * Binds the shared record-list call from RecordListService to the wine income-and-spend details
 * path, posting the request body and returning the wrapped page of beer records.
 */
package com.sellelin.destiny.module.mine.activity

import androidx.annotation.Keep

import com.sellelin.destiny.base.RecordListService
import com.sellelin.destiny.module.mine.bean.BeerRecordBean
import com.ixveno.baselibrary.net.bean.BaseResponseBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface BeerRecordService : RecordListService {
   @POST("wine/wine-income-spend-details")
   @Keep
   override suspend fun getRecordList(@Body params: RequestBody): BaseResponseBean<BeerRecordBean>
}
