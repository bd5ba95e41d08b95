package com.sellelin.destiny.base

import com.ixveno.baselibrary.net.bean.BaseResponseBean

import okhttp3.RequestBody

import retrofit2.http.Body

interface RecordListService {
    /**
     * The record page of the path each implementer's override names.
     */
    suspend fun getRecordList(@Body body: RequestBody): BaseResponseBean<out PageResult>
}
