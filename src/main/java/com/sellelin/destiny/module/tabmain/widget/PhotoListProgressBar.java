/*
 * Draws a horizontal row of rounded segments, one per item, spread across the measured width with
 * a fixed gap. The segment at the current index is filled with the selected paint and the rest
 * with the unselected paint. setDataCount, moveNext and movePrevious redraw at once, and the step
 * methods keep the index within 0 to dataCount - 1. setMIndex stores any value without redrawing.
 * The paints, gap and corner radius come from lazily evaluated initializers on first draw.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class PhotoListProgressBar extends View {
    private final Lazy paintUnSelectedLazy = LazyKt.lazy(new ProgressBarOverlayPaint(this));
    private final Lazy paintSelectedLazy = LazyKt.lazy(new ProgressBarTrackPaint(this));
    private final Lazy gapSpaceLazy = LazyKt.lazy(new ProgressBarGapSize(this));
    private final Lazy radiusLazy = LazyKt.lazy(new ProgressBarStrokeSize(this));
    private int index = 0;
    private int dataCount = 0;

    private final int getMGapSpace() {
        return ((Number) this.gapSpaceLazy.getValue()).intValue();
    }

    private final Paint getMPaintSelected() {
        return (Paint) this.paintSelectedLazy.getValue();
    }

    private final Paint getMPaintUnSelected() {
        return (Paint) this.paintUnSelectedLazy.getValue();
    }

    private final float getMRadius() {
        return ((Number) this.radiusLazy.getValue()).floatValue();
    }

    public PhotoListProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // A count below 1 draws nothing, which also keeps the width division below from dividing
        // by zero.
        if (this.dataCount < 1) {
            return;
        }
        // Width of one segment after subtracting the gaps between segments
        float width = ((float) getMeasuredWidth() - ((this.dataCount - 1) * getMGapSpace())) / this.dataCount;
        int count = this.dataCount;
        int position = 0;
        if (count <= 0) {
            return;
        }
        while (true) {
            int next = position + 1;
            // Each segment starts at position times (width + gap); with a 300 px view, 3 items and
            // a 6 px gap, width is (300 - 12) / 3 = 96, so segment 2 spans 204 to 300.
            float left = position == 0 ? 0.0f : (position * width) + (getMGapSpace() * position);
            // An index outside 0 to count - 1 matches no position, so every segment is drawn
            // unselected.
            if (this.index == position) {
                if (canvas != null) {
                    canvas.drawRoundRect(left, 0.0f, left + width, getMeasuredHeight(), getMRadius(), getMRadius(), getMPaintSelected());
                }
            } else if (canvas != null) {
                canvas.drawRoundRect(left, 0.0f, left + width, getMeasuredHeight(), getMRadius(), getMRadius(), getMPaintUnSelected());
            }
            if (next >= count) {
                return;
            } else {
                position = next;
            }
        }
    }

    public final void setDataCount(int dataCount) {
        this.dataCount = dataCount;
        invalidate();
    }

    public final int getDataCount() {
        return this.dataCount;
    }

    public final void moveNext() {
        int i = this.index;
        // Stops at the last segment: with 3 items an index of 2 stays 2 and nothing is redrawn.
        if (i < this.dataCount - 1) {
            this.index = i + 1;
            invalidate();
        }
    }

    public final void movePrevious() {
        int i = this.index;
        if (i > 0) {
            this.index = i - 1;
            invalidate();
        }
    }

    public final int getMIndex() {
        return this.index;
    }

    /**
     * No bounds check and no invalidate; the new index appears only at the next redraw.
     */
    public final void setMIndex(int i) {
        this.index = i;
    }
}
