/*
 * Declares the Retrofit POST endpoints for red packets: sending, clicking, opening and fetching a
 * record. Each method is a Kotlin suspend function as seen from Java. It takes the request body
 * plus a Continuation and returns either the decoded response or a suspension marker.
 */
package app.groupchat.api;

import com.sellelin.destiny.module.groupChat.bean.ClickRedBagBean;
import com.sellelin.destiny.module.groupChat.bean.RedBagDetailBean;
import com.sellelin.destiny.module.groupChat.bean.SendRedBagBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface RedPacketApi {
    @POST("red-packet/get-record")
    Object getRecord(@Body RequestBody body, Continuation<? super BaseResponseBean<RedBagDetailBean>> continuation);

    /**
     * Open and click both decode into ClickRedBagBean, so callers handle one result type for both
     * steps.
     */
    @POST("red-packet/open")
    Object open(@Body RequestBody body, Continuation<? super BaseResponseBean<ClickRedBagBean>> continuation);

    @POST("red-packet/send")
    Object send(@Body RequestBody body, Continuation<? super BaseResponseBean<SendRedBagBean>> continuation);

    @POST("red-packet/click")
    Object click(@Body RequestBody body, Continuation<? super BaseResponseBean<ClickRedBagBean>> continuation);
}
