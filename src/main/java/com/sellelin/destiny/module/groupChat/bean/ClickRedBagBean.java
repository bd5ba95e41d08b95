/*
 * Holds five values fixed by the constructor: three flags, an outTime String and a nullable
 * Integer roseCount. The fields are final, and getters read them back with no checks or logic.
 */
package com.sellelin.destiny.module.groupChat.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class ClickRedBagBean implements Serializable {

    private final boolean isGet;
    private final boolean isGetEnd;
    private final boolean isOutTime;

    private final String outTime;
    private final Integer roseCount;

    /**
     * Argument order differs from field order, because the first boolean is isGetEnd and the
     * second is isGet. Swapping them at a call site still compiles. outTime and roseCount are not
     * checked and may be null.
     */
    public ClickRedBagBean(boolean isGetEnd, boolean isGet, boolean isOutTime, String outTime, Integer roseCount) {
        this.isGetEnd = isGetEnd;
        this.isGet = isGet;
        this.isOutTime = isOutTime;
        this.outTime = outTime;
        this.roseCount = roseCount;
    }

    public final String getOutTime() {
        return this.outTime;
    }

    public final Integer getRoseCount() {
        return this.roseCount;
    }

    public final boolean isGet() {
        return this.isGet;
    }

    public final boolean isGetEnd() {
        return this.isGetEnd;
    }

    public final boolean isOutTime() {
        return this.isOutTime;
    }
}
