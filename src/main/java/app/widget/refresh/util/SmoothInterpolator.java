/*
 * Maps animation progress 0..1 through a scaled viscous-fluid curve, an exponential approach with
 * a fast start and a slow settle, normalized so input 1 gives 1.
 */
package app.widget.refresh.util;

import android.view.animation.Interpolator;

/**
 * The spinner's interpolator: a viscous-fluid curve that starts fast and settles slowly.
 */
public class SmoothInterpolator implements Interpolator {
    public static final int DEFAULT_TYPE = 0;

    private static final float SCALE = 8.0f;
    /**
     * NORMALIZE makes viscousFluid(1) map to 1, so OFFSET comes out at about zero.
     */
    private static final float NORMALIZE = 1.0f / viscousFluid(1.0f);
    private static final float OFFSET = 1.0f - NORMALIZE * viscousFluid(1.0f);

    private final int type;

    public SmoothInterpolator(int type) {
        this.type = type;
    }

    private static float viscousFluid(float x) {
        x *= SCALE;
        // Below x = 1 (input under 1/8) the curve is x - 1 + e^-x. Above it, the curve approaches
        // 1 from 1/e, which meets the first branch at x = 1.
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787944117f; // 1/e
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        float interpolated = NORMALIZE * viscousFluid(input);
        // Only positive results get OFFSET, so input 0 still maps to exactly 0.
        return interpolated > 0 ? interpolated + OFFSET : interpolated;
    }
}
