/*
 * Text view that paints a rounded, translucent overlay over its content while pressed. The overlay
 * color and corner radius come from styled attributes, falling back to the black20 color and
 * square corners. dispatchSetPressed forces a redraw, so onDraw adds or drops the overlay whenever
 * the pressed state changes.
 */
package com.sellelin.destiny.module.room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.noober.background.view.BLTextView;

import app.resources.StyleableAttrs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class PressedTextView extends BLTextView {

    private int pressedColor;
    private float cornerRadius;

    @NotNull
    private Paint paint;

    public PressedTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.pressedColor = ContextCompat.getColor(getContext(), R.color.black20);
        // The Paint must exist before initAttributes, which sets its color.
        this.paint = new Paint();
        Intrinsics.checkNotNullParameter(context, "context");
        this.initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PressedTextView);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.PressedTextView)");
        // Overwrites the color set in the constructor; the same resource is the fallback when the
        // attribute is absent.
        this.pressedColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.black20));
        this.cornerRadius = typedArray.getDimension(1, 0.0F);
        this.paint.setColor(this.pressedColor);
        typedArray.recycle();
    }

    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Without this invalidate, the overlay would appear or vanish only at some later,
        // unrelated redraw.
        this.invalidate();
    }

    protected void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (this.isPressed()) {
            // Drawn after super.onDraw, so it covers both the text and the background.
            canvas.drawRoundRect(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), this.cornerRadius, this.cornerRadius, this.paint);
        }

    }
}
