/*
 * Mutable, serializable model with two rose counts, a long duration and a detail string. Kotlin
 * Intrinsics checks guard detail against null in both the constructor and its setter, and a null
 * throws. The numeric fields accept any value, including negatives.
 */
package com.sellelin.destiny.module.main.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class PageActivityBean implements Serializable {
    private String detail;
    private long duration;
    private int myRose;
    private int roseCount;

    public PageActivityBean(int myRose, int roseCount, long duration, String detail) {
        // The check runs before any field is assigned, so a null detail stops construction with
        // nothing set.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.myRose = myRose;
        this.roseCount = roseCount;
        this.duration = duration;
        this.detail = detail;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getMyRose() {
        return this.myRose;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    public final void setDetail(String detail) {
        Intrinsics.checkNotNullParameter(detail, "<set-?>");
        this.detail = detail;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setMyRose(int myRose) {
        this.myRose = myRose;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }
}
