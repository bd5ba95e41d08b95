/*
 * Holds two text strings, a chat tip and a payUserBalanceNotEnough message, each a final field
 * initialised to an empty string and read through a getter.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class IncomeTextConfigBO {
    private final String chatTip = "";
    private final String payUserBalanceNotEnough = "";

    public final String getChatTip() {
        return this.chatTip;
    }

    public final String getPayUserBalanceNotEnough() {
        return this.payUserBalanceNotEnough;
    }
}
