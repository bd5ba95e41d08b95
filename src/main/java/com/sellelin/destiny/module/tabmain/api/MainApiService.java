/*
 * Retrofit declarations for the main tab's POST endpoints, covering feeds, replies, likes,
 * deletion, recommended users, group lists and chat users. Every method takes the caller-built
 * RequestBody as the POST body, plus a Kotlin Continuation as its last parameter. That is how a
 * Kotlin suspend function looks from Java, so callers invoke these from coroutines. Retrofit then
 * resumes the coroutine with the response parsed into a BaseResponseBean wrapper.
 */
package com.sellelin.destiny.module.tabmain.api;

import com.sellelin.destiny.module.main.bean.DynamicDetailBean;
import com.sellelin.destiny.module.main.bean.DynamicReplyBean;
import com.sellelin.destiny.module.main.bean.ReplyToReplyBean;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBean;
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBean;
import com.sellelin.destiny.module.tabmain.bean.MainSisterGroupBean;
import com.sellelin.destiny.module.tabmain.bean.ReplyBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @Description: Main页面的api service
 */
public interface MainApiService {

    /**
     * The follower feed and the recommended feed below both parse into MainAccostRoomBean, so one
     * list model can render either feed.
     */
    @POST("dynamic/follower-dynamic_list")
    Object getFollowerDynamicList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<MainAccostRoomBean>> continuation);

    @POST("dynamic/recommend-dynamic")
    Object getRecommendDynamicList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<MainAccostRoomBean>> continuation);

    /**
     * Parses into ReplyBean. This differs from dynamic-reply-list, whose payload is
     * DynamicDetailBean.
     */
    @POST("dynamic/reply")
    Object getDynamicReply(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<ReplyBean>> continuation);

    /**
     * Shares MainFindObjectBean with chat-user-list, so recommended users and chat users arrive in
     * the same shape.
     */
    @POST("home/recommend-user")
    Object getRecommendUsers(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<MainFindObjectBean>> continuation);

    //动态删除
    @POST("dynamic/delete")
    Object deleteDynamic(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * The body is sent as built by the caller, with no fields added here. The result parses into
     * MainSisterGroupBean.
     */
    @POST("home/sisters-group-list")
    Object getSisterGroupList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<MainSisterGroupBean>> continuation);

    //获取动态评论列表
    @POST("dynamic/dynamic-reply-list")
    Object getDynamicReplyList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<DynamicDetailBean>> continuation);

    //用户动态详情
    @POST("dynamic/dynamic-detail")
    Object getDynamicDetail(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<DynamicDetailBean>> continuation);

    //动态取消点赞
    @POST("dynamic/cancel-like")
    Object cancelLike(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<Object>> continuation);

    //发表评论
    @POST("dynamic/reply-to-reply")
    Object getReplyToReply(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<DynamicReplyBean>> continuation);

    //动态点赞
    @POST("dynamic/like")
    Object like(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * Parses into the same MainFindObjectBean as the recommended-user list.
     */
    @POST("chat/chat-user-list")
    Object getChatUserList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<MainFindObjectBean>> continuation);

    //获取回复列表
    @POST("dynamic/to-reply-list")
    Object getToReplyList(@Body RequestBody requestBody, Continuation<? super BaseResponseBean<ReplyToReplyBean>> continuation);
}
