/*
 * Declares the HTTP endpoints for chat, live video dating, gifts, the wallet and the tab bar as a
 * Retrofit service. Every method is a POST to a path relative to the base URL of the Retrofit
 * instance that builds this interface. All but one send the caller's prebuilt OkHttp RequestBody
 * as the raw body. The trailing Continuation makes each method a Kotlin suspend function: Kotlin
 * callers suspend and get back the parsed BaseResponseBean, whose type argument names the payload
 * class. The Object return type carries either that result or the coroutine suspension marker.
 */
package com.sellelin.destiny.module.chat.api;

import com.sellelin.destiny.module.chat.bean.AudienceInfoBean;
import com.sellelin.destiny.module.chat.bean.ChatConfigBean;
import com.sellelin.destiny.module.chat.bean.CheckMessageReturnBean;
import com.sellelin.destiny.module.chat.bean.CreateCallbackBean;
import com.sellelin.destiny.module.chat.bean.EnterChatBean;
import com.sellelin.destiny.module.chat.bean.GiftBoxBean;
import com.sellelin.destiny.module.chat.bean.GiftBoxMessageBean;
import com.sellelin.destiny.module.chat.bean.LiveGainBean;
import com.sellelin.destiny.module.chat.bean.LiveInfoBean;
import com.sellelin.destiny.module.chat.bean.OffVideoDatingBean;
import com.sellelin.destiny.module.chat.bean.PursuitListBean;
import com.sellelin.destiny.module.chat.bean.ReceiveGiftListBean;
import com.sellelin.destiny.module.chat.bean.RemoveLiveBlurBean;
import com.sellelin.destiny.module.chat.bean.RetryEnterBean;
import com.sellelin.destiny.module.chat.bean.RoseBalanceBean;
import com.sellelin.destiny.module.chat.bean.SuperLikeReturn;
import com.sellelin.destiny.module.chat.bean.TabInfoBean;
import com.sellelin.destiny.module.chat.bean.VideoLevelBean;
import com.sellelin.destiny.module.chat.bean.VideoSettingBean;
import com.sellelin.destiny.module.girlfriend.bean.SpellTableApplyStateBean;
import com.sellelin.destiny.module.room.bean.RoomInfoBO;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Endpoints typed BaseResponseBean<Object> leave the payload untyped, so callers of those methods
 * get no specific payload class back and can work only with the wrapper.
 */
