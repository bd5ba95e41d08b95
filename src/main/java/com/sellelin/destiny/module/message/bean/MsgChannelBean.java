/*
 * One conversation row in a message list, covering both one-to-one and group chats, with sender,
 * last message, unread and read state, rank flags and an extension map. Identity is the uuid
 * alone: equals and hashCode use only it, so a HashSet or map key holds one entry per uuid.
 * Natural ordering is by postTime, newest first, and clone copies every field into a bean the
 * caller supplies. String setters throw NullPointerException on null, which keeps those fields
 * non-null from their empty defaults.
 */
package com.sellelin.destiny.module.message.bean;

import com.sellelin.destiny.module.login.db.message.MessageType;

import app.helper.UserRepository;
import app.chat.message.util.MessageExtKt;

import java.io.Serializable;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MsgChannelBean implements Comparable<MsgChannelBean>, Serializable {
    /**
     * Static instance of an empty nested class that has only a private constructor, so it exposes
     * no members.
     */
    public static final Companion Companion = new Companion();
    /**
     * Filled from UserRepository once per construction, so the bean keeps whatever id was returned
     * at that moment until setUserID changes it.
     */
    private String userID = UserRepository.Companion.getUserId();
    private String uuid = "";
    private String account = "";
    private String nickname = "";
    private String message = "";
    private String avatar = "";
    private int age;
    private int gender;
    /**
     * topTime is copied by clone and exposed by the getters, but it takes no part in compareTo,
     * which looks only at postTime.
     */
    private long postTime, topTime;
    private int unreadCount, status;
    /**
     * Raw custom data for the last message. isPresentMsgType reads its custom type from here, and
     * getExtension hands back this same map.
     */
    private Map<String, ? extends Object> extension;
    private boolean isTip;// 消息是否是提示type
    private String firstMessageText = "";
    private int guardianType;
    /**
     * Starts at TOP_LEVEL_NONE (99). The constants below also define 1 for guardian and 2 for
     * ding.
     */
    private int msgTopLevel = TOP_LEVEL_NONE;
    private String realLocate = "";

    private int roseCount; // 发送的玫瑰花数量
    private int hasDing; // 会话顶踩角标，0没有，1别人鼎, 2自己鼎别人
    private boolean isRemoteRead; //是否对方已读
    private String fromAccount = ""; //发送方account
    private long serverId; //服务端唯一id
    private boolean isRoseLove;
    private int level;
    private boolean showReadStatus;
    /**
     * Stored as an ordinal of MessageType, defaulting to P2P, so its meaning depends on that
     * enum's declaration order.
     */
    private int msgType = MessageType.P2P.ordinal();

    private String groupID = ""; // 群聊群号

    /**
     * Held by reference, so clone shares this object with the copy rather than duplicating it.
     */
    private GroupInfo groupInfo; // 多人模式群聊数据
    /**
     * Values for hasDing that match its field comment: none, the other side, or this user.
     */
    public static final int NO_DING = 0;
    public static final int OTHER_DING = 1;
    public static final int MY_DING = 2;

    public static final int TOP_LEVEL_GUARDIAN = 1;
    public static final int TOP_LEVEL_DING = 2;
    public static final int TOP_LEVEL_NONE = 99;

    /**
     * Writes every field of this bean into the given target and returns that same target, so
     * callers can refill an existing instance. The extension map and groupInfo end up shared
     * between both beans, so a change to their contents through one is seen through the other. A
     * null target throws NullPointerException.
     */
    public final MsgChannelBean clone(MsgChannelBean msgChannelBean) {
        Intrinsics.checkNotNullParameter(msgChannelBean, "msgChannelBean");

        msgChannelBean.userID = this.userID;
        msgChannelBean.uuid = this.uuid;
        msgChannelBean.account = this.account;
        msgChannelBean.nickname = this.nickname;
        msgChannelBean.message = this.message;
        msgChannelBean.avatar = this.avatar;
        msgChannelBean.age = this.age;
        msgChannelBean.gender = this.gender;
        msgChannelBean.postTime = this.postTime;
        msgChannelBean.topTime = this.topTime;
        msgChannelBean.unreadCount = this.unreadCount;
        msgChannelBean.status = this.status;
        msgChannelBean.extension = this.extension;
        msgChannelBean.isTip = this.isTip;
        msgChannelBean.firstMessageText = this.firstMessageText;
        msgChannelBean.guardianType = this.guardianType;
        msgChannelBean.msgTopLevel = this.msgTopLevel;
        msgChannelBean.realLocate = this.realLocate;
        msgChannelBean.roseCount = this.roseCount;
        msgChannelBean.hasDing = this.hasDing;
        msgChannelBean.isRemoteRead = this.isRemoteRead;
        msgChannelBean.fromAccount = this.fromAccount;
        msgChannelBean.serverId = this.serverId;
        msgChannelBean.isRoseLove = this.isRoseLove;
        msgChannelBean.level = this.level;
        msgChannelBean.showReadStatus = this.showReadStatus;
        msgChannelBean.msgType = this.msgType;
        msgChannelBean.groupID = this.groupID;
        msgChannelBean.groupInfo = this.groupInfo;

        return msgChannelBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class before uuids are compared.
        if (o == null || !Intrinsics.areEqual(MsgChannelBean.class, o.getClass()))
            return false;
        MsgChannelBean other = (MsgChannelBean)o;
        // Only uuid decides equality. Two rows with different text or counts but the same uuid are
        // equal, and this must stay in step with hashCode.
        return Intrinsics.areEqual(uuid, other.uuid);
    }

    public final String getAccount() {
        return account;
    }

    public final int getAge() {
        return age;
    }

    public final String getAvatar() {
        return avatar;
    }

    /**
     * Unchecked cast of the stored wildcard map. It returns the same map object, not a copy, and
     * returns null until setExtension supplies one.
     */
    public final Map<String, Object> getExtension() {
        return (Map<String, Object>) this.extension;
    }

    public final String getFirstMessageText() {
        return firstMessageText;
    }

    public final String getFromAccount() {
        return fromAccount;
    }

    public final int getGender() {
        return gender;
    }

    public final String getGroupID() {
        return groupID;
    }

    public final GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public final int getGuardianType() {
        return guardianType;
    }

    public final int getHasDing() {
        return hasDing;
    }

    public final int getLevel() {
        return level;
    }

    public final String getMessage() {
        return message;
    }

    public final int getMsgTopLevel() {
        return msgTopLevel;
    }

    public final int getMsgType() {
        return msgType;
    }

    public final String getNickname() {
        return nickname;
    }

    public final long getPostTime() {
        return postTime;
    }

    public final String getRealLocate() {
        return realLocate;
    }

    public final int getRoseCount() {
        return roseCount;
    }

    public final long getServerId() {
        return serverId;
    }

    public final boolean getShowReadStatus() {
        return showReadStatus;
    }

    public final int getStatus() {
        return status;
    }

    public final long getTopTime() {
        return topTime;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    public final String getUserID() {
        return userID;
    }

    public final String getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        // Hashes only uuid, which the setter and the empty default keep non-null, matching equals.
        return uuid.hashCode();
    }

    /**
     * True when the custom type read from extension is any value from 1 to 15 inclusive; 0, 16 or
     * any negative value gives false.
     */
    public final boolean isPresentMsgType() {
        switch (MessageExtKt.getCustomType(extension)) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
        }
        return false;
    }

    public final boolean isRemoteRead() {
        return isRemoteRead;
    }

    public final boolean isRoseLove() {
        return isRoseLove;
    }

    public final boolean isTip() {
        return isTip;
    }

    public final void setAccount(String account) {
        Intrinsics.checkNotNullParameter(account, "<set-?>");
        this.account = account;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkNotNullParameter(avatar, "<set-?>");
        this.avatar = avatar;
    }

    /**
     * Accepts null, unlike the string setters; isPresentMsgType then passes null to getCustomType.
     */
    public final void setExtension(Map<String, ? extends Object> extension) {
        this.extension = extension;
    }

    public final void setFirstMessageText(String firstMessageText) {
        Intrinsics.checkNotNullParameter(firstMessageText, "<set-?>");
        this.firstMessageText = firstMessageText;
    }

    public final void setFromAccount(String fromAccount) {
        Intrinsics.checkNotNullParameter(fromAccount, "<set-?>");
        this.fromAccount = fromAccount;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setGroupID(String groupID) {
        Intrinsics.checkNotNullParameter(groupID, "<set-?>");
        this.groupID = groupID;
    }

    /**
     * Null is allowed here, so readers of getGroupInfo must handle a missing group.
     */
    public final void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public final void setGuardianType(int guardianType) {
        this.guardianType = guardianType;
    }

    public final void setHasDing(int hasDing) {
        this.hasDing = hasDing;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setMsgTopLevel(int msgTopLevel) {
        this.msgTopLevel = msgTopLevel;
    }

    public final void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public final void setRealLocate(String realLocate) {
        Intrinsics.checkNotNullParameter(realLocate, "<set-?>");
        this.realLocate = realLocate;
    }

    public final void setRemoteRead(boolean isRemoteRead) {
        this.isRemoteRead = isRemoteRead;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }

    public final void setRoseLove(boolean isRoseLove) {
        this.isRoseLove = isRoseLove;
    }

    public final void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public final void setShowReadStatus(boolean showReadStatus) {
        this.showReadStatus = showReadStatus;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTip(boolean isTip) {
        this.isTip = isTip;
    }

    public final void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public final void setUserID(String userID) {
        Intrinsics.checkNotNullParameter(userID, "<set-?>");
        this.userID = userID;
    }

    public final void setUuid(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.uuid = uuid;
    }

    /**
     * Orders newest first: with this at postTime 200 and other at 100, compare(100, 200) returns
     * -1, so the newer row sorts before the older one. Rows with equal postTime compare as 0 even
     * when their uuids differ.
     */
    @Override
    public int compareTo(MsgChannelBean other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Intrinsics.compare(other.postTime, postTime);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
