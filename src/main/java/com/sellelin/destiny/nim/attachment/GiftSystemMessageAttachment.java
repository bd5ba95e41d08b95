/*
 * Immutable attachment with type code 7 (TYPE_GIFT_SYSTEM_MESSAGE) describing a gift record:
 * image, ID, a multi-language name, count, two effect URLs and a record ID.
 * Companion.newInstanceFromJson reads it from a JSONObject. getGiftNameReal picks the part of the
 * name that matches the app's current locale language.
 */
package com.sellelin.destiny.nim.attachment;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.LanguageUtils;

import java.util.List;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

@Metadata

public final class GiftSystemMessageAttachment extends BaseMessageAttachment {

    private final String giftImage;

    private final int giftID;

    private final String giftName;

    private final int giftNum;

    private final String giftEffectUrl;

    private final String fullGiftGifUrl;

    private final int giftRecordID;

    public final String getFullGiftGifUrl() {

        return this.fullGiftGifUrl;

    }

    public final String getGiftEffectUrl() {

        return this.giftEffectUrl;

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

    // The gift name holds "+"-separated translations: Chinese, English, then a fallback for other languages.
    public final String getGiftNameReal() {

        // Kotlin's split with limit 0 keeps every part, including empty and trailing ones, so
        // "A++C" gives ["A", "", "C"]. The list always has at least one element; an empty name
        // gives [""].
        List parts = StringsKt.split(this.giftName, new String[]{"+"}, false, 0);

        Locale locale = LanguageUtils.INSTANCE.getLocale(MainApplication.companion.getInstance());

        String language = locale.getLanguage();

        String str_empty = "";

        // The third part is the result for every language other than zh and en; with fewer than
        // three parts, those languages get "".
        if (parts.size() >= 3) {

            str_empty = (String) parts.get(2);

        }

        // Only the language code is compared, so every Chinese or English locale matches
        // regardless of region. For "A+B+C", zh gives A, en gives B and fr gives C; for "A+B", fr
        // gives ""; for "A", en gives "".
        if (language.equals("zh")) {

            // Because split never returns an empty list, zh always gets the first part, which is
            // the whole name when it contains no '+'.
            if (!parts.isEmpty()) {

                str_empty = (String) parts.get(0);

            }

        } else if (language.equals("en")) {

            if (parts.size() >= 2) {

                str_empty = (String) parts.get(1);

            }

        }

        return str_empty;

    }

    public final int getGiftNum() {

        return this.giftNum;

    }

    public final int getGiftRecordID() {

        return this.giftRecordID;

    }

    public GiftSystemMessageAttachment(String giftImage, int giftID, String giftName, int giftNum, String giftEffectUrl,
                                       String fullGiftGifUrl, int giftRecordID) {
        super(7);

        Intrinsics.checkNotNullParameter(giftImage, "giftImage");

        Intrinsics.checkNotNullParameter(giftName, "giftName");

        Intrinsics.checkNotNullParameter(giftEffectUrl, "giftEffectUrl");

        Intrinsics.checkNotNullParameter(fullGiftGifUrl, "fullGiftGifUrl");

        this.giftImage = giftImage;

        this.giftID = giftID;

        this.giftName = giftName;

        this.giftNum = giftNum;

        this.giftEffectUrl = giftEffectUrl;

        this.fullGiftGifUrl = fullGiftGifUrl;

        this.giftRecordID = giftRecordID;

    }

    // Fills in default values for the arguments whose bits are set in the mask.
    public GiftSystemMessageAttachment(String giftImage, int giftID, String giftName, int giftNum, String giftEffectUrl,
                                       String fullGiftGifUrl, int giftRecordID, int mask, DefaultConstructorMarker homeActivityKt) {

        // Bits 2, 4 and 8 default giftID and giftNum to 0 and giftName to "". The image, both URLs
        // and giftRecordID always pass through, so mask 14 replaces exactly the three middle
        // values.
        this(giftImage, (mask & 2) != 0 ? 0 : giftID, (mask & 4) != 0 ? "" : giftName, (mask & 8) != 0 ? 0 : giftNum,
                giftEffectUrl, fullGiftGifUrl, giftRecordID);

    }

    @Metadata
    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {

            this();

        }

        public final GiftSystemMessageAttachment newInstanceFromJson(JSONObject data) {

            String str = data.optString("giftImage");

            // Missing keys become 0 or "", so the non-null checks always pass here. An absent
            // giftName becomes "", for which getGiftNameReal returns "" in every language.
            return new GiftSystemMessageAttachment(str, data.optInt("giftID"), data.optString("giftName"),
                    data.optInt("giftNum"), data.optString("giftEffectUrl"),
                    data.optString("fullGiftGifUrl"), data.optInt("giftRecordID"));

        }

    }

    public static final Companion Companion = new Companion(null);

}
