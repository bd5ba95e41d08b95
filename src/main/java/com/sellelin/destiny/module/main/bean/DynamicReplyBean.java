/*
 * Serializable wrapper around a single DynamicCommentBO reply. The no-argument constructor passes
 * mask 1 to the mask constructor, which replaces the argument with null, so replyToReply ends up
 * null.
 */
package com.sellelin.destiny.module.main.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DynamicReplyBean implements Serializable {

    private final DynamicCommentBO replyToReply;

    public DynamicReplyBean() {
        this(null, 1, null);
    }

    public DynamicReplyBean(DynamicCommentBO replyToReply) {
        this.replyToReply = replyToReply;
    }

    public final DynamicCommentBO getReplyToReply() {
        return this.replyToReply;
    }

    public DynamicReplyBean(DynamicCommentBO replyToReply, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : replyToReply);
    }
}
