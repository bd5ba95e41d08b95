/*
 * Serializable snapshot of a room's members: a list of DeskListBO online members, a list of
 * RoomMemberBO audience members and an int version. All three fields can be replaced through
 * setters. The getters return the stored lists themselves.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import com.sellelin.destiny.module.room.bean.RoomMemberBO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describe:房间观众与用户数据
 */
public final class RoomMemberInfoBean implements Serializable {
    private ArrayList<RoomMemberBO> audienceList;
    /**
     * DeskListBO has no import, so it resolves to the class of that name in this same package.
     */
    private ArrayList<DeskListBO> onlineMemberList;
    /**
     * Only stored and returned here. This class never compares or increments it.
     */
    private int version;

    /**
     * The online member list comes first in the arguments, even though the audience list is
     * declared first among the fields.
     */
    public RoomMemberInfoBean(ArrayList<DeskListBO> onlineMemberList, ArrayList<RoomMemberBO> audienceList, int version) {
        this.onlineMemberList = onlineMemberList;
        this.audienceList = audienceList;
        this.version = version;
    }

    public final ArrayList<RoomMemberBO> getAudienceList() {
        return audienceList;
    }

    public final ArrayList<DeskListBO> getOnlineMemberList() {
        return onlineMemberList;
    }

    public final int getVersion() {
        return version;
    }

    public final void setAudienceList(ArrayList<RoomMemberBO> audienceList) {
        this.audienceList = audienceList;
    }

    public final void setOnlineMemberList(ArrayList<DeskListBO> onlineMemberList) {
        this.onlineMemberList = onlineMemberList;
    }

    public final void setVersion(int version) {
        this.version = version;
    }
}
