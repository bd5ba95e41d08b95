/*
 * Immutable pair of an image url and a message describing an award.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 奖励信息
 */

public final class AwardInfo implements Serializable {
    private final String imageUrl;
    private final String message;

    public AwardInfo() {
        // Mask 3 sets both bits, so both strings become "" rather than null.
        this(null, null, 3, null);
    }

    public AwardInfo(String imageUrl, String message) {
        this.imageUrl = imageUrl;
        this.message = message;
    }

    /**
     * Bit 1 replaces imageUrl with "" and bit 2 replaces message with "".
     */
    public AwardInfo(String imageUrl, String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : imageUrl, (mask & 2) != 0 ? "" : message);
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getMessage() {
        return this.message;
    }
}
