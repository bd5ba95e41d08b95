/*
 * Holds the extra parameters of a notification. These are a required type string plus an optional
 * related ID, invite data, receive time and invite ID, all fixed at construction. Most of the
 * string constants repeat CustomMessageBO values such as "coverFace", "spellTable" and
 * "groupNotice". The applyOnline, feedback, enterRoom and systemNotice values appear only here.
 */
package com.sellelin.destiny.push.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 通知栏中extra的参数
 */
public final class ExtraBO {

    public static final String COVER_FACE = "coverFace";
    // 牌桌邀请
    public static final String SPELL_TABLE = "spellTable";

    public static final String CANCEL_TABLE_APPLY = "cancelTableApply";
    // 收到请求连麦通知
    public static final String APPLY_ONLINE = "applyOnline";

    /**
     * Has the same value as CustomMessageBO.INTERACT_NOTICE but a different constant name.
     */
    public static final String INTERACTION_NOTICE = "interactNotice";

    public static final String GROUP_NOTICE = "groupNotice";
    // 申请加入群聊通过
    public static final String APPLY_GROUP_PASS = "applyGroupPass";
    // 群成员变为群管理员
    public static final String GROUP_ADD_MANAGER = "addManager";
    // 群管理员变为群成员
    public static final String GROUP_DELETE_MANAGER = "deleteManager";
    // 视频通话
    public static final String VIDEO_CHAT = "videoChat";
    // 意见反馈
    public static final String FEEDBACK = "feedback";
    // 进入房间
    public static final String ENTER_ROOM = "enterRoom";
    // 系统通知
    public static final String SYSTEM_NOTICE = "systemNotice";

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final String type;
    /**
     * This field is nullable and is read through getReleateID, spelled the same way.
     */
    private final String releateID;
    private final InviteBO inviteInfo;
    private final long receiveTime;
    private final int inviteID;

    /**
     * Only type is null-checked, so releateID and inviteInfo may be null.
     */
    public ExtraBO(String type, String releateID, InviteBO inviteInfo, long receiveTime, int inviteID) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.releateID = releateID;
        this.inviteInfo = inviteInfo;
        this.receiveTime = receiveTime;
        this.inviteID = inviteID;
    }

    public final int getInviteID() {
        return this.inviteID;
    }

    public final InviteBO getInviteInfo() {
        return this.inviteInfo;
    }

    public final long getReceiveTime() {
        return this.receiveTime;
    }

    public final String getReleateID() {
        return this.releateID;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * An empty holder that only backs the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
