/*
 * Groups the income, pay and system text configurations into one object. There is no constructor
 * or setter here, so each field starts as null.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class TextConfigBO {
    private IncomeTextConfigBO incomeTextConfig;
    private PayTextConfigBO payTextConfig;
    private SystemTextConfigBO systemTextConfig;

    public final IncomeTextConfigBO getIncomeTextConfig() {
        return this.incomeTextConfig;
    }

    public final PayTextConfigBO getPayTextConfig() {
        return this.payTextConfig;
    }

    public final SystemTextConfigBO getSystemTextConfig() {
        return this.systemTextConfig;
    }
}
