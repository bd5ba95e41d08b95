/*
 * Shared, stateless factory whose every call creates a fresh MainDanceAdapter, so each lazy holder
 * using it gets its own adapter.
 */
package com.sellelin.destiny.module.dance.view;

import com.sellelin.destiny.module.dance.adapter.MainDanceAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainDanceAdapterFactory extends Lambda<MainDanceAdapter> implements Function0<MainDanceAdapter> {
    public static final MainDanceAdapterFactory INSTANCE = new MainDanceAdapterFactory();

    MainDanceAdapterFactory() {
        super(0);
    }

    @Override
    public final MainDanceAdapter invoke() {
        return new MainDanceAdapter();
    }
}
