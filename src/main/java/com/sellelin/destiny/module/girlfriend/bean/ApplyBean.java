/*
 * Immutable, serializable holder for an application record: its record id, room id, invite id and
 * the nested RecordUserInfo. Every field is final, is set once in the constructor and has no
 * setter.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;

/**
 * Describe:申请信息
 */
public final class ApplyBean implements Serializable {
    private final String applyRecordID;
    private final String roomID;
    private final int inviteID;
    private final RecordUserInfo recordUserInfo;

    /**
     * Java serialization of this object also writes recordUserInfo, which is Serializable as well.
     */
    public ApplyBean(String applyRecordID, String roomID, int inviteID, RecordUserInfo recordUserInfo) {
        this.applyRecordID = applyRecordID;
        this.roomID = roomID;
        this.inviteID = inviteID;
        this.recordUserInfo = recordUserInfo;
    }

    public final String getApplyRecordID() {
        return applyRecordID;
    }

    public final int getInviteID() {
        return inviteID;
    }

    public final RecordUserInfo getRecordUserInfo() {
        return recordUserInfo;
    }

    public final String getRoomID() {
        return roomID;
    }
}
