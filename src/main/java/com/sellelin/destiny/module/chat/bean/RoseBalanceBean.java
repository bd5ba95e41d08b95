/*
 * Serializable, mutable wrapper around one int rose count, readable and writable through its
 * getter and setter.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata
public final class RoseBalanceBean implements Serializable {
    private int roseCount;

    public RoseBalanceBean(int roseCount) {
        this.roseCount = roseCount;
    }

    // Default-argument constructor: bit 0 of the mask selects a count of 0.
    public RoseBalanceBean(int roseCount, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : roseCount);
    }

    public RoseBalanceBean() {
        // Mask 1 sets bit 0, so the passed 0 is replaced by the default, which is also 0, and the
        // result is a balance of 0.
        this(0, 1, null);
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }
}
