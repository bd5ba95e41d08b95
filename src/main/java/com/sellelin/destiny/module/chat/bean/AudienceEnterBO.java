/*
 * An immutable, serializable record of one audience member entering a room: avatar, nickname,
 * level, an entry text and an entry background URL. The main constructor throws on a null avatar
 * or nickname, while content and background may be null. A second constructor reads a bit mask,
 * substitutes empty strings for chosen arguments, and then delegates to the main one.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 观众进入信息
 *
 * @property nickname 用户昵称
 *
 * @property level 用户等级
 *
 * @property content 内容
 *
 * @property enterBackGroundUrl 进入房间展示背景
 * */
@Metadata
public final class AudienceEnterBO implements Serializable {

    private final String avatar;

    private final String nickname;

    private final int level;

    private final String content;

    private final String enterBackGroundUrl;

    /**
     * 构造方法
     *
     * @param avatar  用户头像
     *
     * @param nickname 用户昵称
     *
     * @param level   用户等级
     *
     * @param content 内容
     *
     * @param enterBackGroundUrl 进入房间展示背景
     */
    public AudienceEnterBO(String avatar , String nickname , int level , String content , String enterBackGroundUrl) {
        // Throws with the parameter name in the message, so avatar and nickname stay non-null for
        // the life of the object.
        Intrinsics.checkNotNullParameter(avatar , "avatar");
        Intrinsics.checkNotNullParameter(nickname , "nickname");
        this.avatar = avatar;
        this.nickname = nickname;
        this.level = level;
        this.content = content;
        this.enterBackGroundUrl = enterBackGroundUrl;
    }

    /**
     * 用户头像
     */
    public final String getAvatar() {
        return this.avatar;
    }

    /**
     * 内容
     */
    public final String getContent() {
        return this.content;
    }

    /**
     * 进入房间展示背景
     */
    public final String getEnterBackGroundUrl() {
        return this.enterBackGroundUrl;
    }

    /**
     * 用户等级
     */
    public final int getLevel() {
        return this.level;
    }

    /**
     * 用户昵称
     */
    public final String getNickname() {
        return this.nickname;
    }

    /**
     * 默认参数构造方法，defaultsMask 中置位的参数使用空字符串
     */
    public AudienceEnterBO(String avatar , String nickname , int level , String content , String enterBackGroundUrl ,
            int defaultsMask , DefaultConstructorMarker marker) {
        // Only bits 8 and 0x10 are read, and avatar, nickname and level pass through unchanged.
        // For example, mask 0x18 gives an empty content and an empty background, while mask 8
        // keeps the given background.
        this(avatar , nickname , level , (defaultsMask & 8) != 0 ? "" : content ,
                (defaultsMask & 0x10) != 0 ? "" : enterBackGroundUrl);
    }

}
