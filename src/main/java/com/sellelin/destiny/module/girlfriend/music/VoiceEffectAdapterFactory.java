/*
 * A singleton Kotlin no-argument function that returns a new VoiceEffectAdapter on each invoke,
 * suitable as a lazy initializer.
 */
package com.sellelin.destiny.module.girlfriend.music;

import com.sellelin.destiny.module.girlfriend.adapter.VoiceEffectAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VoiceEffectAdapterFactory extends Lambda<VoiceEffectAdapter> implements Function0<VoiceEffectAdapter> {
    public static final VoiceEffectAdapterFactory INSTANCE = new VoiceEffectAdapterFactory();

    @Override
    public final VoiceEffectAdapter invoke() {
        return new VoiceEffectAdapter();
    }

    VoiceEffectAdapterFactory() {
        super(0);
    }
}
