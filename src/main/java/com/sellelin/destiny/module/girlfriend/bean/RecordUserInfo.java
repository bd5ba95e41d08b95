/*
 * Serializable details of a target user: id, gender, nickname, VIP and partner flags, a scene
 * string and a free flag. The identity fields and the VIP and partner flags are final. Only isFree
 * and scene can change after construction, through their setters.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;

/**
 * Describe:付费用户信息
 */
public final class RecordUserInfo implements Serializable {
    private boolean isFree;
    private final boolean isPartner;
    private final boolean isVip;
    private String scene;
    private final int toUserGender;
    private final int toUserID;
    private final String toUserNickname;

    /**
     * Argument order is toUserID, toUserGender, toUserNickname, isVip, isPartner, scene, isFree.
     * The adjacent ints and booleans can be swapped without a compile error.
     */
    public RecordUserInfo(int toUserID, int toUserGender, String toUserNickname, boolean isVip, boolean isPartner, String scene, boolean isFree) {
        this.toUserID = toUserID;
        this.toUserGender = toUserGender;
        this.toUserNickname = toUserNickname;
        this.isVip = isVip;
        this.isPartner = isPartner;
        this.scene = scene;
        this.isFree = isFree;
    }

    public final String getScene() {
        return scene;
    }

    public final int getToUserGender() {
        return toUserGender;
    }

    public final int getToUserID() {
        return toUserID;
    }

    public final String getToUserNickname() {
        return toUserNickname;
    }

    public final boolean isFree() {
        return isFree;
    }

    public final boolean isPartner() {
        return isPartner;
    }

    public final boolean isVip() {
        return isVip;
    }


    /**
     * Changes isFree on this object in place, and so on any ApplyBean that holds this object.
     */
    public final void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }
}
