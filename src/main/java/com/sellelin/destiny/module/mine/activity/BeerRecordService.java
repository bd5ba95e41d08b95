package com.sellelin.destiny.module.mine.activity;

import androidx.annotation.Keep;

import com.sellelin.destiny.base.RecordListService;
import com.sellelin.destiny.module.mine.bean.BeerRecordBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BeerRecordService extends RecordListService {
   @Override
   @POST("wine/wine-income-spend-details")
   @Keep
   Object getRecordList(@Body RequestBody params, Continuation<? super BaseResponseBean<BeerRecordBean>> continuation);
}
