/*
 * Serializable page of FollowFansBO entries together with an end flag and a page number. The list
 * reference is final, while isEnd and pageNum can be changed through setters.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:邀请我关注的人的数据
 */
public final class InviteFollowUserBean implements Serializable {
    /**
     * FollowFansBO has no import, so it resolves to the class of that name in this same package.
     */
    private final List<FollowFansBO> inviteFollowUserList;
    private boolean isEnd;
    private int pageNum;

    public InviteFollowUserBean(List<FollowFansBO> inviteFollowUserList, boolean isEnd, int pageNum) {
        this.inviteFollowUserList = inviteFollowUserList;
        this.isEnd = isEnd;
        this.pageNum = pageNum;
    }

    /**
     * Returns the stored list itself, so callers share it rather than getting a copy.
     */
    public final List<FollowFansBO> getInviteFollowUserList() {
        return inviteFollowUserList;
    }

    public final int getPageNum() {
        return pageNum;
    }

    public final boolean isEnd() {
        return isEnd;
    }

    public final void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
