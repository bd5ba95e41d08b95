/*
 * Serializable holder of five strings for a private call: user id, nickname, avatar, chat room id
 * and room id. No constructor here checks for null, and the no-argument constructor fills every
 * field with an empty string.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata
public final class PrivateCallBO implements Serializable {
    private final String avatar;
    private final String chatRoomID;
    private final String nickName;
    private final String roomID;
    private final String userID;

    public PrivateCallBO(String userID, String nickName, String avatar, String chatRoomID, String roomID) {
        this.userID = userID;
        this.nickName = nickName;
        this.avatar = avatar;
        this.chatRoomID = chatRoomID;
        this.roomID = roomID;
    }

    // Default-argument constructor: each mask bit replaces the matching argument with "".
    public PrivateCallBO(String userID, String nickName, String avatar, String chatRoomID, String roomID, int mask, DefaultConstructorMarker marker) {
        // The chatRoomID test is written as "== 0" with the branches swapped, which has the same
        // effect as the other four tests: when bit 8 is set, the field gets "".
        this((mask & 1) != 0 ? "" : userID, (mask & 2) != 0 ? "" : nickName, (mask & 4) != 0 ? "" : avatar, (mask & 8) == 0 ? chatRoomID : "", (mask & 16) != 0 ? "" : roomID);
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getChatRoomID() {
        return this.chatRoomID;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getRoomID() {
        return this.roomID;
    }

    public final String getUserID() {
        return this.userID;
    }

    public PrivateCallBO() {
        // Mask 31 is 1+2+4+8+16, so all five bits are set and each of the five nulls is replaced
        // with "".
        this(null, null, null, null, null, 31, null);
    }
}
