// Stand-in for the NetEase NIM UIKit's ChatRoomViewHolderHelper; written from this app's calls.
package com.netease.nim.uikit.business.chatroom.viewholder;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/** Display helpers for chat room message rows. */
public final class ChatRoomViewHolderHelper {
    private ChatRoomViewHolderHelper() {
    }

    /** The sender's name: the nickname known for the account, else "" . */
    public static String getNameText(ChatRoomMessage message) {
        if (message == null) {
            return "";
        }
        String nick = message.getFromNick();
        return nick != null ? nick : "";
    }
}
