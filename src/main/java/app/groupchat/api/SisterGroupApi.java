/*
 * Declares the Retrofit POST endpoints under sisters-group for group membership, management,
 * notices and rankings. Each method is a Kotlin suspend function seen from Java. The caller
 * supplies a prebuilt RequestBody and a Continuation, and the Object return is the decoded
 * BaseResponseBean or a suspension marker. The methods share no state, so none depends on another
 * being called first; the caller decides what each body holds.
 */
package app.groupchat.api;

import com.sellelin.destiny.module.groupChat.bean.GroupCreateBean;
import com.sellelin.destiny.module.groupChat.bean.GroupEditBean;
import com.sellelin.destiny.module.groupChat.bean.GroupGirlfriendBean;
import com.sellelin.destiny.module.groupChat.bean.GroupManageList;
import com.sellelin.destiny.module.groupChat.bean.GroupMemberBean;
import com.sellelin.destiny.module.groupChat.bean.GroupRankListBean;
import com.sellelin.destiny.module.groupChat.bean.GroupSettingBean;
import com.sellelin.destiny.module.groupChat.bean.RecruitSisterGroupBean;
import com.sellelin.destiny.module.message.bean.GroupNoticeBO;
import com.sellelin.destiny.module.message.bean.GroupNoticeListBean;
import com.sellelin.destiny.module.share.bean.InviteManagerBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata
public interface SisterGroupApi {
    @POST("sisters-group/friend-list")
    Object friendList(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupGirlfriendBean>> continuation);

    @POST("sisters-group/member-list")
    Object memberList(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupMemberBean>> continuation);

    /**
     * Returns a single GroupNoticeBO, unlike noticeList, which returns a GroupNoticeListBean.
     */
    @POST("sisters-group/deal-apply")
    Object dealApply(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupNoticeBO>> continuation);

    /**
     * This endpoint and the others typed BaseResponseBean<Object> leave the data part untyped.
     * Those others are mute, add, apply for and delete manager, quit and kick. Callers must read
     * the data as a plain Object or ignore it.
     */
    @POST("sisters-group/cancel-create")
    Object cancelCreate(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("sisters-group/mute-group")
    Object muteGroup(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("sisters-group/add-manager")
    Object addManager(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("sisters-group/notice-list")
    Object noticeList(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupNoticeListBean>> continuation);

    @POST("sisters-group/apply-manager")
    Object applyManager(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("sisters-group/group-list")
    Object groupList(@Body RequestBody body, Continuation<? super BaseResponseBean<RecruitSisterGroupBean>> continuation);

    /**
     * Editing returns GroupEditBean, while detailInformation returns GroupSettingBean, so the two
     * results are separate types.
     */
    @POST("sisters-group/edit-information")
    Object editInformation(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupEditBean>> continuation);

    @POST("sisters-group/group-manager")
    Object groupManager(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupManageList>> continuation);

    /**
     * quickCreate and joinGroup both decode into GroupCreateBean, so one result handler can serve
     * both paths.
     */
    @POST("sisters-group/quick-create")
    Object quickCreate(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupCreateBean>> continuation);

    @POST("sisters-group/quit-group")
    Object quitGroup(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    /**
     * Contribution rankings come back as GroupRankListBean.
     */
    @POST("sisters-group/contribution-list")
    Object contributionList(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupRankListBean>> continuation);

    @POST("sisters-group/delete-manager")
    Object deleteManager(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);

    @POST("sisters-group/detail-information")
    Object detailInformation(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupSettingBean>> continuation);

    @POST("sisters-group/join-group")
    Object joinGroup(@Body RequestBody body, Continuation<? super BaseResponseBean<GroupCreateBean>> continuation);

    /**
     * The result type InviteManagerBean comes from the share module's bean package rather than the
     * groupChat one.
     */
    @POST("sisters-group/invite-manager-list")
    Object inviteManagerList(@Body RequestBody body, Continuation<? super BaseResponseBean<InviteManagerBean>> continuation);

    @POST("sisters-group/kick")
    Object kick(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
