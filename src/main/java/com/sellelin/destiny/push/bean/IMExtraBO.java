/*
 * Serializable extra data attached to an IM message. The int type field is a code whose declared
 * values run from 1 to 10. The other fields carry what a kind may need: avatar, nickname and
 * levels, enter-group display strings, red bag data, video chat info and message, and reply info.
 * All fields are final and set once by a constructor. The second constructor swaps in defaults for
 * the three red bag strings and isGetOver from a bit mask before delegating, so callers can pass
 * null for those strings without tripping the null checks.
 */
package com.sellelin.destiny.push.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * IM消息中extra的数据
 */
public final class IMExtraBO implements Serializable {

    // 解锁消息
    public static final int UNLOCK_MESSAGE = 1;
    // 进入群
    public static final int ENTER_GROUP_MESSAGE = 2;
    // 群红包领取通知
    public static final int GROUP_RED_BAG_IS_BE_GET_MESSAGE = 3;
    // 视频相亲通知
    public static final int VIDEO_DATING_MESSAGE = 4;
    // 视频相亲取消通知
    public static final int CANCEL_VIDEO_DATING_MESSAGE = 5;
    // 视频相亲动作通知
    public static final int VIDEO_DATING_ACTION_MESSAGE = 6;
    // 自动回拨视频通知
    public static final int AUTOMATIC_CALLBACK = 7;
    // 取消回拨视频消息
    public static final int CANCEL_AUTOMATIC_CALLBACK = 8;
    // 回复奖励
    public static final int REPLY_REWARD_MONEY = 9;
    // 回复不及时
    public static final int REPLY_UNTIMELY = 10;
    /**
     * This Companion has no members and is created once for the static field.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * The type code is not validated, so any int is stored, including values outside 1 to 10.
     */
    private final int type;
    private final String replyID;
    private final String avatar;
    private final String nickname;
    private final int level;
    private final int wealthLevel;
    /**
     * These three enter-group display strings are nullable, and the constructor does not check
     * them.
     */
    private final String enterBackGroundUrl;
    private final String enterTip;
    private final String enterDecorationUrl;
    private final String sendRedBagUserID;
    private final String getRedBagUserID;
    private final String getRedBagNickname;
    /**
     * Read through isGetOver() rather than a get-prefixed getter.
     */
    private final boolean isGetOver;
    /**
     * The three nested objects are nullable and unchecked.
     */
    private final VideoChatInfoBO videoChatInfo;
    private final VideoChatMsgBO videoChatMsg;
    private final ReplyMsgInfoBO replyMsgInfo;

    /**
     * replyID, avatar, nickname and the three red bag strings are null-checked in that order. The
     * first null among them throws before any field is assigned, and everything else is stored as
     * given.
     */
    public IMExtraBO(int type, String replyID, String avatar, String nickname, int level, int wealthLevel, String enterBackGroundUrl, String enterTip, String enterDecorationUrl, String sendRedBagUserID, String getRedBagUserID, String getRedBagNickname, boolean isGetOver, VideoChatInfoBO videoChatInfoBO, VideoChatMsgBO videoChatMsgBO, ReplyMsgInfoBO replyMsgInfoBO) {
        Intrinsics.checkNotNullParameter(replyID, "replyID");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(sendRedBagUserID, "sendRedBagUserID");
        Intrinsics.checkNotNullParameter(getRedBagUserID, "getRedBagUserID");
        Intrinsics.checkNotNullParameter(getRedBagNickname, "getRedBagNickname");
        this.type = type;
        this.replyID = replyID;
        this.avatar = avatar;
        this.nickname = nickname;
        this.level = level;
        this.wealthLevel = wealthLevel;
        this.enterBackGroundUrl = enterBackGroundUrl;
        this.enterTip = enterTip;
        this.enterDecorationUrl = enterDecorationUrl;
        this.sendRedBagUserID = sendRedBagUserID;
        this.getRedBagUserID = getRedBagUserID;
        this.getRedBagNickname = getRedBagNickname;
        this.isGetOver = isGetOver;
        this.videoChatInfo = videoChatInfoBO;
        this.videoChatMsg = videoChatMsgBO;
        this.replyMsgInfo = replyMsgInfoBO;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getEnterBackGroundUrl() {
        return this.enterBackGroundUrl;
    }

    public final String getEnterDecorationUrl() {
        return this.enterDecorationUrl;
    }

    public final String getEnterTip() {
        return this.enterTip;
    }

    public final String getGetRedBagNickname() {
        return this.getRedBagNickname;
    }

    public final String getGetRedBagUserID() {
        return this.getRedBagUserID;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getReplyID() {
        return this.replyID;
    }

    public final ReplyMsgInfoBO getReplyMsgInfo() {
        return this.replyMsgInfo;
    }

    public final String getSendRedBagUserID() {
        return this.sendRedBagUserID;
    }

    public final int getType() {
        return this.type;
    }

    public final VideoChatInfoBO getVideoChatInfo() {
        return this.videoChatInfo;
    }

    public final VideoChatMsgBO getVideoChatMsg() {
        return this.videoChatMsg;
    }

    public final int getWealthLevel() {
        return this.wealthLevel;
    }

    public final boolean isGetOver() {
        return this.isGetOver;
    }

    // 默认参数构造：mask 中置位的参数使用默认值
    public IMExtraBO(int type, String replyID, String avatar, String nickname, int level, int wealthLevel, String enterBackGroundUrl, String enterTip, String enterDecorationUrl, String sendRedBagUserID, String getRedBagUserID, String getRedBagNickname, boolean isGetOver, VideoChatInfoBO videoChatInfoBO, VideoChatMsgBO videoChatMsgBO, ReplyMsgInfoBO replyMsgInfoBO, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask maps to the zero-based parameter at position n. Bit 9 (512) is
        // sendRedBagUserID, 1024 is getRedBagUserID, 2048 is getRedBagNickname and bit 12 (4096)
        // is isGetOver; they are replaced by "", "", "" and false. Example: mask 7680 =
        // 512+1024+2048+4096 resets all four, so nulls passed for those strings never reach the
        // checks. Other bits and the marker are ignored, so replyID, avatar and nickname must
        // still be non-null.
        this(type, replyID, avatar, nickname, level, wealthLevel, enterBackGroundUrl, enterTip, enterDecorationUrl, (mask & 512) != 0 ? "" : sendRedBagUserID, (mask & 1024) != 0 ? "" : getRedBagUserID, (mask & 2048) != 0 ? "" : getRedBagNickname, (mask & 4096) != 0 ? false : isGetOver, videoChatInfoBO, videoChatMsgBO, replyMsgInfoBO);
    }

    /**
     * Empty; it only backs the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
