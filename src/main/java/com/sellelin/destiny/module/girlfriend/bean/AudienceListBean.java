/*
 * Serializable page of room audience members, together with an end-of-list flag, the online member
 * count and the page number. The list reference is final. isEnd, onlineMemberNum and pageNum have
 * setters, so a caller can update the paging state in place.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import com.sellelin.destiny.module.room.bean.RoomMemberBO;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:观众
 */
public final class AudienceListBean implements Serializable {
    /**
     * final only fixes the reference. getAudienceList returns this same list, so its contents can
     * still be changed through it.
     */
    private final List<RoomMemberBO> audienceList;
    private boolean isEnd;
    private int onlineMemberNum;
    private int pageNum;

    /**
     * The constructor stores the given list directly, so a later change the caller makes to that
     * list shows up here too.
     */
    public AudienceListBean(List<RoomMemberBO> audienceList, boolean isEnd, int onlineMemberNum, int pageNum) {
        this.audienceList = audienceList;
        this.isEnd = isEnd;
        this.onlineMemberNum = onlineMemberNum;
        this.pageNum = pageNum;
    }

    public final List<RoomMemberBO> getAudienceList() {
        return audienceList;
    }

    public final int getOnlineMemberNum() {
        return onlineMemberNum;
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

    public final void setOnlineMemberNum(int onlineMemberNum) {
        this.onlineMemberNum = onlineMemberNum;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
