/*
 * Serializable carrier for a music ID with a current time and a duration time as longs. All three
 * are supplied at construction and can be changed afterwards.
 */
package com.sellelin.destiny.module.room.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class KTVMusicSEIBean implements Serializable {

    @NotNull
    private String musicID;

    /**
     * Both times are stored as given; nothing here checks that they are non-negative or that
     * current stays within duration.
     */
    private long currentTime;

    private long durationTime;

    public KTVMusicSEIBean(@NotNull String musicID, long currentTime, long durationTime) {
        // Only musicID is null-checked; a null ID throws before any field is set.
        Intrinsics.checkNotNullParameter(musicID, "musicID");
        this.musicID = musicID;
        this.currentTime = currentTime;
        this.durationTime = durationTime;
    }

    public final long getCurrentTime() {
        return this.currentTime;
    }

    public final long getDurationTime() {
        return this.durationTime;
    }

    @NotNull
    public final String getMusicID() {
        return this.musicID;
    }

    public final void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public final void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public final void setMusicID(@NotNull String musicID) {
        Intrinsics.checkNotNullParameter(musicID, "<set-?>");
        this.musicID = musicID;
    }
}
