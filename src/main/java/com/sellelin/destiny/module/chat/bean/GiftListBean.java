/*
 * Holds a gift list result: gift categories as GiftBO objects, an announcement object, and the
 * user's rose count. The list and the announcement must be non-null and are fixed after
 * construction. The rose count can be updated through setRoseCount without a range check, so a
 * caller can refresh the balance on the same object.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 礼物列表bean
 *
 * @property roseCount 用户玫瑰数
 *
 * @property giftList 礼物列表
 *
 * @property messageList   聊天窗口公告
 */
@Metadata
public final class GiftListBean {

    @NotNull
    private final List<GiftBO> giftList;

    @NotNull
    private final GiftListMessageBO messageList;

    /**
     * The only field that is not final; its setter accepts any int.
     */
    private int roseCount;

    /**
     * 构造方法
     *
     * @param roseCount  用户玫瑰数
     *
     * @param giftList   礼物列表
     *
     * @param messageList   聊天窗口公告
     */
    public GiftListBean(@NotNull List<GiftBO> giftList , @NotNull GiftListMessageBO messageList , int roseCount) {
        Intrinsics.checkNotNullParameter(giftList , "giftList");
        Intrinsics.checkNotNullParameter(messageList , "messageList");
        this.giftList = giftList;
        this.messageList = messageList;
        this.roseCount = roseCount;
    }

    /**
     * 礼物列表
     */
    @NotNull
    public final List<GiftBO> getGiftList() {
        return this.giftList;
    }

    /**
     * 聊天窗口公告
     */
    @NotNull
    public final GiftListMessageBO getMessageList() {
        return this.messageList;
    }

    /**
     * 用户玫瑰数
     */
    public final int getRoseCount() {
        return this.roseCount;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }

}
