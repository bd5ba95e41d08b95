/*
 * Immutable, Serializable result for a text message. It holds an int identity, whether roses
 * suffice, whether this is the first message sent by the user, a reply id and a ChatConfigBO.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class TextMessage implements Serializable {
    private final ChatConfigBO chatConfig;
    private final int identity;
    private final boolean isRoseEnough;
    private final String replyID;
    private final boolean theFirstMsgSentByUser;

    /**
     * replyID and chatConfig are null-checked first, so a null in either throws before any field
     * is set. The three primitive arguments are stored as given.
     */
    public TextMessage(int identity, boolean isRoseEnough, boolean theFirstMsgSentByUser, String replyID, ChatConfigBO chatConfig) {
        Intrinsics.checkNotNullParameter(replyID, "replyID");
        Intrinsics.checkNotNullParameter(chatConfig, "chatConfig");
        this.identity = identity;
        this.isRoseEnough = isRoseEnough;
        this.theFirstMsgSentByUser = theFirstMsgSentByUser;
        this.replyID = replyID;
        this.chatConfig = chatConfig;
    }

    public final ChatConfigBO getChatConfig() {
        return this.chatConfig;
    }

    public final int getIdentity() {
        return this.identity;
    }

    public final String getReplyID() {
        return this.replyID;
    }

    public final boolean getTheFirstMsgSentByUser() {
        return this.theFirstMsgSentByUser;
    }

    public final boolean isRoseEnough() {
        return this.isRoseEnough;
    }
}
