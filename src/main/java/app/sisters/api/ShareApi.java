/*
 * Retrofit suspend service with one POST call that requests third-party invite share info, sending
 * a caller-built body and returning the shared response bean.
 */
package app.sisters.api;

import com.sellelin.destiny.module.share.bean.CommonShareInfoBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;
import kotlin.Metadata;

import retrofit2.http.POST;
import retrofit2.http.Body;

@Metadata
public interface ShareApi {
    @POST("sisters-group/third-invite")
    Object getThirdInvite(@Body RequestBody body, Continuation<? super BaseResponseBean<CommonShareInfoBean>> continuation);
}
