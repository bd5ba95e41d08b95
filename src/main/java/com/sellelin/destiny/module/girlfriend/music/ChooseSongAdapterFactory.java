/*
 * A singleton Kotlin no-argument function that builds a fresh ChooseSongAdapter each time it is
 * invoked, so it can serve as a lazy initializer.
 */
package com.sellelin.destiny.module.girlfriend.music;

import com.sellelin.destiny.module.girlfriend.adapter.ChooseSongAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChooseSongAdapterFactory extends Lambda<ChooseSongAdapter> implements Function0<ChooseSongAdapter> {
    public static final ChooseSongAdapterFactory INSTANCE = new ChooseSongAdapterFactory();

    @Override
    public final ChooseSongAdapter invoke() {
        return new ChooseSongAdapter();
    }

    ChooseSongAdapterFactory() {
        super(0);
    }
}
