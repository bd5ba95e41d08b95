/*
 * A read-only pair of totals, earned money and roses, with no constructor or setters, so both
 * start at 0 unless filled by other means.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.Metadata;

@Metadata
public final class GetTotalEarnMoneyBean {

    private int earnMoneyCount;

    private int roseCount;

    /**
     * 收益数量
     * */
    public final int getEarnMoneyCount() {
        return this.earnMoneyCount;
    }

    /**
     * 玫瑰数量
     * */
    public final int getRoseCount() {
        return this.roseCount;
    }

}
