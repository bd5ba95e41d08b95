/*
 * Immutable serializable holder of a single int level, set once in the constructor.
 */
package com.sellelin.destiny.module.message.bean;

import java.io.Serializable;

public final class WealthLevelBean implements Serializable {
    private final int level;

    public final int getLevel() {
        return level;
    }

    public WealthLevelBean(int level) {
        this.level = level;
    }
}
