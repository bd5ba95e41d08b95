/*
 * Holds one user entry for a room chat list: identity, profile display data, room ids, timing
 * values and flags, all as mutable properties. It implements MultiItemEntity so a multi-type list
 * adapter picks the row layout from the type field, and Serializable so whole instances can be
 * passed on. Every construction path ends in the 23-argument constructor. The masked constructor
 * and the no-argument one fill in defaults first and then delegate to it.
 */
package com.sellelin.destiny.push.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and older serialized copies then fail to deserialize.
 */
@Metadata
public final class RoomChatUserInfoBO implements Serializable, MultiItemEntity {
    /**
     * These initializers run only in the 23-argument constructor, before its body, and that body
     * then overwrites every field, so none of these values survives construction. On the
     * no-argument path avatarMarkUrl therefore ends up null, not an empty string.
     */
    private int gender = 0;

    private String flvUrl = "";

    private int age = 0;
    private int level = 0;
    private String avatarMarkUrl = "";
    private long localStartTime = 0L;

    /**
     * Sets all 23 mask bits (8388607 is 2^23 - 1), so every argument is replaced by its default:
     * type 1; empty userID, nickname, avatar, strUserID and flvUrl; null room ids, nameplateUrl,
     * locate and avatarMarkUrl; zero for the numbers; applyItemInfoShowIng false and needPlaySound
     * true.
     */
    public RoomChatUserInfoBO() {
        this(0, null, null, null, null, 0, 0L, 0, null, null, 0L, 0, 0, null, null, 0, 0, null, false, 0L, 0L, false, null, 8388607, null);
    }

    /**
     * Assigns every argument unchanged, with no null or range checks; all other constructors end
     * here.
     */
    public RoomChatUserInfoBO(int type, String userID, String nickname, String avatar, String strUserID, int rose, long datingTime, int gender, String roomID, String rtcRoomID, long receiveTime, int mysteryID, int inviteID, String nameplateUrl, String locate, int age, int level, String avatarMarkUrl, boolean applyItemInfoShowIng, long localStartTime, long surplusTime, boolean needPlaySound, String flvUrl) {
        this.type = type;
        this.userID = userID;
        this.nickname = nickname;
        this.avatar = avatar;
        this.strUserID = strUserID;
        this.rose = rose;
        this.datingTime = datingTime;
        this.gender = gender;
        this.roomID = roomID;
        this.rtcRoomID = rtcRoomID;
        this.receiveTime = receiveTime;
        this.mysteryID = mysteryID;
        this.inviteID = inviteID;
        this.nameplateUrl = nameplateUrl;
        this.locate = locate;
        this.age = age;
        this.level = level;
        this.avatarMarkUrl = avatarMarkUrl;
        this.applyItemInfoShowIng = applyItemInfoShowIng;
        this.localStartTime = localStartTime;
        this.surplusTime = surplusTime;
        this.needPlaySound = needPlaySound;
        this.flvUrl = flvUrl;
    }

    /**
     * Bit n of mask (value 2^n) replaces the n-th parameter, counting from zero, with its default.
     * For example, mask 3 gives type 1 and userID "" and keeps every other argument as passed. The
     * marker argument only keeps this signature distinct.
     */
    public RoomChatUserInfoBO(int type, String userID, String nickname, String avatar, String strUserID, int rose, long datingTime, int gender, String roomID, String rtcRoomID, long receiveTime, int mysteryID, int inviteID, String nameplateUrl, String locate, int age, int level, String avatarMarkUrl, boolean applyItemInfoShowIng, long localStartTime, long surplusTime, boolean needPlaySound, String flvUrl, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : type, (mask & 2) != 0 ? "" : userID, (mask & 4) != 0 ? "" : nickname, (mask & 8) != 0 ? "" : avatar, (mask & 16) != 0 ? "" : strUserID, (mask & 32) != 0 ? 0 : rose, (mask & 64) != 0 ? 0L : datingTime, (mask & 128) != 0 ? 0 : gender, (mask & 256) != 0 ? null : roomID, (mask & 512) != 0 ? null : rtcRoomID, (mask & 1024) != 0 ? 0L : receiveTime, (mask & 2048) != 0 ? 0 : mysteryID, (mask & 4096) != 0 ? 0 : inviteID, (mask & 8192) != 0 ? null : nameplateUrl, (mask & 16384) != 0 ? null : locate, (mask & 32768) != 0 ? 0 : age, (mask & 65536) != 0 ? 0 : level, (mask & 131072) != 0 ? null : avatarMarkUrl, (mask & 262144) != 0 ? false : applyItemInfoShowIng, (mask & 524288) != 0 ? 0L : localStartTime, (mask & 1048576) != 0 ? 0L : surplusTime, (mask & 2097152) != 0 ? true : needPlaySound, (mask & 4194304) != 0 ? "" : flvUrl);
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Only type 4 counts. The no-argument constructor sets type to 1, so a new instance is not of
     * this kind until type is set.
     */
    public final boolean isAutoCallbackType() {
        return type == 4;
    }

