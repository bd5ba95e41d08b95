/*
 * Wraps a non-null list of GiftListInfo entries. The constructor throws if the list is null, and
 * the getter returns the same list reference it was given.
 */
package com.sellelin.destiny.module.chat.bean;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MainReceiveGiftListBean {
    private final List<GiftListInfo> giftList;

    public MainReceiveGiftListBean(List<GiftListInfo> giftList) {
        Intrinsics.checkNotNullParameter(giftList, "giftList");
        this.giftList = giftList;
    }

    public final List<GiftListInfo> getGiftList() {
        return this.giftList;
    }
}
