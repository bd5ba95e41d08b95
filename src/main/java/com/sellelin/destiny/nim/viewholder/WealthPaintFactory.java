/*
 * Function0 that builds the paint for the wealth digits: text size from Dimens and color -1, which
 * as an ARGB int is opaque white. The single INSTANCE is handed to LazyKt.lazy.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Paint;

import app.config.Dimens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WealthPaintFactory extends Lambda<Paint> implements Function0<Paint> {
    public static final WealthPaintFactory INSTANCE = new WealthPaintFactory();

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setTextSize(Dimens.StatusBarUtil.getWealthTextSize());
        paint.setColor(-1);
        return paint;
    }

    WealthPaintFactory() {
        // Kotlin's Lambda takes the function arity, and 0 matches Function0's no-argument invoke.
        super(0);
    }
}
