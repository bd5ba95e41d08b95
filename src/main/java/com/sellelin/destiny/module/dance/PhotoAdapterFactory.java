/*
 * Supplies BookFriendActivity's lazy photo adapter: the single shared INSTANCE is handed to
 * LazyKt.lazy, and each invoke() call builds a new PhotoSelectAdapter.
 */
package com.sellelin.destiny.module.dance;

import com.sellelin.destiny.module.dance.adapter.PhotoSelectAdapter;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class PhotoAdapterFactory extends Lambda<PhotoSelectAdapter> implements Function0<PhotoSelectAdapter> {
    public static final PhotoAdapterFactory INSTANCE = new PhotoAdapterFactory();

    PhotoAdapterFactory() {
        super(0);
    }

    @Override
    public final PhotoSelectAdapter invoke() {
        return new PhotoSelectAdapter();
    }
}
