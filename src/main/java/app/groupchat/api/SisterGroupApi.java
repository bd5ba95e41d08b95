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

import k.f0;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import n.a0.a_2;
import n.a0.o;

/**
 * All calls here are Kotlin suspend functions that take one body argument and wrap their payload
 * in BaseResponseBean.
 */
@Metadata
public interface SisterGroupApi {
    /**
     * This returns GroupGirlfriendBean, not the GirlFriendDateBean that friend-room-list in
     * SisterGroupGiftApi returns.
     */
    @o("sisters-group/friend-list")
    Object friendList(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupGirlfriendBean>> continuation);

    @o("sisters-group/member-list")
    Object memberList(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupMemberBean>> continuation);

    /**
     * Unlike the other write calls here, this one returns a typed payload instead of Object.
     */
    @o("sisters-group/deal-apply")
    Object dealApply(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupNoticeBO>> continuation);

    /**
     * Calls typed BaseResponseBean<Object> declare no payload type, so any data field comes back
     * untyped.
     */
    @o("sisters-group/cancel-create")
    Object cancelCreate(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("sisters-group/mute-group")
    Object muteGroup(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("sisters-group/add-manager")
    Object addManager(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("sisters-group/notice-list")
    Object noticeList(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupNoticeListBean>> continuation);

    @o("sisters-group/apply-manager")
    Object applyManager(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("sisters-group/group-list")
    Object groupList(@a_2 f0 body, Continuation<? super BaseResponseBean<RecruitSisterGroupBean>> continuation);

    @o("sisters-group/edit-information")
    Object editInformation(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupEditBean>> continuation);

    @o("sisters-group/group-manager")
    Object groupManager(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupManageList>> continuation);

    /**
     * quickCreate and joinGroup both answer with GroupCreateBean, so changing that bean affects
     * both flows.
     */
    @o("sisters-group/quick-create")
    Object quickCreate(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupCreateBean>> continuation);

    @o("sisters-group/quit-group")
    Object quitGroup(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("sisters-group/contribution-list")
    Object contributionList(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupRankListBean>> continuation);

    @o("sisters-group/delete-manager")
    Object deleteManager(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);

    @o("sisters-group/detail-information")
    Object detailInformation(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupSettingBean>> continuation);

    @o("sisters-group/join-group")
    Object joinGroup(@a_2 f0 body, Continuation<? super BaseResponseBean<GroupCreateBean>> continuation);

    @o("sisters-group/invite-manager-list")
    Object inviteManagerList(@a_2 f0 body, Continuation<? super BaseResponseBean<InviteManagerBean>> continuation);

    @o("sisters-group/kick")
    Object kick(@a_2 f0 body, Continuation<? super BaseResponseBean<Object>> continuation);
}
