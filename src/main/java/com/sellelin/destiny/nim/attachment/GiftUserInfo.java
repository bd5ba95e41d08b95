/*
 * Holds one user's identity and display data for gift messages: ID, nickname, avatar, gender and
 * level are fixed when it is built. The nameplate and avatar-mark URLs can be replaced later
 * through their setters. It implements Serializable, and no field is transient, so all seven
 * values, both URLs included, go into its serialized form.
 */
package com.sellelin.destiny.nim.attachment;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 礼物用户信息
 */
public final class GiftUserInfo implements Serializable {
    private final int userID;
    private final java.lang.String nickname;
    private final java.lang.String avatar;
    private final int gender;
    private final int level;
    /**
     * The nameplate and avatar-mark URLs are the only non-final fields, so they are the only state
     * that can change after construction.
     */
    private java.lang.String nameplateUrl;
    private java.lang.String avatarMarkUrl;
    
    public final int getUserID() {
        return userID;
    }
    
    public final java.lang.String getNickname() {
        return nickname;
    }
    
    public final java.lang.String getAvatar() {
        return avatar;
    }
    
    public final int getGender() {
        return gender;
    }
    
    public final int getLevel() {
        return level;
    }
    
    public final java.lang.String getNameplateUrl() {
        return nameplateUrl;
    }
    
    public final void setNameplateUrl(java.lang.String nameplateUrl) {
        this.nameplateUrl = nameplateUrl;
    }
    
    public final java.lang.String getAvatarMarkUrl() {
        return avatarMarkUrl;
    }
    
    public final void setAvatarMarkUrl(java.lang.String avatarMarkUrl) {
        this.avatarMarkUrl = avatarMarkUrl;
    }
    
    public GiftUserInfo(int userID, java.lang.String nickname, java.lang.String avatar, int gender, int level,
            java.lang.String nameplateUrl, java.lang.String avatarMarkUrl) {
        super();
        this.userID = userID;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.level = level;
        this.nameplateUrl = nameplateUrl;
        this.avatarMarkUrl = avatarMarkUrl;
    }
    
    // mask 中置位的参数取默认值
    public GiftUserInfo(int userID, java.lang.String nickname, java.lang.String avatar, int gender, int level,
            java.lang.String nameplateUrl, java.lang.String avatarMarkUrl, int mask, DefaultConstructorMarker marker) {
        // Bit 0x20 marks the sixth parameter and bit 0x40 marks the seventh. A set bit replaces
        // that URL with an empty string. For example, mask 0x60 makes both URLs "" whatever was
        // passed in. The marker argument is ignored.
        this(userID, nickname, avatar, gender, level, (mask & 0x20) != 0 ? "" : nameplateUrl,
                (mask & 0x40) != 0 ? "" : avatarMarkUrl);
    }
}
