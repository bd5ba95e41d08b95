/*
 * Immutable value describing one gift passed from one user to another: both GiftUserInfo parties,
 * a count, three image URLs and two display flags. It does not extend BaseMessageAttachment, so it
 * carries no type code and no toJson of its own; it is Serializable instead.
 */
package com.sellelin.destiny.nim.attachment;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata

public final class GiftMemberBO implements Serializable {

    private final GiftUserInfo userInfo;

    private final GiftUserInfo targetUserInfo;

    private final int count;

    private final String imageUrl;

    private final String giftGifUrl;

    private final String fullGiftGifUrl;

    private final boolean needFlyAnim;

    private final boolean isSendWine;

    public final int getCount() {

        return this.count;

    }

    public final String getFullGiftGifUrl() {

        return this.fullGiftGifUrl;

    }

    public final String getGiftGifUrl() {

        return this.giftGifUrl;

    }

    public final String getImageUrl() {

        return this.imageUrl;

    }

    public final boolean getNeedFlyAnim() {

        return this.needFlyAnim;

    }

    public final GiftUserInfo getTargetUserInfo() {

        return this.targetUserInfo;

    }

    public final GiftUserInfo getUserInfo() {

        return this.userInfo;

    }

    public final boolean isSendWine() {

        return this.isSendWine;

    }

    public GiftMemberBO(GiftUserInfo userInfo, GiftUserInfo targetUserInfo, int count, String imageUrl, String giftGifUrl,
                        String fullGiftGifUrl, boolean needFlyAnim, boolean isSendWine) {

        super();

        this.userInfo = userInfo;

        this.targetUserInfo = targetUserInfo;

        this.count = count;

        this.imageUrl = imageUrl;

        this.giftGifUrl = giftGifUrl;

        this.fullGiftGifUrl = fullGiftGifUrl;

        this.needFlyAnim = needFlyAnim;

        this.isSendWine = isSendWine;

    }

    // Fills in default values for the arguments whose bits are set in the mask.
    public GiftMemberBO(GiftUserInfo userInfo, GiftUserInfo targetUserInfo, int count, String imageUrl, String giftGifUrl,
                        String fullGiftGifUrl, boolean needFlyAnim, boolean isSendWine, int mask, DefaultConstructorMarker homeActivityKt) {

        // Bits 0x08, 0x10 and 0x20 set the three URLs to "", and bits 0x40 and 0x80 force the two
        // flags to false. The first three arguments have no bit and always pass through, so mask
        // 0xF8 defaults all five trailing values.
        this(userInfo, targetUserInfo, count, (mask & 8) != 0 ? "" : imageUrl, (mask & 0x10) != 0 ? "" : giftGifUrl, (mask & 0x20) != 0 ? "" : fullGiftGifUrl, (mask & 0x40) != 0 ? false : needFlyAnim, (mask & 0x80) != 0 ? false : isSendWine);

    }

}
