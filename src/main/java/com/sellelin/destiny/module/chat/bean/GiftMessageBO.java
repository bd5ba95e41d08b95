/*
 * Mutable gift description that holds its image as a String rather than an ImageBO, plus flags and
 * counts for effect, group, restore card, rose sufficiency, rmb, rose and total rmb. It has no
 * constructor other than the implicit default one, so fields start at null, 0 or false. Only
 * giftImage and isRestoreCard have setters.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class GiftMessageBO {
    private String getGiftText;
    private int giftID;
    private String giftImage;
    /**
     * giftName and giftContent are final with an empty-string initializer, and no method here
     * assigns them.
     */
    private final String giftName = "";
    private int giftType;
    private String giveGiftText;
    private boolean isEffectGift;
    private boolean isHasGroup;
    private boolean isRestoreCard;
    private boolean isRoseEnough;
    private int rmbCount;
    private int roseCount;
    private int totalRmbCount;
    private final String giftContent = "";

    public final String getGetGiftText() {
        return this.getGiftText;
    }

    public final String getGiftContent() {
        return this.giftContent;
    }

    public final int getGiftID() {
        return this.giftID;
    }

    public final String getGiftImage() {
        return this.giftImage;
    }

    public final String getGiftName() {
        return this.giftName;
    }

    public final int getGiftType() {
        return this.giftType;
    }

    public final String getGiveGiftText() {
        return this.giveGiftText;
    }

    public final int getRmbCount() {
        return this.rmbCount;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final int getTotalRmbCount() {
        return this.totalRmbCount;
    }

    public final boolean isEffectGift() {
        return this.isEffectGift;
    }

    public final boolean isHasGroup() {
        return this.isHasGroup;
    }

    public final boolean isRestoreCard() {
        return this.isRestoreCard;
    }

    public final boolean isRoseEnough() {
        return this.isRoseEnough;
    }

    /**
     * Accepts null, since no check is made here.
     */
    public final void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public final void setRestoreCard(boolean isRestoreCard) {
        this.isRestoreCard = isRestoreCard;
    }
}
