/*
 * Groups gift entries for one gift record: a day count, a record id, a nickname and a title, plus
 * two lists of GiftDetailInfo. giftInfoList must be non-null and is final, while giftDetailList
 * may be null and can be replaced through its setter. GiftBoxList.convertToSendGiftList reads only
 * giftDetailList. Entries held only in giftInfoList therefore never reach the sorted send list,
 * and a null giftDetailList adds nothing.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GiftListInfo implements Serializable {

    private final int day;

    @NotNull
    private final ArrayList<GiftDetailInfo> giftInfoList;

    private final int giftRecordID;

    @NotNull
    private final String nickname;

    @NotNull
    private final String title;

    /**
     * Nullable and settable without checks; setting it to null leaves this group out of the
     * flattened list that GiftBoxList builds.
     */
    @Nullable
    private ArrayList<GiftDetailInfo> giftDetailList;

    public GiftListInfo(int day , @NotNull ArrayList<GiftDetailInfo> giftInfoList , int giftRecordID ,
            @NotNull String nickname , @NotNull String title , @Nullable ArrayList<GiftDetailInfo> giftDetailList) {
        Intrinsics.checkNotNullParameter(giftInfoList , "giftInfoList");
        Intrinsics.checkNotNullParameter(nickname , "nickname");
        Intrinsics.checkNotNullParameter(title , "title");
        this.day = day;
        this.giftInfoList = giftInfoList;
        this.giftRecordID = giftRecordID;
        this.nickname = nickname;
        this.title = title;
        this.giftDetailList = giftDetailList;
    }

    public final int getDay() {
        return this.day;
    }

    @Nullable
    public final ArrayList<GiftDetailInfo> getGiftDetailList() {
        return this.giftDetailList;
    }

    @NotNull
    public final ArrayList<GiftDetailInfo> getGiftInfoList() {
        return this.giftInfoList;
    }

    public final int getGiftRecordID() {
        return this.giftRecordID;
    }

    @NotNull
    public final String getNickname() {
        return this.nickname;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setGiftDetailList(@Nullable ArrayList<GiftDetailInfo> giftDetailList) {
        this.giftDetailList = giftDetailList;
    }

}
