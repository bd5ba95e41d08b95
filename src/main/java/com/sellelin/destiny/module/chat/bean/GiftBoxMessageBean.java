/*
 * A serializable bundle of one text message, one gift message and the target user's online status
 * as an int. The constructor rejects a null text or gift message. All three fields are final with
 * getters only, so the bundle does not change after creation.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GiftBoxMessageBean implements Serializable {

    @NotNull
    private final GiftMessage giftMessage;

    @NotNull
    private final TextMessage textMessage;

    /**
     * Stored as given with no range check; the meaning of its values is not defined in this class.
     */
    private final int targetUserOnlineStatus;

    /**
     * 构造方法
     *
     * @param textMessage     文本信息
     *
     * @param giftMessage     礼物信息
     *
     * @param targetUserOnlineStatus  目标用户在线状态
     */
    public GiftBoxMessageBean(@NotNull TextMessage textMessage , @NotNull GiftMessage giftMessage , int targetUserOnlineStatus) {
        Intrinsics.checkNotNullParameter(textMessage , "textMessage");
        Intrinsics.checkNotNullParameter(giftMessage , "giftMessage");
        this.textMessage = textMessage;
        this.giftMessage = giftMessage;
        this.targetUserOnlineStatus = targetUserOnlineStatus;
    }

    /**
     * 礼物信息
     */
    @NotNull
    public final GiftMessage getGiftMessage() {
        return this.giftMessage;
    }

    /**
     * 目标用户在线状态
     */
    public final int getTargetUserOnlineStatus() {
        return this.targetUserOnlineStatus;
    }

    /**
     * 文本信息
     */
    @NotNull
    public final TextMessage getTextMessage() {
        return this.textMessage;
    }

}
