/*
 * Shows a countdown strip of child views inflated from a layout. setRemainTime turns remaining
 * milliseconds into whole seconds, capped at 4. The view hides once that count reaches zero.
 * Otherwise it marks children as selected, and it updates them only when the count changes from
 * the last call.
 */
package com.sellelin.destiny.module.room.view.ktv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sellelin.destiny.R;

import kotlin.Metadata;
import kotlin.ranges.RangesKt;

@Metadata
public final class KTVPrepareView extends LinearLayout {
    private int lastRemainSeconds;

    public KTVPrepareView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Starts at the cap of 4, so a first call that also rounds to 4 makes the view visible but
        // leaves the children's selection as inflated.
        this.lastRemainSeconds = 4;
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.view_room_ktv_prepare, this);
    }

    public final void setRemainTime(long remainMillis) {
        // Rounds to the nearest second, then caps the result at 4. For example, 2499 ms gives
        // 2999/1000 = 2, 2500 ms gives 3, and 9000 ms gives 9 and then 4. Anything under 500 ms
        // gives 0 or less.
        int seconds = RangesKt.coerceAtMost((int) ((remainMillis + 500) / 1000), 4);
        if (seconds <= 0) {
            // Storing the non-positive count means the next positive value always differs and
            // redraws the children.
            this.lastRemainSeconds = seconds;
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (seconds != this.lastRemainSeconds) {
            this.lastRemainSeconds = seconds;
            int childCount = getChildCount();
            if (childCount > 0) {
                // Children at or past the remaining second count are shown as selected.
                int i = 0;
                while (true) {
                    int next = i + 1;
                    getChildAt(i).setSelected(i >= seconds);
                    if (next >= childCount) {
                        return;
                    }
                    i = next;
                }
            }
        }
    }
}
