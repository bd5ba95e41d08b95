/*
 * Carries the data of one custom push message. A type string tags the message's kind, and the
 * other fields hold the details a kind may need, such as room IDs, gift data, rose earnings,
 * invite data or video chat info. String constants for the kinds are declared next to that type
 * field, and several of them share their values with ExtraBO. Thirteen fields are final and set
 * only by the constructor. The inviteInfo, groupID, inviteID, receiveTime, surplusTime,
 * videoChatMsg, flvUrl and sendTime fields have setters and can change after creation. The second
 * constructor fills defaults for flvUrl and sendTime from a bit mask and then delegates to the
 * first.
 */
package com.sellelin.destiny.push.bean;

import com.sellelin.destiny.module.chat.bean.GiftListInfo;
import com.sellelin.destiny.module.chat.bean.ReceiveGiftBO;
import com.sellelin.destiny.module.message.bean.ActivityBean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义消息
 */
public final class CustomMessageBO {

    // 同意解除盲选
    public static final String REMOVE_BLUR_AGREE = "agreeMystery";
    // 拒绝解除盲选
    public static final String REMOVE_BLUR_REFUSE = "refuseMystery";
    // 接收追求礼物
    public static final String RECEIVE_PURSUE_GIFT = "roseGift";

    public static final String RECEIVE_NEW_PURSUE_GIFT = "roseGiftBag";

    public static final String RETURN_ROSE = "returnRose";
    // 牌桌邀请取消
    public static final String CANCEL_TABLE_APPLY = "cancelTableApply";
    // 牌桌邀请拒绝
    public static final String REFUSE_TABLE_APPLY = "refuseTableApply";
    // 牌桌邀请同意
    public static final String AGREE_TABLE_APPLY = "agreeTableApply";
    // 申请加入群聊通过
    public static final String APPLY_GROUP_PASS = "applyGroupPass";
    // 添加管理员
    public static final String GROUP_ADD_MANAGER = "addManager";
    // 删除管理员
    public static final String GROUP_DELETE_MANAGER = "deleteManager";
    // 群公告通知
    public static final String GROUP_NOTICE = "groupNotice";
    // 互动通知
    public static final String INTERACT_NOTICE = "interactNotice";
    // 解锁视频聊天
    public static final String UNLOCK_VIDEO_CHAT = "unlockVideoChat";
    // 结束视频聊天
    public static final String OVER_VIDEO_CHAT = "overVideoChat";
    // 视频聊天相关消息
    public static final String VIDEO_CHAT_MSG = "videoChatMsg";
    // 取消回拨视频通话
    public static final String CANCEL_CALL_BACK_VIDEO_CHAT = "cancelCallBack";
    // 取消视频通话
    public static final String CANCEL_VIDEO_CHAT = "cancelVideoChat";

    public static final String CANCEL_COVER_FACE = "cancelCoverFace";
    // 提示成为守护消息
    public static final String BECOME_GUARDIAN = "becomeGuardian";
    // 房间通知消息
    public static final String ROOM_NOTICE = "roomNotice";
    // 认证成功通知
    public static final String AUTH_SUCCESS_NOTICE = "authSuccessNotice";
    // 牌桌邀请
    public static final String SPELL_TABLE = "spellTable";
    // 视频通话信息
    public static final String VIDEO_CHAT = "videoChat";
    // 视频通话回拨
    public static final String VIDEO_CHAT_CALLBACK = "videoChatCallBack";

    /**
     * This is the same string as ExtraBO.COVER_FACE, so both classes carry one value for this
     * kind.
     */
    public static final String COVER_FACE = "coverFace";

    /**
     * This Companion instance has no members and is created once, through its public constructor,
     * with a null marker.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * This is the required kind label. The constructor rejects null, and the field is final, so it
     * cannot change afterwards.
     */
    private final String type;
    private final ActivityBean authRedPacket;
    private final RoomChatUserInfoBO userInfo;
    private final EarningInfoBO earningInfo;
    private final EarningInfoBO returnRoseInfo;
    private final String roomID;
    private final String rtcRoomID;
    private final int rose;
    private final int mysteryID;
    private final long datingTime;
    private final int chatType;
    private final ReceiveGiftBO gift;
    private final GiftListInfo giftBag;
    /**
     * From here on the fields are not final. Each has a setter, so it can be filled in or replaced
     * after construction.
     */
    private InviteBO inviteInfo;
    private String groupID;
    private int inviteID;
    private long receiveTime;
    private long surplusTime;
    private VideoChatMsgBO videoChatMsg;
    /**
     * This field is nullable, because neither the primary constructor nor setFlvUrl checks it. The
     * defaulting constructor puts "" here when its mask bit is set.
     */
    private String flvUrl;
    private long sendTime;


