/*
 * A Serializable record of a user ID, nickname, avatar, an int rose count, a time String and a
 * boolean flag. All are set in the constructor and read by getters. Every String is checked
 * non-null at construction, and since the fields are final with no setters, the values never
 * change afterwards.
 */
package com.sellelin.destiny.module.groupChat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MemberInfo implements Serializable {

    private final String userID;

    private final String nickname;

    private final String avatar;

    private final int getRoseNum;

    private final String time;

    private final boolean isLuckKing;

    public MemberInfo(String userID, String nickname, String avatar, int getRoseNum, String time, boolean isLuckKing) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        // time is a String, not a numeric timestamp, and goes through Intrinsics.checkNotNullParameter like the other
        // strings. getRoseNum and isLuckKing are primitives.
        Intrinsics.checkNotNullParameter(time, "time");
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

    /**
     * The getter is named getGetRoseNum because the field itself is called getRoseNum and the
     * usual get prefix is added on top.
     */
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
