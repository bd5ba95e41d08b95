/*
 * Immutable, Serializable description of one member, used by PursuitListBean for its list entries
 * and for its first-rank and target users. It holds a numeric user id, avatar, nickname, gender,
 * days, level, and two URL strings for a nameplate and an avatar mark.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class PursuitMemberInfo implements Serializable {
    private final String avatar;
    private final String avatarMarkUrl;
    private final int days;
    private final int gender;
    private final int level;
    private final String nameplateUrl;
    private final String nickname;
    private final int userID;

    /**
     * Only avatar and nickname are null-checked. nameplateUrl and avatarMarkUrl may be null, in
     * which case their getters return null. userID is an int here, while PrivateCallBO and
     * ReceiveGiftBO hold user ids as strings.
     */
    public PursuitMemberInfo(int userID, String avatar, String nickname, int gender, int days, int level, String nameplateUrl, String avatarMarkUrl) {
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        this.userID = userID;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.days = days;
        this.level = level;
        this.nameplateUrl = nameplateUrl;
        this.avatarMarkUrl = avatarMarkUrl;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getAvatarMarkUrl() {
        return this.avatarMarkUrl;
    }

    public final int getDays() {
        return this.days;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getNameplateUrl() {
        return this.nameplateUrl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final int getUserID() {
        return this.userID;
    }
}
