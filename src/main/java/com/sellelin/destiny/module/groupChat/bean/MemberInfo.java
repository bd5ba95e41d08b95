package com.sellelin.destiny.module.groupChat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.e0.d.m_2;

/**
 * Immutable: all fields are final and are set only in the constructor.
 */
@Metadata
public final class MemberInfo implements Serializable {

    private final String userID;

    private final String nickname;

    private final String avatar;

    /**
     * The field name already starts with get, so its getter is named getGetRoseNum.
     */
    private final int getRoseNum;

    private final String time;

    private final boolean isLuckKing;

    public MemberInfo(String userID, String nickname, String avatar, int getRoseNum, String time, boolean isLuckKing) {
        m_2.e(userID, "userID");
        m_2.e(nickname, "nickname");
        m_2.e(avatar, "avatar");
        // time is a String, not a numeric timestamp, and goes through m_2.e like the other
        // strings. getRoseNum and isLuckKing are primitives.
        m_2.e(time, "time");
        this.userID = userID;
        this.nickname = nickname;
        this.avatar = avatar;
        this.getRoseNum = getRoseNum;
        this.time = time;
        this.isLuckKing = isLuckKing;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getGetRoseNum() {
        return this.getRoseNum;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getUserID() {
        return this.userID;
    }

    public final boolean isLuckKing() {
        return this.isLuckKing;
    }
}