    private boolean applyItemInfoShowIng;

    private long surplusTime;

    /**
     * Drives both getItemType and isAutoCallbackType, so a setType call changes the layout choice
     * and the type-4 check together.
     */
    private int type;

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    private String userID;

    public final String getUserID() {
        return userID;
    }

    public final void setUserID(String userID) {
        this.userID = userID;
    }

    private String nickname;

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String avatar;

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String strUserID;

    public final String getStrUserID() {
        return strUserID;
    }

    public final void setStrUserID(String strUserID) {
        this.strUserID = strUserID;
    }

    private int rose;

    public final int getRose() {
        return rose;
    }

    public final void setRose(int rose) {
        this.rose = rose;
    }

    private long datingTime;

    public final long getDatingTime() {
        return datingTime;
    }

    public final void setDatingTime(long datingTime) {
        this.datingTime = datingTime;
    }

    public final int getGender() {
        return gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    private String roomID;

    public final String getRoomID() {
        return roomID;
    }

    public final void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    private String rtcRoomID;

    public final String getRtcRoomID() {
        return rtcRoomID;
    }

    public final void setRtcRoomID(String rtcRoomID) {
        this.rtcRoomID = rtcRoomID;
    }

    private long receiveTime;

    public final long getReceiveTime() {
        return receiveTime;
    }

    public final void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    private int mysteryID;

    public final int getMysteryID() {
        return mysteryID;
    }

    public final void setMysteryID(int mysteryID) {
        this.mysteryID = mysteryID;
    }

    private int inviteID;

    public final int getInviteID() {
        return inviteID;
    }

    public final void setInviteID(int inviteID) {
        this.inviteID = inviteID;
    }

    /**
     * 徽章
     */
    private String nameplateUrl;

    public final String getNameplateUrl() {
        return nameplateUrl;
    }

    public final void setNameplateUrl(String nameplateUrl) {
        this.nameplateUrl = nameplateUrl;
    }

    /**
     * 地区
     */
    private String locate;

    public final String getLocate() {
        return locate;
    }

    public final void setLocate(String locate) {
        this.locate = locate;
    }

    public final int getAge() {
        return age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getAvatarMarkUrl() {
        return avatarMarkUrl;
    }

    public final void setAvatarMarkUrl(String avatarMarkUrl) {
        this.avatarMarkUrl = avatarMarkUrl;
    }

    public final boolean getApplyItemInfoShowIng() {
        return applyItemInfoShowIng;
    }

    public final void setApplyItemInfoShowIng(boolean applyItemInfoShowIng) {
        this.applyItemInfoShowIng = applyItemInfoShowIng;
    }

    public final long getLocalStartTime() {
        return localStartTime;
    }

    public final void setLocalStartTime(long localStartTime) {
        this.localStartTime = localStartTime;
    }

    public final long getSurplusTime() {
        return surplusTime;
    }

    public final void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    /**
     * 是否需要播放声音
     */
    private boolean needPlaySound;

    /**
     * Unlike applyItemInfoShowIng, this defaults to true when built through the masked or
     * no-argument constructors.
     */
    public final boolean getNeedPlaySound() {
        return needPlaySound;
    }

    public final void setNeedPlaySound(boolean needPlaySound) {
        this.needPlaySound = needPlaySound;
    }

    /**
     * Starts as an empty string from the no-argument constructor, but the 23-argument constructor
     * stores whatever is passed, including null.
     */
    public final String getFlvUrl() {
        return flvUrl;
    }

    public final void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }
}
