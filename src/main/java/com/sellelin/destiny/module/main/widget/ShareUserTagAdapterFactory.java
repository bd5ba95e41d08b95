/*
 * A shared, stateless Kotlin Function0 that works as a factory for ShareUserTagAdapter.
 */
package com.sellelin.destiny.module.main.widget;

import com.sellelin.destiny.module.main.adapter.ShareUserTagAdapter;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShareUserTagAdapterFactory extends Lambda<ShareUserTagAdapter> implements Function0<ShareUserTagAdapter> {
    public static final ShareUserTagAdapterFactory INSTANCE = new ShareUserTagAdapterFactory();

    ShareUserTagAdapterFactory() {
        super(0);
    }

    @NotNull
    @Override
    public final ShareUserTagAdapter invoke() {
        // A new adapter is built on every invoke, so each caller gets its own instance and none is
        // shared.
        return new ShareUserTagAdapter();
    }
}
