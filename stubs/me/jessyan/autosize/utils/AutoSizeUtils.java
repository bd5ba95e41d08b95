// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served by Maven Central: only the dp
// conversion the app calls, computed from the display density of the given context.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;

public final class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    /** Converts dp to pixels with the context's display density, rounded to the nearest pixel. */
    public static int dp2px(Context context, float value) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (value * resources.getDisplayMetrics().density + 0.5f);
    }
}
