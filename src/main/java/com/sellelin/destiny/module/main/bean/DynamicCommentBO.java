/*
 * Serializable, mutable model of one comment. Its replies can be held as nested DynamicCommentBO
 * objects in replyToReplyList, so a thread forms a tree. There are three constructors: a
 * no-argument one, a full one, and a bit-mask one for defaults. The no-argument constructor goes
 * through the mask constructor with every field defaulted. Each field has a public getter and
 * setter.
 */
package com.sellelin.destiny.module.main.bean;

import com.sellelin.destiny.module.tabmain.bean.AuthorInfoBO;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DynamicCommentBO implements Serializable {

    private AuthorInfoBO authorInfo;
    private String content;
    private int id;
    private boolean isEnd;
    private String postAddress;
    private long postTime;
    private int replyID;
    /**
     * Nothing in this class ties this count to the size of replyToReplyList, because each is set
     * on its own.
     */
    private int replyToReplyCount;
    private ArrayList<DynamicCommentBO> replyToReplyList;
    private String toUserNickname;

    public DynamicCommentBO() {
        // Mask 1023 sets bits 0 through 9, so all ten arguments are replaced. The numbers become 0
        // and isEnd becomes false. authorInfo and replyToReplyList become null, while postAddress,
        // content and toUserNickname become empty strings rather than null.
        this(0, null, 0L, null, null, 0, false, null, null, 0, 1023, null);
    }

    public DynamicCommentBO(int id, AuthorInfoBO authorInfo, long postTime, String postAddress, String content, int replyToReplyCount, boolean isEnd, ArrayList<DynamicCommentBO> replyToReplyList, String toUserNickname, int replyID) {
        this.id = id;
        this.authorInfo = authorInfo;
        this.postTime = postTime;
        this.postAddress = postAddress;
        this.content = content;
        this.replyToReplyCount = replyToReplyCount;
        this.isEnd = isEnd;
        this.replyToReplyList = replyToReplyList;
        this.toUserNickname = toUserNickname;
        this.replyID = replyID;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public DynamicCommentBO(int id, AuthorInfoBO authorInfo, long postTime, String postAddress, String content, int replyToReplyCount, boolean isEnd, ArrayList replyToReplyList, String toUserNickname, int replyID, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 8 replaces only postAddress with an empty string and keeps every other
        // argument. The 128 bit is written with == 0 and the branches swapped, but a set bit still
        // yields null.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? null : authorInfo, (mask & 4) != 0 ? 0L : postTime, (mask & 8) != 0 ? "" : postAddress, (mask & 16) != 0 ? "" : content, (mask & 32) != 0 ? 0 : replyToReplyCount, (mask & 64) != 0 ? false : isEnd, (mask & 128) == 0 ? replyToReplyList : null, (mask & 256) != 0 ? "" : toUserNickname, (mask & 512) != 0 ? 0 : replyID);
    }

    public final AuthorInfoBO getAuthorInfo() {
        return this.authorInfo;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPostAddress() {
        return this.postAddress;
    }

    public final long getPostTime() {
        return this.postTime;
    }

    public final int getReplyID() {
        return this.replyID;
    }

    public final int getReplyToReplyCount() {
        return this.replyToReplyCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object. After the
     * default constructors it is null.
     */
    public final ArrayList<DynamicCommentBO> getReplyToReplyList() {
        return this.replyToReplyList;
    }

    public final String getToUserNickname() {
        return this.toUserNickname;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public final void setAuthorInfo(AuthorInfoBO authorInfo) {
        this.authorInfo = authorInfo;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public final void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public final void setReplyID(int replyID) {
        this.replyID = replyID;
    }

    public final void setReplyToReplyCount(int replyToReplyCount) {
        this.replyToReplyCount = replyToReplyCount;
    }

    public final void setReplyToReplyList(ArrayList<DynamicCommentBO> replyToReplyList) {
        this.replyToReplyList = replyToReplyList;
    }

    public final void setToUserNickname(String toUserNickname) {
        this.toUserNickname = toUserNickname;
    }
}
