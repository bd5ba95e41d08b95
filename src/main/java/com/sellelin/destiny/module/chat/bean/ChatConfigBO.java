/*
 * A read-only holder of chat settings: one nullable UserConfigBO for income users, one for pay
 * users, and an integer withdrawal limit. It has no constructor or setters, so the fields stay
 * null and 0 unless they are filled by other means.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata
public final class ChatConfigBO {

    @Nullable
    private UserConfigBO incomeUserConfig;

    private int limitWithdraw;

    @Nullable
    private UserConfigBO payUserConfig;

    @Nullable
    public final UserConfigBO getIncomeUserConfig() {
        return this.incomeUserConfig;
    }

    public final int getLimitWithdraw() {
        return this.limitWithdraw;
    }

    @Nullable
    public final UserConfigBO getPayUserConfig() {
        return this.payUserConfig;
    }

}
