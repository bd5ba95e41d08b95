/*
 * A serializable description of one gift entry: id, name, image, rose count, a sequence number and
 * a count. GiftBoxList sorts lists of these by roseCount and then by id. Name and image must be
 * non-null at construction, and only the count can change afterwards.
 */
package com.sellelin.destiny.module.chat.bean;

import com.sellelin.destiny.module.mine.bean.ImageBO;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GiftDetailInfo implements Serializable {

    @NotNull
    private final ImageBO giftImage;

    private final int id;

    @NotNull
    private final String name;

    /**
     * The only mutable field. setNum does no range check, so it can hold zero or a negative value.
     */
    private int num;

    private final int roseCount;

    private final int sn;

    public GiftDetailInfo(int id , @NotNull String name , @NotNull ImageBO giftImage , int roseCount , int sn , int num) {
        Intrinsics.checkNotNullParameter(name , "name");
        Intrinsics.checkNotNullParameter(giftImage , "giftImage");
        this.id = id;
        this.name = name;
        this.giftImage = giftImage;
        this.roseCount = roseCount;
        this.sn = sn;
        this.num = num;
    }

    @NotNull
    public final ImageBO getGiftImage() {
        return this.giftImage;
    }

    public final int getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final int getNum() {
        return this.num;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final int getSn() {
        return this.sn;
    }

    public final void setNum(int num) {
        this.num = num;
    }

}
