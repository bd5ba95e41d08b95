/*
 * Serializable group-chat state carried by a conversation entry: team ids, the unread count for
 * the current group and a notify type kept as an int. The string setters throw
 * NullPointerException on null, so teamID and innerTeamID stay non-null from their empty defaults
 * onward.
 */
package com.sellelin.destiny.module.message.bean;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class GroupInfo implements Serializable {
    private int type = 1;
    private String teamID = "";
    private String innerTeamID = "";
    private int innerUnreadCount; // 当前群未读数
    /**
     * Stored as an ordinal, so it holds the position of All in TeamMessageNotifyTypeEnum, and a
     * saved value's meaning depends on that enum's declaration order.
     */
    private int groupNotifyType = TeamMessageNotifyTypeEnum.All.ordinal();

    public final int getGroupNotifyType() {
        return groupNotifyType;
    }

    public final String getInnerTeamID() {
        return innerTeamID;
    }

    public final int getInnerUnreadCount() {
        return innerUnreadCount;
    }

    public final String getTeamID() {
        return teamID;
    }

    public final int getType() {
        return type;
    }

    public final void setGroupNotifyType(int groupNotifyType) {
        this.groupNotifyType = groupNotifyType;
    }

    public final void setInnerTeamID(String innerTeamID) {
        Intrinsics.checkNotNullParameter(innerTeamID, "<set-?>");
        this.innerTeamID = innerTeamID;
    }

    public final void setInnerUnreadCount(int innerUnreadCount) {
        this.innerUnreadCount = innerUnreadCount;
    }

    public final void setTeamID(String teamID) {
        Intrinsics.checkNotNullParameter(teamID, "<set-?>");
        this.teamID = teamID;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
