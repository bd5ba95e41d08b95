/*
 * Serializable summary of room data. It holds a duration, the online, rose and audience counts, a
 * list of TableUserInfoBO (the type TableUserAdapter binds) and an avatar. The duration and the
 * list reference are final, while the three counts and the avatar can be changed through setters.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:房间关闭的数据
 */
public final class FriendCloseRoomBean implements Serializable {
    /**
     * A long, unlike the int counts below. No unit is fixed by this class.
     */
    private final long duration;
    private int onlineCount;
    private int roseCount;
    private int audienceCount;
    /**
     * final fixes only the reference. getList returns this same list, so its contents can still
     * change.
     */
    private final ArrayList<TableUserInfoBO> list;
    private String avatar;

    /**
     * Argument order is duration, online, rose and audience counts, then the list, then the
     * avatar. The three int counts are adjacent, so swapping them still compiles.
     */
    public FriendCloseRoomBean(long duration, int onlineCount, int roseCount, int audienceCount, ArrayList<TableUserInfoBO> list, String avatar) {
        this.duration = duration;
        this.onlineCount = onlineCount;
        this.roseCount = roseCount;
        this.audienceCount = audienceCount;
        this.list = list;
        this.avatar = avatar;
    }

    public final int getAudienceCount() {
        return audienceCount;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final long getDuration() {
        return duration;
    }

    public final ArrayList<TableUserInfoBO> getList() {
        return list;
    }

    public final int getOnlineCount() {
        return onlineCount;
    }

    public final int getRoseCount() {
        return roseCount;
    }


    public final void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }

}
