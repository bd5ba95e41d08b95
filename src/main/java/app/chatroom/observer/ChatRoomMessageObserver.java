/*
 * Receives batches of chat room messages from the NIM SDK, keeps only those whose session ID
 * equals the room ID given at construction, and passes the filtered list to deliverMessages.
 */
package app.chatroom.observer;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public class ChatRoomMessageObserver implements Observer<List<ChatRoomMessage>> {
    private String chatRoomID;

    public ChatRoomMessageObserver(String chatRoomID) {
        this.chatRoomID = chatRoomID;
    }

    public final String getChatRoomID() {
        return this.chatRoomID;
    }

    @Override  
    public void onEvent(List<ChatRoomMessage> t) {
        // A null batch is dropped, and deliverMessages is not called for it.
        if (t == null) {
            return;
        }
        List<ChatRoomMessage> messages = t;
        // keep only the messages that belong to this chat room
        Collection filtered = new ArrayList();
        for (Object element : messages) {
            ChatRoomMessage message = (ChatRoomMessage) element;
            String logText = ((IMMessage) message).getSessionId() + "     " + getChatRoomID();
            // areEqual is null-safe and treats two nulls as equal, so a null room ID keeps the
            // messages that have a null session ID.
            if (Intrinsics.areEqual(((IMMessage) message).getSessionId(), getChatRoomID())) {
                filtered.add(element);
            }
        }
        // toList copies the matches into a read-only list; when nothing matches, an empty list is
        // still delivered.
        deliverMessages(CollectionsKt.toList(filtered));
    }

    /**
     * The base version only rejects a null list, so a subclass has to override this to act on the
     * room's messages.
     */
    public void deliverMessages(List<ChatRoomMessage> t) {
        Intrinsics.checkNotNullParameter(t, "t");
    }
}
