/*
 * Immutable, serializable record of a user ID with its earnings and rose count. The constructor
 * requires all three to be non-null.
 */
package com.sellelin.destiny.push.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 收益和玫瑰数量相关信息
 */
public final class EarningInfoBO implements Serializable {

    private final String userID;
    private final String earnings;
    /**
     * Like earnings, this is kept as text, and no numeric format is checked here.
     */
    private final String roseCount;

    public EarningInfoBO(String userID, String earnings, String roseCount) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        Intrinsics.checkNotNullParameter(earnings, "earnings");
        Intrinsics.checkNotNullParameter(roseCount, "roseCount");
        this.userID = userID;
        this.earnings = earnings;
        this.roseCount = roseCount;
    }

    public final String getEarnings() {
        return this.earnings;
    }

    public final String getRoseCount() {
        return this.roseCount;
    }

    public final String getUserID() {
        return this.userID;
    }
}
