/*
 * Supplies FeedbackEditActivity's lazily created image adapter as a shared no-argument function
 * whose invoke builds a new FeedbackImageAdapter; the lazy wrapper runs it once per activity.
 */
package com.sellelin.destiny.module.mine.activity;

import com.sellelin.destiny.module.mine.adapter.FeedbackImageAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FeedbackImageAdapterFactory extends Lambda<FeedbackImageAdapter> implements Function0<FeedbackImageAdapter> {

    public static final FeedbackImageAdapterFactory INSTANCE = new FeedbackImageAdapterFactory();

    FeedbackImageAdapterFactory() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final FeedbackImageAdapter invoke() {
        return new FeedbackImageAdapter();
    }
}
