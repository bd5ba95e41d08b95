/*
 * A pulsing ripple indicator: rings grow from minRadius to maxRadius around the view centre while
 * fading out, over a solid circle of radius minRadius. setWaveStart(true) creates one Wave, whose
 * ObjectAnimator drives setPercent; once a wave's progress reaches delay/duration it spawns the
 * next wave, so the rings form an overlapping chain. Finished waves remove themselves from the
 * shared waves list, each percent change invalidates the view, and onDraw paints every wave in the
 * list. Detaching cancels all waves but keeps the started flag, so attaching the view again
 * restarts the chain.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import app.resources.StyleableAttrs;

import com.sellelin.destiny.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
public final class WaveView extends View {
    /**
     * Milliseconds after a wave starts before the next one spawns; 500 unless an attribute sets
     * it.
     */
    private int delay;
    /**
     * The length in milliseconds of one wave's growth and fade, read by each Wave when it is
     * created.
     */
    private int duration;
    private int fillColor;
    /**
     * Chooses fill instead of stroke for the rings; the centre circle is always filled.
     */
    private boolean filled;
    private final Paint paint;
    private int strokeWidth;
    /**
     * The live waves. setPercent and the start paths add to it, each animator's end removes its
     * own wave while running, and setWaveStart(false) clears it.
     */
    private List<Wave> waves;
    private int waveColor;
    /**
     * These initial values are overwritten in the constructor from attributes or their fallbacks.
     */
    private int minRadius = AutoSizeUtils.dp2px(getContext(), 4.0f);
    private int maxRadius = AutoSizeUtils.dp2px(getContext(), 14.0f);
    /**
     * The flag that controls spawning, self-removal and re-attach restart.
     */
    private boolean waveStarted;

    @Metadata
    final class Wave {
        private final ObjectAnimator animator;
        private float percent;
        private boolean spawned;

        public Wave() {
            Intrinsics.checkNotNullParameter(WaveView.this, "this$0");
            // ObjectAnimator finds setPercent by its property name through reflection, which is
            // why that setter is marked @Keep.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "percent", 0.0f, 1.0f);
            ofFloat.setInterpolator(new LinearInterpolator());
            ofFloat.setDuration(WaveView.access$getDuration$p(WaveView.this));
            ofFloat.start();
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter
                public void onAnimationEnd(Animator animator) {
                    // Removal happens only while running. When stopping, the flag is already
                    // false, so a cancel, which also reaches onAnimationEnd, does not modify the
                    // list that setWaveStart is iterating.
                    if (WaveView.access$getWaveStarted$p(WaveView.this)) {
                        WaveView.access$getWaves$p(WaveView.this).remove(Wave.this);
                    }
                }
            });
            this.animator = ofFloat;
        }

        public final void cancel() {
            this.animator.cancel();
        }

        public final int getAlpha() {
            // Alpha fades linearly from 20% of 255 down to 0: percent 0 gives 51, 0.5 gives 25,
            // and 1 gives 0.
            return (int) ((1.0f - this.percent) * 255 * 0.2d);
        }

        public final float getRadius() {
            float f2 = this.percent;
            int i2 = WaveView.this.minRadius;
            // The radius is linear between the bounds; for example, min 10, max 40 and percent 0.5
            // give 25.
            return i2 + (f2 * (WaveView.this.maxRadius - i2));
        }

        // Driven by the animator; once past delay/duration the next wave is started, only once per wave.
        @Keep
        public final void setPercent(float f2) {
            this.percent = f2;
            // With the default values the threshold is 500/1500, about 0.333, so the next wave
            // starts a third of the way in; the cast makes this float division rather than integer
            // 0.
            if (WaveView.this.waveStarted && f2 >= (float) WaveView.this.delay / WaveView.this.duration && !this.spawned) {
                WaveView.access$getWaves$p(WaveView.this).add(new Wave());
                this.spawned = true;
            }
            WaveView.this.invalidate();
        }
    }

    public WaveView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * These static accessors let the inner Wave and its listener read the view's private fields.
     */
    public static final int access$getDelay$p(WaveView waveView) {
        return waveView.delay;
    }

    public static final int access$getDuration$p(WaveView waveView) {
        return waveView.duration;
    }

    public static final int access$getMaxRadius$p(WaveView waveView) {
        return waveView.maxRadius;
    }

    public static final int access$getMinRadius$p(WaveView waveView) {
        return waveView.minRadius;
    }

    public static final List access$getWaves$p(WaveView waveView) {
        return waveView.waves;
    }

    public static final boolean access$getWaveStarted$p(WaveView waveView) {
        return waveView.waveStarted;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Every wave resets the shared Paint completely, because alpha differs per wave and the
        // centre circle changes colour and style.
        for (Wave wave : this.waves) {
            this.paint.setColor(this.waveColor);
            this.paint.setAlpha(wave.getAlpha());
            this.paint.setAntiAlias(true);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setStyle(this.filled ? Paint.Style.FILL : Paint.Style.STROKE);
            // The centre uses integer halves, so a width of 101 gives 50.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, wave.getRadius(), this.paint);
        }
        // The centre circle is drawn only while waves exist, on top of the rings and at full
        // opacity.
        if (this.waves.size() > 0) {
            this.paint.setColor(this.fillColor);
            this.paint.setAlpha(255);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.minRadius, this.paint);
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int i2, int i3, int i4, int i5) {
        // Caps maxRadius at half the smaller side so the rings fit; a 60x40 px view gives 20. The
        // cap only ever shrinks the value, so a later, larger size does not restore it.
        int min = (int) (Math.min(i2, i3) / 2.0f);
        if (min < this.maxRadius) {
            this.maxRadius = min;
        }
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the chain if it was started before detaching; checking for an empty list avoids
        // starting a second chain.
        if (this.waveStarted && this.waves.isEmpty()) {
            this.waves.add(new Wave());
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        // setWaveStart(false) clears the flag and cancels the waves, and restoring the flag
        // afterwards lets onAttachedToWindow resume them.
        boolean started = this.waveStarted;
        setWaveStart(false);
        this.waveStarted = started;
        super.onDetachedFromWindow();
    }

    public final void setWaveStart(boolean z) {
        if (z) {
            // A repeated start does nothing; only the first call seeds the single wave that spawns
            // the rest.
            if (!this.waveStarted) {
                this.waveStarted = true;
                this.waves.add(new Wave());
                return;
            }
            return;
        }
        // The flag is cleared before cancelling so each cancelled wave's end listener skips
        // removal while this loop iterates the list.
        this.waveStarted = false;
        for (Wave wave : this.waves) {
            wave.cancel();
        }
        this.waves.clear();
        invalidate();
    }

    public WaveView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        Intrinsics.checkNotNullParameter(context, "context");
        this.delay = 500;
        this.duration = 1500;
        this.waves = new ArrayList();
        this.strokeWidth = AutoSizeUtils.dp2px(getContext(), 1.0f);
        this.paint = new Paint();
        // Attributes are read by styleable index, and any attribute that is not set keeps the
        // fallback given in its call.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.WaveView, i2, 0);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attributeSet, R.styleable.WaveView, defStyleAttr, 0)");
        this.fillColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary));
        this.waveColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.colorPrimary));
        // Dimensions come back in pixels and are truncated; the fallbacks 10 and 14 are raw pixel
        // values, not dp.
        this.minRadius = (int) typedArray.getDimension(1, 10.0f);
        this.maxRadius = (int) typedArray.getDimension(2, 14.0f);
        this.strokeWidth = (int) typedArray.getDimension(7, 1.0f);
        this.delay = typedArray.getInt(6, 500);
        this.duration = typedArray.getInt(4, 1500);
        this.filled = typedArray.getBoolean(5, false);
        // recycle returns the TypedArray to the system pool, so it must not be read after this
        // call.
        typedArray.recycle();
    }
}
