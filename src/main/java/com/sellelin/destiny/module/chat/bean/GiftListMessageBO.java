/*
 * Immutable holder of four message strings: a first and second part for the single-gift case and a
 * first and second part for the multi-gift case. All four are set once in the constructor and read
 * back through getters.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GiftListMessageBO {
    private final String multiGiftMessageFirst;
    private final String multiGiftMessageSecond;
    private final String singleGiftMessageFirst;
    private final String singleGiftMessageSecond;

    /**
     * Arguments come in single-first, single-second, multi-first, multi-second order, which
     * differs from the field declaration order. Each is checked with Kotlin's
     * checkNotNullParameter, which throws before any field is set if one is null, so every getter
     * returns a non-null string.
     */
    public GiftListMessageBO(String singleGiftMessageFirst, String singleGiftMessageSecond, String multiGiftMessageFirst, String multiGiftMessageSecond) {
        Intrinsics.checkNotNullParameter(singleGiftMessageFirst, "singleGiftMessageFirst");
        Intrinsics.checkNotNullParameter(singleGiftMessageSecond, "singleGiftMessageSecond");
        Intrinsics.checkNotNullParameter(multiGiftMessageFirst, "multiGiftMessageFirst");
        Intrinsics.checkNotNullParameter(multiGiftMessageSecond, "multiGiftMessageSecond");
        this.singleGiftMessageFirst = singleGiftMessageFirst;
        this.singleGiftMessageSecond = singleGiftMessageSecond;
        this.multiGiftMessageFirst = multiGiftMessageFirst;
        this.multiGiftMessageSecond = multiGiftMessageSecond;
    }

    public final String getMultiGiftMessageFirst() {
        return this.multiGiftMessageFirst;
    }

    public final String getMultiGiftMessageSecond() {
        return this.multiGiftMessageSecond;
    }

    public final String getSingleGiftMessageFirst() {
        return this.singleGiftMessageFirst;
    }

    public final String getSingleGiftMessageSecond() {
        return this.singleGiftMessageSecond;
    }
}
