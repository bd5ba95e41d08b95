/*
 * One recommended room: display name, location, chat, RTC and friend room ids, a waiting flag, a
 * type code and its member list. All fields except memberList are final, so the members can be
 * replaced after creation while the rest stays fixed.
 */
package com.sellelin.destiny.module.dance.bean;

import java.util.List;

import kotlin.Metadata;

@Metadata
public final class MainDanceBO {
    private final String chatRoomID;
    private final String friendRoomID;
    private List<MainDanceMemberBO> memberList;
    private final String name;
    /**
     * May be null or empty; MainDanceAdapter hides the location view in both cases.
     */
    private final String realLocate;
    private final String rtcRoomID;
    /**
     * MainDanceAdapter reads 1 and 2 as the male and female friend tags and treats any other value
     * as the drinking tag.
     */
    private final int type;
    private final boolean isWaiting;

    public MainDanceBO(String name, String realLocate, String rtcRoomID, String chatRoomID, boolean isWaiting, int type, String friendRoomID, List<MainDanceMemberBO> memberList) {
        this.name = name;
        this.realLocate = realLocate;
        this.rtcRoomID = rtcRoomID;
        this.chatRoomID = chatRoomID;
        this.isWaiting = isWaiting;
        this.type = type;
        this.friendRoomID = friendRoomID;
        this.memberList = memberList;
    }

    public final String getChatRoomID() {
        return this.chatRoomID;
    }

    public final String getFriendRoomID() {
        return this.friendRoomID;
    }

    public final List<MainDanceMemberBO> getMemberList() {
        return this.memberList;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRealLocate() {
        return this.realLocate;
    }

    public final String getRtcRoomID() {
        return this.rtcRoomID;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isWaiting() {
        return this.isWaiting;
    }

    public final void setMemberList(List<MainDanceMemberBO> memberList) {
        this.memberList = memberList;
    }
}
