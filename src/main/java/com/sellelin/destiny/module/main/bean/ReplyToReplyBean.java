/*
 * Immutable, serializable page of replies under one comment. It holds the dynamic and reply ids,
 * this page's reply list, the page number, an end flag and a separate reply count. The mask
 * constructor honours only bit value 4, which nulls replyToReplyList, and every other argument
 * passes through unchanged.
 */
package com.sellelin.destiny.module.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReplyToReplyBean implements Serializable {

    private final int dynamicID;
    private final boolean isEnd;
    private final int pageNum;
    /**
     * Stored separately from the list, so it need not equal replyToReplyList's size.
     */
    private final int replyCount;
    private final int replyID;
    private final ArrayList<DynamicCommentBO> replyToReplyList;

    public ReplyToReplyBean(int dynamicID, int replyID, ArrayList<DynamicCommentBO> replyToReplyList, boolean isEnd, int pageNum, int replyCount) {
        this.dynamicID = dynamicID;
        this.replyID = replyID;
        this.replyToReplyList = replyToReplyList;
        this.isEnd = isEnd;
        this.pageNum = pageNum;
        this.replyCount = replyCount;
    }

    public final int getDynamicID() {
        return this.dynamicID;
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    public final int getReplyCount() {
        return this.replyCount;
    }

    public final int getReplyID() {
        return this.replyID;
    }

    public final ArrayList<DynamicCommentBO> getReplyToReplyList() {
        return this.replyToReplyList;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public ReplyToReplyBean(int dynamicID, int replyID, ArrayList replyToReplyList, boolean isEnd, int pageNum, int replyCount, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit value 4 is tested. For example, mask 5 (1 + 4) still keeps dynamicID and only
        // nulls the list.
        this(dynamicID, replyID, (mask & 4) != 0 ? null : replyToReplyList, isEnd, pageNum, replyCount);
    }
}
