/*
 * Relays each message batch from the chat room observer to the owning ChatRoomSession's message
 * listener. The session builds one receiver lazily and registers it only after a successful room
 * enter.
 */
package app.chat.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import app.chatroom.observer.ChatRoomMessageObserver;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Passes received room messages to the session's listener until the session is exited
public final class ChatRoomMessageReceiver extends ChatRoomMessageObserver {
    final ChatRoomSession session;

    ChatRoomMessageReceiver(ChatRoomSession session, String chatRoomId) {
        super(chatRoomId);
        this.session = session;
    }

    @Override
    public void deliverMessages(List<ChatRoomMessage> message) {
        Function1<List<ChatRoomMessage>, Unit> messageListener;
        Intrinsics.checkNotNullParameter(message, "message");
        // Both values are read again for every batch, so a batch that arrives after exitChatRoom,
        // or while there is no listener, is dropped.
        if (this.session.isExited() || (messageListener = this.session.getMessageListener()) == null) {
            return;
        }
        messageListener.invoke(message);
    }
}
