// Stand-in for the MagicIndicator view-pager indicator library, which the app carries relocated
// into its own packages (not in the checkout, not served): one working implementation (a
// navigator of title views plus a line indicator that follow a ViewPager); the widget.navigator.*
// and common.* names the app also imports extend the buildins.commonnavigator.* types.
package com.sellelin.destiny.view.magicindicator.common;

public final class ColorEvaluator {

    private ColorEvaluator() {
    }

    /** The ARGB colour a fraction (0..1) of the way from startColor to endColor. */
    public static int evaluate(float fraction, int startColor, int endColor) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = channel(startColor >>> 24, endColor >>> 24, f);
        int r = channel((startColor >> 16) & 0xff, (endColor >> 16) & 0xff, f);
        int g = channel((startColor >> 8) & 0xff, (endColor >> 8) & 0xff, f);
        int b = channel(startColor & 0xff, endColor & 0xff, f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int start, int end, float f) {
        return Math.round(start + (end - start) * f);
    }
}
