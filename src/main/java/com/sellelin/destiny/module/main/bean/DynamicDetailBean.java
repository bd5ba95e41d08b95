/*
 * Immutable, serializable page of a detail view. It holds the MainAccostRoomBO post, one page of
 * top-level DynamicCommentBO comments, the page number and an end flag. The mask constructor can
 * only null the first two arguments, and isEnd and pageNum pass through as given.
 */
package com.sellelin.destiny.module.main.bean;

import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DynamicDetailBean implements Serializable {

    private final MainAccostRoomBO dynamicDetail;
    private final boolean isEnd;
    private final int pageNum;
    private final ArrayList<DynamicCommentBO> replyList;

    public DynamicDetailBean(MainAccostRoomBO dynamicDetail, ArrayList<DynamicCommentBO> replyList, boolean isEnd, int pageNum) {
        this.dynamicDetail = dynamicDetail;
        this.replyList = replyList;
        this.isEnd = isEnd;
        this.pageNum = pageNum;
    }

    public final MainAccostRoomBO getDynamicDetail() {
        return this.dynamicDetail;
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    public final ArrayList<DynamicCommentBO> getReplyList() {
        return this.replyList;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public DynamicDetailBean(MainAccostRoomBO dynamicDetail, ArrayList replyList, boolean isEnd, int pageNum, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 nulls dynamicDetail and bit 2 nulls replyList. For example, mask 3 gives a bean
        // with both set to null, while mask 0 keeps both.
        this((mask & 1) != 0 ? null : dynamicDetail, (mask & 2) != 0 ? null : replyList, isEnd, pageNum);
    }
}
