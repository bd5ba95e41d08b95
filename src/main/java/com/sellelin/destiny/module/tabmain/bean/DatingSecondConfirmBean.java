/*
 * Bundles the values for a second confirmation: the target user's gender code, a duration held as
 * a long and a rose count. All three are mutable, and the class is serializable so the bundle can
 * be passed between components.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class DatingSecondConfirmBean implements Serializable {
    private long duration;
    private int roseCount;
    private int targetUserGender;

    /**
     * Arguments go gender, then duration, then rose count, which is not the order the fields are
     * declared in.
     */
    public DatingSecondConfirmBean(int targetUserGender, long duration, int roseCount) {
        this.targetUserGender = targetUserGender;
        this.duration = duration;
        this.roseCount = roseCount;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final int getTargetUserGender() {
        return this.targetUserGender;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }

    public final void setTargetUserGender(int targetUserGender) {
        this.targetUserGender = targetUserGender;
    }
}
