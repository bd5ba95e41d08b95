/*
 * Holds a list of BigGiftBo entries and has no constructor or setter, so the field starts out
 * null.
 */
package com.sellelin.destiny.module.chat.bean;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public final class ReceiveGiftListBean {
    private ArrayList<BigGiftBo> giftList;

    public final ArrayList<BigGiftBo> getGiftList() {
        return this.giftList;
    }
}
