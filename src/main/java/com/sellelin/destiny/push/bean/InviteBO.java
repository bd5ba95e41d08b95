/*
 * Serializable, mutable invite record holding a user ID, nickname, avatar, invite ID, friend room
 * ID and content, all as strings. Only content is guarded: the constructor and setContent both
 * throw on null, so it stays non-null. Every other field may be null and has a plain setter.
 */
package com.sellelin.destiny.push.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class InviteBO implements Serializable {

    private String userID;
    private String nickname;
    private String avatar;
    /**
     * This is a String, unlike the int inviteID fields of CustomMessageBO and ExtraBO, so convert
     * explicitly when comparing them.
     */
    private String inviteID;
    private String friendRoomID;
    private String content;

    /**
     * Checks content before assigning anything, so a null content throws before any field is
     * assigned.
     */
    public InviteBO(String userID, String nickname, String avatar, String inviteID, String friendRoomID, String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.userID = userID;
        this.nickname = nickname;
        this.avatar = avatar;
        this.inviteID = inviteID;
        this.friendRoomID = friendRoomID;
        this.content = content;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getFriendRoomID() {
        return this.friendRoomID;
    }

    public final String getInviteID() {
        return this.inviteID;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getUserID() {
        return this.userID;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setContent(String content) {
        // The same guard as in the constructor. Without it, content could become null after
        // creation.
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setFriendRoomID(String friendRoomID) {
        this.friendRoomID = friendRoomID;
    }

    public final void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setUserID(String userID) {
        this.userID = userID;
    }
}
