/*
 * Holds one lottery draw's type, its rose count and the gifts won; only the type can change after
 * construction.
 */
package com.sellelin.destiny.module.lottery.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 抽奖礼物
 */
public final class LotteryGiftBean implements Serializable {
    public static final Companion Companion = new Companion(null);
    /**
     * Type codes; the defaulting constructor uses 1, the same value as SINGLE.
     */
    public static final int SINGLE = 1;
    public static final int TEN = 2;

    /**
     * May be null, as the default constructor leaves it.
     */
    private final ArrayList<LotteryGiftBO> giftList;
    private int lotteryType;
    private final int roseCount;

    public LotteryGiftBean() {
        // Mask 7 sets all three default bits, giving lotteryType 1, roseCount 0 and a null
        // giftList.
        this(0, 0, null, 7, null);
    }

    public LotteryGiftBean(int lotteryType, int roseCount, ArrayList<LotteryGiftBO> giftList) {
        this.lotteryType = lotteryType;
        this.roseCount = roseCount;
        this.giftList = giftList;
    }

    public /* synthetic */ LotteryGiftBean(int lotteryType, int roseCount, ArrayList arrayList, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit replaces its argument with a default: bit 1 sets lotteryType to 1, bit
        // 2 sets roseCount to 0, and bit 4 sets giftList to null. For example, mask 4 keeps the
        // given type and count.
        this((mask & 1) != 0 ? 1 : lotteryType, (mask & 2) != 0 ? 0 : roseCount, (mask & 4) != 0 ? null : arrayList);
    }

    public final ArrayList<LotteryGiftBO> getGiftList() {
        return this.giftList;
    }

    public final int getLotteryType() {
        return this.lotteryType;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final void setLotteryType(int i) {
        this.lotteryType = i;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
