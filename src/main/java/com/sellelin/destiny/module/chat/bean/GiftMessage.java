/*
 * Immutable, Serializable record of one gift: its ids, type, name, content, image, the two display
 * texts, the rose and rmb counts, and an isRoseEnough flag. All values are set once through the
 * constructor and exposed through getters, and no method here computes anything from them.
 */
package com.sellelin.destiny.module.chat.bean;

import com.sellelin.destiny.module.mine.bean.ImageBO;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GiftMessage implements Serializable {
    private final boolean isRoseEnough;
    private final String getGiftText;
    private final String giftContent;
    private final int giftID;
    private final ImageBO giftImage;
    private final String giftName;
    private final int giftRecordID;
    private final int giftType;
    private final String giveGiftText;
    private final int rmbCount;
    private final int roseCount;

    /**
     * The parameter order differs from the field order, so callers must follow this signature
     * rather than the declarations. The five reference arguments are null-checked before any
     * assignment, and a null one throws a NullPointerException naming it. The six primitive
     * arguments need no check.
     */
    public GiftMessage(boolean isRoseEnough, int roseCount, int rmbCount, ImageBO giftImage, String giveGiftText, String getGiftText, int giftType, int giftID, int giftRecordID, String giftName, String giftContent) {
        Intrinsics.checkNotNullParameter(giftImage, "giftImage");
        Intrinsics.checkNotNullParameter(giveGiftText, "giveGiftText");
        Intrinsics.checkNotNullParameter(getGiftText, "getGiftText");
        Intrinsics.checkNotNullParameter(giftName, "giftName");
        Intrinsics.checkNotNullParameter(giftContent, "giftContent");
        this.isRoseEnough = isRoseEnough;
        this.roseCount = roseCount;
        this.rmbCount = rmbCount;
        this.giftImage = giftImage;
        this.giveGiftText = giveGiftText;
        this.getGiftText = getGiftText;
        this.giftType = giftType;
        this.giftID = giftID;
        this.giftRecordID = giftRecordID;
        this.giftName = giftName;
        this.giftContent = giftContent;
    }

    /**
     * The doubled "Get" in this getter's name comes from the field name getGiftText, so renaming
     * one means renaming the other.
     */
    public final String getGetGiftText() {
        return this.getGiftText;
    }

    public final String getGiftContent() {
        return this.giftContent;
    }

    public final int getGiftID() {
        return this.giftID;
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

    public final boolean isRoseEnough() {
        return this.isRoseEnough;
    }
}
