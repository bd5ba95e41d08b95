/*
 * Zero-argument function object that returns a new, empty SparseIntArray on each call.
 * ReceiveGiftQueue hands its single instance to LazyKt.lazy so the array is built on first use.
 */
package com.sellelin.destiny.module.chat;

import android.util.SparseIntArray;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SparseIntArrayFactory extends Lambda<SparseIntArray> implements Function0<SparseIntArray> {
    public static final SparseIntArrayFactory INSTANCE = new SparseIntArrayFactory();

    SparseIntArrayFactory() {
        super(0);
    }

    @Override
    public final SparseIntArray invoke() {
        return new SparseIntArray();
    }
}
