/*
 * Immutable serializable red-packet value made of amount, unit and tip, whose getAmountString
 * prints whole amounts without a decimal part.
 */
package com.sellelin.destiny.module.message.bean;

import java.io.Serializable;

import kotlin.math.MathKt;
import kotlin.jvm.internal.Intrinsics;

public final class RedPacketBean implements Serializable {

    private final double amount;
    private final String unit;
    private final String tip;

    /**
     * True only when a equals its rounded int exactly, since no nonzero difference is below
     * Double.MIN_VALUE.
     */
    private final boolean isInt(double a) {
        return Math.abs(a - MathKt.roundToInt(a)) < Double.MIN_VALUE;
    }

    public final double getAmount() {
        return amount;
    }

    public final String getAmountString() {
        // For 5.0 this yields "5"; for 5.5 it falls through to "5.5".
        if (isInt(amount)) {
            return String.valueOf((int)amount);
        } else {
            return String.valueOf(amount);
        }
    }

    public final String getTip() {
        return tip;
    }

    public final String getUnit() {
        return unit;
    }

    public RedPacketBean(double amount, String unit, String tip) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(tip, "tip");
        this.amount = amount;
        this.unit = unit;
        this.tip = tip;
    }
}
