/*
 * A serializable holder for a list of gift boxes and a detail string. The constructor checks both
 * for null. The list can be replaced through a setter that also rejects null, while the detail
 * string is fixed. The list is stored and returned by reference, so changes made through the
 * getter are seen by every holder of this object.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GiftBoxBean implements Serializable {

    @NotNull
    private ArrayList<GiftBoxList> giftBoxList;

    @NotNull
    private final String giftDetail;

    /**
     * 构造方法
     */
    public GiftBoxBean(@NotNull ArrayList<GiftBoxList> giftBoxList , @NotNull String giftDetail) {
        Intrinsics.checkNotNullParameter(giftBoxList , "giftBoxList");
        Intrinsics.checkNotNullParameter(giftDetail , "giftDetail");
        this.giftBoxList = giftBoxList;
        this.giftDetail = giftDetail;
    }

    @NotNull
    public final ArrayList<GiftBoxList> getGiftBoxList() {
        return this.giftBoxList;
    }

    @NotNull
    public final String getGiftDetail() {
        return this.giftDetail;
    }

    public final void setGiftBoxList(@NotNull ArrayList<GiftBoxList> giftBoxList) {
        Intrinsics.checkNotNullParameter(giftBoxList , "<set-?>");
        this.giftBoxList = giftBoxList;
    }

}
