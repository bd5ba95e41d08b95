/*
 * Holds serializable audio tuning settings: a reverb effect code, ear-monitor and original-track
 * flags, and two volume levels. The companion's translateReverbType converts a stored effect code
 * into the reverb enum that the audio SDK expects. Codes 1 to 7 map one-to-one onto SDK types, and
 * every other code, including 0, yields SDK type 0. A new instance starts with ear monitoring on,
 * original off, member volume 120 and accompaniment volume 90.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import com.tencent.liteav.audio.TXAudioEffectManager;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class ToneTuningInfoBO implements Serializable {
    @Metadata
    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its marker argument and delegates to the private constructor; it is the route
         * the outer class uses to create the shared Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Maps a stored effect type to the SDK reverb type; unknown values fall back to type 0. */
        public final TXAudioEffectManager.TXVoiceReverbType translateReverbType(int reverbType) {
            // Returned by the default branch, so for example 0, -1 and 8 all produce type 0 rather
            // than an error.
            TXAudioEffectManager.TXVoiceReverbType tXVoiceReverbType = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0;
            switch (reverbType) {
                case 1:
                    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_1;
                case 2:
                    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_2;
                case 3:
                    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_3;
                case 4:
                    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_4;
                case 5:
                    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_5;
                case 6:
                    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_6;
                case 7:
                    return TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_7;
                default:
                    return tXVoiceReverbType;
            }
        }
    }

    /**
     * Codes understood by translateReverbType: 1 through 7 each select their matching SDK type,
     * and 0 matches the fallback.
     */
    public static final int VoiceReverbType_0 = 0;
    public static final int VoiceReverbType_1 = 1;
    public static final int VoiceReverbType_2 = 2;
    public static final int VoiceReverbType_3 = 3;
    public static final int VoiceReverbType_4 = 4;
    public static final int VoiceReverbType_5 = 5;
    public static final int VoiceReverbType_6 = 6;
    public static final int VoiceReverbType_7 = 7;
    /**
     * Single shared instance; the null marker argument only selects the public constructor
     * overload.
     */
    public static final ToneTuningInfoBO.Companion Companion = new ToneTuningInfoBO.Companion(null);
    
    /**
     * Stored without range checking, so any int is accepted here, and translateReverbType resolves
     * out-of-range values to type 0.
     */
    private int effectType;
    
    /**
     * Ear monitoring starts enabled for every new instance.
     */
    private boolean isEarMonitor = true;
    
    private boolean isOriginal;
    
    /**
     * Both volume levels are stored as given with no clamping; 120 and 90 are only the starting
     * values.
     */
    private int memberVoice = 120;
    
    private int accompanyVoice = 90;
    
    public final int getAccompanyVoice() {
        return this.accompanyVoice;
    }
    
    public final int getEffectType() {
        return this.effectType;
    }
    
    public final int getMemberVoice() {
        return this.memberVoice;
    }
    
    public final boolean isEarMonitor() {
        return this.isEarMonitor;
    }
    
    public final boolean isOriginal() {
        return this.isOriginal;
    }
    
    public final void setAccompanyVoice(int accompanyVoice) {
        this.accompanyVoice = accompanyVoice;
    }
    
    public final void setEarMonitor(boolean isEarMonitor) {
        this.isEarMonitor = isEarMonitor;
    }
    
    public final void setEffectType(int effectType) {
        this.effectType = effectType;
    }
    
    public final void setMemberVoice(int memberVoice) {
        this.memberVoice = memberVoice;
    }
    
    public final void setOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }
}
