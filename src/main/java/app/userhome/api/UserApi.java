/*
 * Declares the Retrofit endpoints for a user's profile page: homepage data, guardian ranking, the
 * user's dynamic feed, becoming a guardian, report reasons and reporting, target checks, profile
 * editing, school search and personalized labels. Every method is a compiled Kotlin suspend
 * function, so callers pass a Continuation, and the Object return is either the result or the
 * coroutine suspension marker. Results arrive wrapped in BaseResponseBean. All calls are POST, and
 * all but personalizedLabelList send a caller-built RequestBody as the body.
 */
package app.userhome.api;

import com.sellelin.destiny.module.chat.bean.SuperLikeReturn;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBean;
import com.sellelin.destiny.module.userhome.bean.CategoryBean;
import com.sellelin.destiny.module.userhome.bean.CheckTargetBean;
import com.sellelin.destiny.module.userhome.bean.ReportReasonBean;
import com.sellelin.destiny.module.userhome.bean.RoseManBillboardBean;
import com.sellelin.destiny.module.userhome.bean.SearchSchoolBean;
import com.sellelin.destiny.module.userhome.bean.UserEditDataReturnBean;
import com.sellelin.destiny.module.userhome.bean.UserInfoBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths here start with '/', so Retrofit resolves them against the host root and drops any path
 * segment of the base URL, unlike FollowApi's relative paths. report leaves its payload untyped as
 * Object, while reportReason yields a plain ArrayList of reasons.
 */
@Metadata
public interface UserApi {

    /**
     * 成为守护
     */
    @POST("/chat/become-guardian")
    Object becomeGuardian(@Body RequestBody body, Continuation<? super BaseResponseBean<SuperLikeReturn>> continuation);

    /**
     * 用户资料页面-资料页面接口
     */
    @POST("/user-info/homepage")
    Object homepage(@Body RequestBody body, Continuation<? super BaseResponseBean<UserInfoBean>> continuation);

    /**
     * 用户玫瑰花排名接口
     */
    @POST("/user-info/guardian-rank")
    Object guardianRank(@Body RequestBody body, Continuation<? super BaseResponseBean<RoseManBillboardBean>> continuation);

    /**
     * 用户动态-用户动态接口
     */
    @POST("/dynamic/user-dynamic-list")
    Object userDynamicList(@Body RequestBody body, Continuation<? super BaseResponseBean<MainAccostRoomBean>> continuation);

    /**
     * 举报接口-获取举报原因接口
     */
    @POST("/system-info/report-reason")
    Object reportReason(@Body RequestBody body, Continuation<? super BaseResponseBean<ArrayList<ReportReasonBean>>> continuation);

    /**
     * 举报接口-举报接口
     */
    @POST("/system-info/report")
    Object report(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * 检测目标
     */
    @POST("/chat/check-target")
    Object checkTarget(@Body RequestBody body, Continuation<? super BaseResponseBean<CheckTargetBean>> continuation);

    /**
     * 用户编辑个人资料
     */
    @POST("/user-info/modify-user-info")
    Object modifyUserInfo(@Body RequestBody body, Continuation<? super BaseResponseBean<UserEditDataReturnBean>> continuation);

    /**
     * 搜索学校列表
     */
    @POST("/system-info/search-school")
    Object searchSchool(@Body RequestBody body, Continuation<? super BaseResponseBean<SearchSchoolBean>> continuation);

    /**
     * 个人标签列表
     */
    @POST("/user-info/personalized-label-list")
    Object personalizedLabelList(Continuation<? super BaseResponseBean<CategoryBean>> continuation);
}
