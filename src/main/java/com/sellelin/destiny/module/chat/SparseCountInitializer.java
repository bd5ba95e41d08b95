/*
 * Supplies the factory that GiftPursueQueue passes to LazyKt.lazy for its sparseCounts field; each
 * call returns a new empty SparseIntArray.
 */
package com.sellelin.destiny.module.chat;

import android.util.SparseIntArray;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class SparseCountInitializer extends Lambda<SparseIntArray> implements Function0<SparseIntArray> {
    public static final SparseCountInitializer instance = new SparseCountInitializer();

    SparseCountInitializer() {
        super(0);
    }

    @Override
    public final SparseIntArray invoke() {
        return new SparseIntArray();
    }
}
