/*
 * Draws concentric filled circles that grow from radiusMin toward radiusMax around the view's
 * centre and fade as they grow. waveList holds one radius per circle, largest first; a
 * CountDownTimer ticks every 16 ms for up to five minutes, advancing the radii, recycling the
 * outermost circle back to radiusMin and invalidating so onDraw repaints. start begins ticking,
 * stop pauses with radii kept, and reset cancels and refills the list at radiusMin without
 * starting again. Changed limits alter the number of circles only at the next reset.
 */
package com.sellelin.destiny.module.dance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class WaveView extends View {
    private final Paint paint;
    private int bgColor;
    private final CountDownTimer ticker;
    private final ArrayList<Float> waveList;
    private int waveColor;
    private float radiusMax;
    private float radiusMin;
    /**
     * Radius gap a circle must open beyond radiusMin before the next circle begins to grow.
     */
    private float waveInterval;
    private float speed;

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint();
        this.waveColor = Color.WHITE;
        this.radiusMax = 1080.0f;
        this.waveInterval = 240.0f;
        this.speed = 10.0f;
        this.waveList = new ArrayList<>();
        // 300000 ms is five minutes; 16 ms ticks give about 62 frames a second.
        this.ticker = new CountDownTimer(300000L, 16L) {
            @Override
            public void onFinish() {
                // When the five minutes run out, the circles return to the minimum radius and stay
                // still until start is called again.
                reset();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Trace with defaults: all six radii start at 0; each tick the first grows by 10
                // and the loop stops there until it reaches 240 on tick 24, after which the second
                // grows too.
                int size = waveList.size();
                if (size > 0) {
                    int index = 0;
                    while (true) {
                        int next = index + 1;
                        waveList.set(index, waveList.get(index) + getSpeed());
                        // a wave only moves on once the one before it has left the minimum radius by one interval
                        if (waveList.get(index) < getMRadiusMin() + getMWaveInterval() || next >= size) {
                            break;
                        }
                        index = next;
                    }
                }
                // Index 0 is the largest circle; with defaults it passes 1080 at 1090 after 109
                // ticks, is set back to radiusMin and moved to the end, making the old second
                // circle the new first.
                if (waveList.get(0) > getMRadiusMax()) {
                    waveList.set(0, getMRadiusMin());
                    ArrayList<Float> rotated = rebuild(waveList);
                    // waveList is final, so the rotated order is copied back into the same list
                    // that onDraw reads.
                    waveList.clear();
                    waveList.addAll(rotated);
                }
                invalidate();
            }
        };

        fillWaves(waveList);
        // The paint colour is taken from waveColor once, here; onDraw changes only its alpha per
        // circle.
        paint.setColor(waveColor);
    }

    public WaveView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 swaps attrs for null and bit 4 swaps defStyleAttr for 0; the two-argument
        // constructor passes 4, so it ends with defStyleAttr 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    private final int alphaFor(float currentRadius) {
        // Alpha falls linearly from 200 at radius 0 to 0 at radiusMax; with the default 1080 a
        // radius of 540 gets (540/1080)*200 = 100.
        return (int) (((this.radiusMax - currentRadius) / this.radiusMax) * 200.0f);
    }

    public final void reset() {
        this.ticker.cancel();
        this.waveList.clear();
        fillWaves(this.waveList);
    }

    public final void stop() {
        // The radii are kept, so a later start resumes from them with a fresh five-minute count.
        this.ticker.cancel();
    }

    /** Moves the first wave to the end of the list. */
    private final ArrayList<Float> rebuild(ArrayList<Float> ds) {
        ArrayList<Float> temp = new ArrayList<>();
        // Copies indices 1 to size-1 in order, then index 0, so [240, 120, 0] becomes [120, 0,
        // 240].
        IntIterator iterator = RangesKt.until(1, ds.size()).iterator();
        while (iterator.hasNext()) {
            temp.add(ds.get(iterator.nextInt()));
        }
        temp.add(ds.get(0));
        return temp;
    }

    private final void fillWaves(ArrayList<Float> ds) {
        // With defaults (1080-0)/240 = 4.5 truncates to 4, plus 2 gives six circles, each at
        // radiusMin.
        int end = ((int) ((this.radiusMax - this.radiusMin) / this.waveInterval)) + 2;
        if (1 <= end) {
            int count = 1;
            while (true) {
                int next = count + 1;
                ds.add(this.radiusMin);
                if (count == end) {
                    return;
                }
                count = next;
            }
        }
    }

    public final int getMBgColor() {
        return this.bgColor;
    }

    public final float getMRadiusMax() {
        return this.radiusMax;
    }

    public final float getMRadiusMin() {
        return this.radiusMin;
    }

    public final int getMWaveColor() {
        return this.waveColor;
    }

    public final float getMWaveInterval() {
        return this.waveInterval;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void start() {
        this.ticker.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Intrinsics.checkNotNull(canvas);
        canvas.drawColor(this.bgColor);
        // The halving is done on ints, so an odd width or height puts the centre half a pixel left
        // or up.
        float centerX = (float) (getWidth() / 2);
        float centerY = (float) (getHeight() / 2);
        int length = this.waveList.size();
        if (length > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                // Circles are drawn in list order, largest first, so smaller and more opaque ones
                // paint over the larger.
                this.paint.setAlpha(alphaFor(this.waveList.get(index).floatValue()));
                canvas.drawCircle(centerX, centerY, this.waveList.get(index).floatValue(), this.paint);
                if (next >= length) {
                    return;
                }
                index = next;
            }
        }
    }

    public final void setMBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setMRadiusMax(float radiusMax) {
        this.radiusMax = radiusMax;
    }

    public final void setMRadiusMin(float radiusMin) {
        this.radiusMin = radiusMin;
    }

    public final void setMWaveColor(int waveColor) {
        this.waveColor = waveColor;
    }

    public final void setMWaveInterval(float waveInterval) {
        this.waveInterval = waveInterval;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }
}
