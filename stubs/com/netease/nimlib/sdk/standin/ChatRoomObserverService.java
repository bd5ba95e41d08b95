// Part of the stand-in for the NetEase NIM SDK (not an SDK class): ChatRoomServiceObserver implementation.
package com.netease.nimlib.sdk.standin;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/** Registers chat room message observers in the store. */
final class ChatRoomObserverService implements ChatRoomServiceObserver {
    private final ImStore store;

    ChatRoomObserverService(ImStore store) {
        this.store = store;
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        store.roomObservers.register(observer, register);
    }
}
