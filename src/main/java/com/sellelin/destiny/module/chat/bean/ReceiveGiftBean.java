/*
 * Wraps a non-null list of ReceiveGiftBO items. A null list makes the constructor throw, and the
 * getter hands back that same list.
 */
package com.sellelin.destiny.module.chat.bean;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ReceiveGiftBean {
    private final List<ReceiveGiftBO> giftList;

    public ReceiveGiftBean(List<ReceiveGiftBO> giftList) {
        Intrinsics.checkNotNullParameter(giftList, "giftList");
        this.giftList = giftList;
    }

    public final List<ReceiveGiftBO> getGiftList() {
        return this.giftList;
    }
}
