/*
 * Serializable description of something to share: a share type, user id, nickname, cover url, tag
 * list, gender, a bottomAnimIn flag, a room id and detail text. One constructor stores all nine
 * values as given. The other takes a bit mask, replaces each flagged argument with a default, and
 * then delegates to the first. Every field also has a plain getter and setter.
 */
package com.sellelin.destiny.module.userhome.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShareInfoBO implements Serializable {

    /**
     * Values for shareType; the masked constructor's default of 0 equals SHAY_TYPE_PERSONAL_CARD.
     */
    public static final int SHAY_TYPE_GIRL_FRIEND_ROOM = 1;
    public static final int SHAY_TYPE_PERSONAL_CARD = 0;
    /**
     * Companion has no members and is created once with a null marker.
     */
    public static final Companion Companion = new Companion(null);

    private int shareType;
    private int userID;
    private String nickname;
    private String coverUrl;
    private ArrayList<String> shareTagList;
    /**
     * Boxed, so it can be null; the masked constructor defaults it to 1.
     */
    private Integer gender;
    private boolean bottomAnimIn;
    private String roomID;
    private String detail;
    
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public ShareInfoBO(int shareType, int userID, String nickname, String coverUrl, ArrayList<String> shareTagList, Integer gender, boolean bottomAnimIn, String roomID, String detail) {
        this.shareType = shareType;
        this.userID = userID;
        this.nickname = nickname;
        this.coverUrl = coverUrl;
        this.shareTagList = shareTagList;
        this.gender = gender;
        this.bottomAnimIn = bottomAnimIn;
        this.roomID = roomID;
        this.detail = detail;
    }

    // 按mask中置位的参数使用默认值
    public ShareInfoBO(int shareType, int userID, String nickname, String coverUrl, ArrayList shareTagList, Integer gender, boolean bottomAnimIn, String roomID, String detail, int mask, DefaultConstructorMarker marker) {
        // Mask bits and their defaults: 1 sets shareType to 0, 2 sets userID to 0, 4 sets nickname
        // to an empty string, 8 does the same for coverUrl, 32 sets gender to 1, 64 sets
        // bottomAnimIn to false, 128 empties roomID and 256 empties detail. shareTagList is passed
        // through whatever the mask. For example, mask 36 (4 + 32) keeps every argument except
        // nickname, which becomes empty, and gender, which becomes 1.
        this((mask & 1) != 0 ? 0 : shareType, (mask & 2) != 0 ? 0 : userID, (mask & 4) != 0 ? "" : nickname, (mask & 8) != 0 ? "" : coverUrl, shareTagList, (mask & 32) != 0 ? Integer.valueOf(1) : gender, (mask & 64) != 0 ? false : bottomAnimIn, (mask & 128) != 0 ? "" : roomID, (mask & 256) == 0 ? detail : "");
    }

    public final boolean getBottomAnimIn() {
        return this.bottomAnimIn;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final Integer getGender() {
        return this.gender;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getRoomID() {
        return this.roomID;
    }

    public final ArrayList<String> getShareTagList() {
        return this.shareTagList;
    }

    public final int getShareType() {
        return this.shareType;
    }

    public final int getUserID() {
        return this.userID;
    }

    public final void setBottomAnimIn(boolean bottomAnimIn) {
        this.bottomAnimIn = bottomAnimIn;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setGender(Integer gender) {
        this.gender = gender;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public final void setShareTagList(ArrayList<String> shareTagList) {
        this.shareTagList = shareTagList;
    }

    public final void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public final void setUserID(int userID) {
        this.userID = userID;
    }


}
