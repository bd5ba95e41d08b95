/*
 * Immutable attachment with type code 5 (TYPE_GIFT_MESSAGE) describing a gift shown in chat: its
 * kind, image and display size, rose count, texts for the giver and the receiver, ID, name and
 * content. The Companion builds one from a JSONObject using keys equal to the field names. The
 * constructor rejects null for all five string fields.
 */
package com.sellelin.destiny.nim.attachment;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Metadata

public final class GiftMessageAttachment extends BaseMessageAttachment {

    private final int giftType;

    private final String giftImage;

    /**
     * Width and height are stored exactly as received, with no unit conversion and no check for 0
     * or negative values.
     */
    private final int giftWidth;

    private final int giftHeight;

    private final int roseCount;

    private final String giveGiftText;

    /**
     * Text for the receiving side. Its getter reads getGetGiftText because the field name itself
     * already begins with get.
     */
    private final String getGiftText;

    private final int giftID;

    private final String giftName;

    private final String giftContent;

    public final String getGetGiftText() {

        return this.getGiftText;

    }

    public final String getGiftContent() {

        return this.giftContent;

    }

    public final int getGiftHeight() {

        return this.giftHeight;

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

    public final int getGiftWidth() {

        return this.giftWidth;

    }

    public final String getGiveGiftText() {

        return this.giveGiftText;

    }

    public final int getRoseCount() {

        return this.roseCount;

    }

    public GiftMessageAttachment(int giftType, String giftImage, int giftWidth, int giftHeight, int roseCount, String giveGiftText,
                                 String getGiftText, int giftID, String giftName, String giftContent) {
        super(5);

        // Every check runs before any assignment, so a single null string argument throws and no
        // partially filled instance exists.
        Intrinsics.checkNotNullParameter(giftImage, "giftImage");

        Intrinsics.checkNotNullParameter(giveGiftText, "giveGiftText");

        Intrinsics.checkNotNullParameter(getGiftText, "getGiftText");

        Intrinsics.checkNotNullParameter(giftName, "giftName");

        Intrinsics.checkNotNullParameter(giftContent, "giftContent");

        this.giftType = giftType;

        this.giftImage = giftImage;

        this.giftWidth = giftWidth;

        this.giftHeight = giftHeight;

        this.roseCount = roseCount;

        this.giveGiftText = giveGiftText;

        this.getGiftText = getGiftText;

        this.giftID = giftID;

        this.giftName = giftName;

        this.giftContent = giftContent;

    }

    // Fills in default values for the arguments whose bits are set in the mask.
    public GiftMessageAttachment(int giftType, String giftImage, int giftWidth, int giftHeight, int roseCount, String giveGiftText,
                                 String getGiftText, int giftID, String giftName, String giftContent, int mask,
                                 DefaultConstructorMarker homeActivityKt) {

        // Only bits 0x80, 0x100 and 0x200 are read; they default giftID to 0 and giftName and
        // giftContent to "". The first seven arguments always pass through, so mask 0x380 replaces
        // exactly the three trailing values.
        this(giftType, giftImage, giftWidth, giftHeight, roseCount, giveGiftText, getGiftText, (mask & 0x80) != 0 ? 0 : giftID, (mask & 0x100) != 0 ? "" : giftName,
                (mask & 0x200) != 0 ? "" : giftContent);

    }

    @Metadata
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {

            this();

        }

        public final GiftMessageAttachment newInstanceFromJson(JSONObject data) {

            // data must be non-null. Each absent int key becomes 0 and each absent string key
            // becomes "", so the constructor's null checks cannot fail on this path.
            return new GiftMessageAttachment(data.optInt("giftType"), data.optString("giftImage"),
                    data.optInt("giftWidth"), data.optInt("giftHeight"), data.optInt("roseCount"),
                    data.optString("giveGiftText"), data.optString("getGiftText"),
                    data.optInt("giftID"), data.optString("giftName"),
                    data.optString("giftContent"));

        }

    }

    public static final Companion Companion = new Companion(null);

    /**
     * Static, so Gson leaves it out of toJson output, just like the Companion field.
     */
    public static final int ROSE_GIFT = 0x1;

}
