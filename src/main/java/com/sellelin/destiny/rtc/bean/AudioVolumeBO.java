/*
 * Serializable holder pairing a user id with a volume value. Both are nullable references with
 * plain accessors, so a missing volume reads as null, not 0.
 */
package com.sellelin.destiny.rtc.bean;

import java.io.Serializable;

public final class AudioVolumeBO implements Serializable {
    private String mUserId;
    private Integer mVolume;

    public AudioVolumeBO(String mUserId, Integer mVolume) {
        this.mUserId = mUserId;
        this.mVolume = mVolume;
    }

    public final String getMUserId() {
        return this.mUserId;
    }

    public final Integer getMVolume() {
        return this.mVolume;
    }

    public final void setMUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public final void setMVolume(Integer mVolume) {
        this.mVolume = mVolume;
    }
}
