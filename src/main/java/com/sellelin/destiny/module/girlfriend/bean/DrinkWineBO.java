/*
 * Immutable, serializable trio of a type, myWineCounts and emptyWineCounts, each set only in the
 * constructor.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;

/**
 * Describe:饮品
 */
public final class DrinkWineBO implements Serializable {
    private final int emptyWineCounts;
    /**
     * This field is a float while emptyWineCounts is an int, so only this count can hold a
     * fractional value.
     */
    private final float myWineCounts;
    private final int type;

    /**
     * Argument order is type, then myWineCounts, then emptyWineCounts.
     */
    public DrinkWineBO(int type, float myWineCounts, int emptyWineCounts) {
        this.type = type;
        this.myWineCounts = myWineCounts;
        this.emptyWineCounts = emptyWineCounts;
    }

    public final int getEmptyWineCounts() {
        return emptyWineCounts;
    }

    public final float getMyWineCounts() {
        return myWineCounts;
    }

    public final int getType() {
        return type;
    }

}
