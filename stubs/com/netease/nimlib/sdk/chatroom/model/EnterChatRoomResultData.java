// Stand-in for the NetEase NIM SDK's EnterChatRoomResultData; written from this app's calls.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** Result of entering a chat room. */
public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final String account;
    private final int onlineUserCount;

    public EnterChatRoomResultData(String roomId, String account, int onlineUserCount) {
        this.roomId = roomId;
        this.account = account;
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    /** The account that entered. */
    public String getAccount() {
        return account;
    }

    /** Accounts in the room, this one included. */
    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
