/*
 * Retrofit endpoint for raffle records; the page to fetch travels inside the request body the
 * caller builds.
 */
package app.client.core.module.lottery.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.lottery.bean.LotteryRecordBean;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's gift raffle records, by page (pageNum).
 */
public interface LotteryApi {
    /**
     * The Continuation parameter makes this a Kotlin suspend function, so Kotlin callers pass only
     * the body.
     */
    @POST("wallet/lottery-record")
    Object getRecordList(@Body RequestBody body, Continuation<? super BaseResponseBean<LotteryRecordBean>> continuation);
}
