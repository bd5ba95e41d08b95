/*
 * Serializable container holding one object each of TXRtcAuthBO, NERtcBO and AGRtcBO, set through
 * the constructor or setters. Nothing checks which are present, so any may be null and readers
 * must test the getter they use.
 */
package com.sellelin.destiny.rtc.bean;

import java.io.Serializable;

public final class RtcJoinBean implements Serializable {
    private AGRtcBO agoraRtcInfo;
    private NERtcBO neRtcInfo;
    private TXRtcAuthBO tRtcInfo;

    /**
     * Arguments come in tRtcInfo, neRtcInfo, agoraRtcInfo order, unlike the field declarations.
     */
    public RtcJoinBean(TXRtcAuthBO tRtcInfo, NERtcBO neRtcInfo, AGRtcBO agoraRtcInfo) {
        this.tRtcInfo = tRtcInfo;
        this.neRtcInfo = neRtcInfo;
        this.agoraRtcInfo = agoraRtcInfo;
    }

    public final AGRtcBO getAgoraRtcInfo() {
        return this.agoraRtcInfo;
    }

    public final NERtcBO getNeRtcInfo() {
        return this.neRtcInfo;
    }

    public final TXRtcAuthBO getTRtcInfo() {
        return this.tRtcInfo;
    }

    public final void setAgoraRtcInfo(AGRtcBO agoraRtcInfo) {
        this.agoraRtcInfo = agoraRtcInfo;
    }

    public final void setNeRtcInfo(NERtcBO neRtcInfo) {
        this.neRtcInfo = neRtcInfo;
    }

    public final void setTRtcInfo(TXRtcAuthBO tRtcInfo) {
        this.tRtcInfo = tRtcInfo;
    }
}
