/*
 * Retrofit service with two POST endpoints for interaction and system notices. Each takes a
 * prebuilt request body and returns through a Kotlin coroutine continuation, so callers use it as
 * a suspend function and receive the data inside a BaseResponseBean.
 */
package app.message.api;

import com.sellelin.destiny.module.message.bean.InteractNoticeBean;
import com.sellelin.destiny.module.message.bean.SystemNoticeBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface NoticeApi {
    @POST("notice/interactive-notice")
    Object getInteractiveNotice(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<InteractNoticeBean>> continuation);

    @POST("system-info/system-notice")
    Object getSystemNotice(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<SystemNoticeBean>> continuation);
}