    /**
     * Takes every field in declaration order. Only type, roomID, rtcRoomID, gift, giftBag and
     * groupID are checked, and a null in any of them throws before a field is set. All other
     * references may be null.
     */
    public CustomMessageBO(String type, ActivityBean authRedPacket, RoomChatUserInfoBO userInfo, EarningInfoBO earningInfo, EarningInfoBO returnRoseInfo, String roomID, String rtcRoomID, int rose, int mysteryID, long datingTime, int chatType, ReceiveGiftBO gift, GiftListInfo giftBag, InviteBO inviteInfo, String groupID, int inviteID,long receiveTime, long surplusTime,VideoChatMsgBO videoChatMsg,String flvUrl, long sendTime) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(roomID, "roomID");
        Intrinsics.checkNotNullParameter(rtcRoomID, "rtcRoomID");
        Intrinsics.checkNotNullParameter(gift, "gift");
        Intrinsics.checkNotNullParameter(giftBag, "giftBag");
        Intrinsics.checkNotNullParameter(groupID, "groupID");
        this.type = type;
        this.authRedPacket = authRedPacket;
        this.userInfo = userInfo;
        this.earningInfo = earningInfo;
        this.returnRoseInfo = returnRoseInfo;
        this.roomID = roomID;
        this.rtcRoomID = rtcRoomID;
        this.rose = rose;
        this.mysteryID = mysteryID;
        this.datingTime = datingTime;
        this.chatType = chatType;
        this.gift = gift;
        this.giftBag = giftBag;
        this.inviteInfo = inviteInfo;
        this.groupID = groupID;
        this.inviteID = inviteID;
        this.receiveTime = receiveTime;
        this.surplusTime = surplusTime;
        this.videoChatMsg = videoChatMsg;
        this.flvUrl = flvUrl;
        this.sendTime = sendTime;
    }

    // 默认参数构造：mask 中置位的参数使用默认值
    public CustomMessageBO(String type, ActivityBean authRedPacket, RoomChatUserInfoBO userInfo, EarningInfoBO earningInfo, EarningInfoBO returnRoseInfo, String roomID, String rtcRoomID, int rose, int mysteryID, long datingTime, int chatType, ReceiveGiftBO gift, GiftListInfo giftBag, InviteBO inviteInfo, String groupID, int inviteID, long receiveTime, long surplusTime,VideoChatMsgBO videoChatMsg, String flvUrl,long sendTime, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask stands for the zero-based parameter at position n. Bit 19 (524288) is
        // flvUrl and becomes "", and bit 20 (1048576) is sendTime and becomes 0. Example: mask
        // 1572864 sets both bits and yields flvUrl "" and sendTime 0 whatever was passed, while
        // mask 524288 replaces only flvUrl. Other bits and the marker are ignored, so the six null
        // checks still apply.
        this(type, authRedPacket, userInfo, earningInfo, returnRoseInfo, roomID, rtcRoomID, rose, mysteryID, datingTime, chatType, gift, giftBag, inviteInfo, groupID, inviteID, receiveTime, surplusTime,videoChatMsg, (mask & 524288) != 0 ? "" : flvUrl, (mask & 1048576) != 0 ? 0 : sendTime);
    }

    public final ActivityBean getAuthRedPacket() {
        return this.authRedPacket;
    }

    public final int getChatType() {
        return this.chatType;
    }

    public final long getDatingTime() {
        return this.datingTime;
    }

    public final EarningInfoBO getEarningInfo() {
        return this.earningInfo;
    }

    /**
     * May return null, since flvUrl is never null-checked.
     */
    public final String getFlvUrl() {
        return this.flvUrl;
    }

    public final ReceiveGiftBO getGift() {
        return this.gift;
    }

    public final GiftListInfo getGiftBag() {
        return this.giftBag;
    }

    public final String getGroupID() {
        return this.groupID;
    }

    public final int getInviteID() {
        return this.inviteID;
    }

    public final InviteBO getInviteInfo() {
        return this.inviteInfo;
    }

    public final int getMysteryID() {
        return this.mysteryID;
    }

    public final long getReceiveTime() {
        return this.receiveTime;
    }

    public final EarningInfoBO getReturnRoseInfo() {
        return this.returnRoseInfo;
    }

    public final String getRoomID() {
        return this.roomID;
    }

    public final int getRose() {
        return this.rose;
    }

    public final String getRtcRoomID() {
        return this.rtcRoomID;
    }

    public final long getSendTime() {
        return this.sendTime;
    }

    public final long getSurplusTime() {
        return this.surplusTime;
    }

    public final String getType() {
        return this.type;
    }

    public final RoomChatUserInfoBO getUserInfo() {
        return this.userInfo;
    }

    public final VideoChatMsgBO getVideoChatMsg() {
        return this.videoChatMsg;
    }

    /**
     * Unlike setGroupID, this accepts null.
     */
    public final void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public final void setGroupID(String groupID) {
        // Keeps groupID non-null after construction, matching the constructor's check, and throws
        // on null.
        Intrinsics.checkNotNullParameter(groupID, "<set-?>");
        this.groupID = groupID;
    }

    public final void setInviteID(int inviteID) {
        this.inviteID = inviteID;
    }

    public final void setInviteInfo(InviteBO inviteBO) {
        this.inviteInfo = inviteBO;
    }

    public final void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public final void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public final void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    public final void setVideoChatMsg(VideoChatMsgBO videoChatMsgBO) {
        this.videoChatMsg = videoChatMsgBO;
    }

    /**
     * Holds nothing and exists only to back the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
