/*
 * A singleton Kotlin no-argument function that creates a new AlreadySelectMusicListAdapter when
 * invoked; SelectedSongView passes it to LazyKt.lazy to build its adapter.
 */
package com.sellelin.destiny.module.girlfriend.music;

import com.sellelin.destiny.module.girlfriend.adapter.AlreadySelectMusicListAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SelectedAdapterFactory extends Lambda<AlreadySelectMusicListAdapter> implements Function0<AlreadySelectMusicListAdapter> {
    public static final SelectedAdapterFactory INSTANCE = new SelectedAdapterFactory();

    @Override
    public final AlreadySelectMusicListAdapter invoke() {
        return new AlreadySelectMusicListAdapter();
    }

    SelectedAdapterFactory() {
        super(0);
    }
}
