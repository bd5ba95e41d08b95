/*
 * Serializable holder of one end flag. The flag is set at construction, can be changed later
 * through setEnd, and is read back through isEnd.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class SpellTableApplyStateBean implements Serializable {
    private boolean isEnd;

    public SpellTableApplyStateBean(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public final void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
