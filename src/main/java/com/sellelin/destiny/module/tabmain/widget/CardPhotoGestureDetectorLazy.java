/*
 * Builds a GestureDetector for a CardPhotoView when invoked. It pairs the view's Context with a
 * CardPhotoGestureListener bound to the same view, so taps detected on it are routed back to that
 * view.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.view.GestureDetector;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class CardPhotoGestureDetectorLazy extends Lambda<GestureDetector> implements Function0<GestureDetector> {
    final CardPhotoView outer;

    @Override
    public final GestureDetector invoke() {
        return new GestureDetector(this.outer.getContext(), new CardPhotoGestureListener(this.outer));
    }

    CardPhotoGestureDetectorLazy(CardPhotoView cardPhotoView) {
        super(0);
        this.outer = cardPhotoView;
    }
}
