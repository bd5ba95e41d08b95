/*
 * Retrofit service for activity, red envelope, sharing, matching and presence requests. Every
 * method POSTs a caller-built RequestBody and is declared in continuation form, so Kotlin callers
 * suspend until the response arrives. The endpoints are independent: none holds state, and the
 * interface requires no call order.
 */
package app.message.api;

import com.sellelin.destiny.module.main.bean.ShareInviteBean;
import com.sellelin.destiny.module.message.bean.ActivityListBean;
import com.sellelin.destiny.module.message.bean.HomeRedPacketBean;
import com.sellelin.destiny.module.message.bean.RedPacketBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface TimerApi {
    @POST("activity/get-red-envelope")
    Object getRedPacket(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<HomeRedPacketBean>> continuation);

    @POST("share/share-info-save")
    Object saveShareInfo(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<ShareInviteBean>> continuation);

    @POST("activity/get-activity")
    Object getActivityList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<ActivityListBean>> continuation);

    @POST("activity/open-red-envelope")
    Object openRedPacket(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<RedPacketBean>> continuation);

    /**
     * The data type is Object, so callers get the response envelope without a typed payload and
     * can read only its generic fields.
     */
    @POST("activity/join-activity")
    Object joinActivity(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("user-info/backstage-get-table-invitation")
    Object getTableInvitation(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("chat/ask-match")
    Object askMatch(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * Reports presence through the online status endpoint; like the previous two methods, its
     * reply carries an untyped payload.
     */
    @POST("user-info/report-online-status")
    Object report(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<Object>> continuation);
}