@Metadata
public interface ChatApi {
   /**
    * Each call is a single suspend request, so any repetition of this heartbeat has to come from
    * the caller's own loop or timer.
    */
   @POST("rtc-room/dating-heartbeat")
   Object datingHeartbeat(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/submit-feedback")
   Object submitFeedback(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("user/pursuit-list")
   Object getPursuitList(@Body RequestBody body, Continuation<? super BaseResponseBean<PursuitListBean>> continuation);

   /**
    * Returns RoomInfoBO, the same payload type as openAutoCallback, passVideoDating and
    * createVideoDating, so these four results can go through one room-info handling path.
    */
   @POST("live/agree-callback-video-dating")
   Object agreeCallbackVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<RoomInfoBO>> continuation);

   @POST("chat/all-gift-box")
   Object getAllGiftBox(@Body RequestBody body, Continuation<? super BaseResponseBean<GiftBoxBean>> continuation);

   @POST("live/send-message")
   Object sendLiveMessage(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/close-video-dating")
   Object closeVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<OffVideoDatingBean>> continuation);

   @POST("rtc-room/upload-room-status")
   Object uploadRoomStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/refuse-video-dating")
   Object refuseVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/close-auto-callback")
   Object closeAutoCallback(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   /**
    * Returns LiveGainBean, the same payload type closeLiveRoom returns, so one parsing path serves
    * both the query and the close result.
    */
   @POST("live/user-live-info")
   Object getUserLiveInfo(@Body RequestBody body, Continuation<? super BaseResponseBean<LiveGainBean>> continuation);

   @POST("chat/send-gift-box")
   Object sendGiftBox(@Body RequestBody body, Continuation<? super BaseResponseBean<GiftBoxMessageBean>> continuation);

   @POST("live/cancel-video-dating")
   Object cancelVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/set-callback-receive-time")
   Object setCallbackReceiveTime(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/retry-enter")
   Object retryEnter(Continuation<? super BaseResponseBean<RetryEnterBean>> continuation);

   @POST("friend-room/get-invite-record-status")
   Object getInviteRecordStatus(@Body RequestBody body, Continuation<? super BaseResponseBean<SpellTableApplyStateBean>> continuation);

   /**
    * Shares CheckMessageReturnBean with checkMessage and dealGirlCard, so the three calls can be
    * handled with one result type.
    */
   @POST("home/deal-user-card")
   Object dealUserCard(@Body RequestBody body, Continuation<? super BaseResponseBean<CheckMessageReturnBean>> continuation);

   @POST("live/close-live-room")
   Object closeLiveRoom(@Body RequestBody body, Continuation<? super BaseResponseBean<LiveGainBean>> continuation);

   @POST("live/create-video-dating-callback")
   Object createVideoDatingCallback(@Body RequestBody body, Continuation<? super BaseResponseBean<CreateCallbackBean>> continuation);

   /**
    * Paired with addTabbarId, which posts to the same system route group but returns an untyped
    * payload.
    */
   @POST("system/tabbar-info")
   Object getTabbarInfo(@Body RequestBody body, Continuation<? super BaseResponseBean<TabInfoBean>> continuation);

   @POST("wallet/send-ding")
   Object sendDing(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/get-config")
   Object getLiveConfig(@Body RequestBody body, Continuation<? super BaseResponseBean<ChatConfigBean>> continuation);

   @POST("live/open-mystery")
   Object openMystery(@Body RequestBody body, Continuation<? super BaseResponseBean<RemoveLiveBlurBean>> continuation);

   /**
    * Resolves to SuperLikeReturn, the same type superLike returns, so both calls can reuse one
    * result handler.
    */
   @POST("wallet/send-gift-V2")
   Object sendGiftV2(@Body RequestBody body, Continuation<? super BaseResponseBean<SuperLikeReturn>> continuation);

   @POST("wallet/rose-count")
   Object getRoseCount(@Body RequestBody body, Continuation<? super BaseResponseBean<RoseBalanceBean>> continuation);

   /**
    * Setting the price returns a typed VideoLevelBean rather than an untyped payload, so callers
    * get data back from this write.
    */
   @POST("wallet/set-video-dating-price")
   Object setVideoDatingPrice(@Body RequestBody body, Continuation<? super BaseResponseBean<VideoLevelBean>> continuation);

   @POST("live/enter-room")
   Object enterRoom(@Body RequestBody body, Continuation<? super BaseResponseBean<AudienceInfoBean>> continuation);

   @POST("live/cancel-callback-video-dating")
   Object cancelCallbackVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   /**
    * This path uses underscores where the other live paths use hyphens. Retrofit sends it exactly
    * as written, so it has to match the server route character for character.
    */
   @POST("live/notify_video_dating_show")
   Object notifyVideoDatingShow(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/refuse-mystery")
   Object refuseMystery(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   /**
    * Both system-info endpoints carry a V2 suffix, like wallet/send-gift-V2. The capital V is part
    * of the path as sent.
    */
   @POST("system-info/receive-gift-V2")
   Object receiveGiftV2(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("system-info/received-gift-list-V2")
   Object getReceivedGiftListV2(@Body RequestBody body, Continuation<? super BaseResponseBean<ReceiveGiftListBean>> continuation);

   @POST("system/add-tabbar-id")
   Object addTabbarId(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/open-auto-callback")
   Object openAutoCallback(@Body RequestBody body, Continuation<? super BaseResponseBean<RoomInfoBO>> continuation);

   @POST("live/pass-video-dating")
   Object passVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<RoomInfoBO>> continuation);

   @POST("live/live-info")
   Object getLiveInfo(@Body RequestBody body, Continuation<? super BaseResponseBean<LiveInfoBean>> continuation);

   @POST("live/start-live")
   Object startLive(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/mystery-message")
   Object mysteryMessage(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("chat/check-message")
   Object checkMessage(@Body RequestBody body, Continuation<? super BaseResponseBean<CheckMessageReturnBean>> continuation);

   @POST("live/set-push-receive-time")
   Object setPushReceiveTime(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("chat/super-like")
   Object superLike(@Body RequestBody body, Continuation<? super BaseResponseBean<SuperLikeReturn>> continuation);

   @POST("wallet/video-dating-setting")
   Object getVideoDatingSetting(@Body RequestBody body, Continuation<? super BaseResponseBean<VideoSettingBean>> continuation);

   @POST("live/agree-mystery")
   Object agreeMystery(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   /**
    * Creating a dating returns RoomInfoBO, unlike cancel, refuse and close, which return an
    * untyped payload or OffVideoDatingBean.
    */
   @POST("live/create-video-dating")
   Object createVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<RoomInfoBO>> continuation);

   @POST("live/enter-chat")
   Object enterChat(@Body RequestBody body, Continuation<? super BaseResponseBean<EnterChatBean>> continuation);

   @POST("home/girl-deal-card")
   Object dealGirlCard(@Body RequestBody body, Continuation<? super BaseResponseBean<CheckMessageReturnBean>> continuation);

   @POST("live/cancel-mystery")
   Object cancelMystery(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

   @POST("live/refuse-callback-video-dating")
   Object refuseCallbackVideoDating(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
