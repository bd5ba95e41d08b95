/*
 * Builds a fresh anti-aliased Paint for the owning PhotoListProgressBar, coloured from a colour
 * resource resolved through the owner's context.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class ProgressBarTrackPaint extends Lambda<Paint> implements Function0<Paint> {
    final PhotoListProgressBar owner;

    ProgressBarTrackPaint(PhotoListProgressBar photoListProgressBar) {
        super(0);
        this.owner = photoListProgressBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Paint invoke() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; a new Paint per call keeps the track colour separate
        // from any other paint.
        Paint paint = new Paint(1);
        paint.setColor(ContextCompat.getColor(this.owner.getContext(), R.color.c_E6E6E6));
        return paint;
    }
}
