/*
 * Replaces the alpha byte of an ARGB colour int with one derived from a 0 to 1 fraction.
 */
package com.sellelin.destiny.base;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import kotlin.Metadata;

@Metadata
public final class ColorUtils {
    public static int withAlpha$default(int color, float alpha, int mask, Object marker) {
        return withAlpha(color, (mask & 1) != 0 ? 1.0F : alpha);
    }

    @ColorInt
    public static
    int withAlpha(@ColorInt final int color,@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Zero or less gives fully transparent black, whatever the input colour.
        if (alpha <= 0.0f) return 0x000000;
        if (alpha >= 1.0f) return (color | 0xff000000);

        // For example, 0x123456 with alpha 0.5 gives (int)127.5 = 127, so the result is
        // 0x7F123456.
        return ((color & 0x00ffffff) | (((int) (255 * alpha)) << 24));
    }
}
