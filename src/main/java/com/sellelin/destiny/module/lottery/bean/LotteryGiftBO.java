/*
 * Immutable, serializable gift record holding an id, name, quantity, rose count and image URL,
 * read only through getters.
 */
package com.sellelin.destiny.module.lottery.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 幸运礼物
 */
public final class LotteryGiftBO implements Serializable {
    private final int id;
    private final String name;
    /**
     * Quantity; LotteryResultGiftAdapter shows it only when it is above 1.
     */
    private final int num;
    private final int roseCount;
    private final String imageUrl;

    /**
     * name and imageUrl must be non-null, and a null for either makes the constructor throw; the
     * int fields accept any value.
     */
    public LotteryGiftBO(int id, String name, int num, int roseCount, String imageUrl) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        this.id = id;
        this.name = name;
        this.num = num;
        this.roseCount = roseCount;
        this.imageUrl = imageUrl;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final int getNum() {
        return this.num;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }
}
