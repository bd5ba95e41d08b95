/*
 * Immutable, Serializable record of one received gift: an id and a gift record id, the gift name
 * and ImageBO image, the sender's id and nickname, a title and the rose count. Every reference
 * field is null-checked in the constructor, so each getter returns a non-null value.
 */
package com.sellelin.destiny.module.chat.bean;

import com.sellelin.destiny.module.mine.bean.ImageBO;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ReceiveGiftBO implements Serializable {
    private final int id;
    private final int giftRecordID;
    private final String giftName;
    private final ImageBO giftImage;
    private final String sendUserID;
    private final String nickname;
    private final String title;
    /**
     * roseCount is held as a String, not as an int as in GiftMessage and RoseBalanceBean, so any
     * arithmetic on it must parse it first.
     */
    private final String roseCount;

    /**
     * The six string and image arguments are checked in parameter order. The first null one
     * throws, and no field is assigned.
     */
    public ReceiveGiftBO(int id, int giftRecordID, String giftName, ImageBO giftImage, String sendUserID, String nickname, String title, String roseCount) {
        Intrinsics.checkNotNullParameter(giftName, "giftName");
        Intrinsics.checkNotNullParameter(giftImage, "giftImage");
        Intrinsics.checkNotNullParameter(sendUserID, "sendUserID");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(roseCount, "roseCount");
        this.id = id;
        this.giftRecordID = giftRecordID;
        this.giftName = giftName;
        this.giftImage = giftImage;
        this.sendUserID = sendUserID;
        this.nickname = nickname;
        this.title = title;
        this.roseCount = roseCount;
    }

    public final ImageBO getGiftImage() {
        return this.giftImage;
    }

    public final String getGiftName() {
        return this.giftName;
    }

    public final int getGiftRecordID() {
        return this.giftRecordID;
    }

    public final int getId() {
        return this.id;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getRoseCount() {
        return this.roseCount;
    }

    public final String getSendUserID() {
        return this.sendUserID;
    }

    public final String getTitle() {
        return this.title;
    }
}
