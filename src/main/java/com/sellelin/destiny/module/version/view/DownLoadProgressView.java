/*
 * A text view that paints a light-blue rounded bar behind its own text. setProgress takes a 0–100
 * value, shows it as a percentage label, and stretches the bar to match. The bar sits inside a
 * 3-pixel inset of the size recorded in onSizeChanged. onDraw paints the bar before the text.
 */
package com.sellelin.destiny.module.version.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DownLoadProgressView extends AppCompatTextView {
    private int progress;
    private GradientDrawable background = new GradientDrawable();
    private int viewHeight;
    private int viewWidth;

    public DownLoadProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Shape 0 is a rectangle; the radii pairs run top-left, top-right, bottom-right, bottom-left,
     * so only the left end starts rounded. Empty bounds mean nothing is drawn until setProgress
     * runs.
     */
    private void initBackground() {
        this.background.setShape(0);
        this.background.setColor(Color.parseColor("#D6EAFE"));
        this.background.setCornerRadii(new float[]{9.0f, 9.0f, 0.0f, 0.0f, 0.0f, 0.0f, 9.0f, 9.0f});
        this.background.setBounds(0, 0, 0, 0);
    }

    public int getmProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painting the bar first keeps the percentage text on top of it.
        this.background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.viewWidth = i;
        this.viewHeight = i2;
    }

    public void setProgress(int i) {
        // Near the end the bar gets rounded corners on the right side too
        if (i > 95) {
            this.background.setCornerRadii(new float[]{9.0f, 9.0f, 9.0f, 9.0f, 9.0f, 9.0f, 9.0f, 9.0f});
        }
        this.progress = i;
        setText(i + "%");
        int i2 = this.viewWidth;
        // Example: width 206 and progress 50 give right = 0.5 × 200 + 3 = 103; progress 100 gives
        // 203, leaving a 3-pixel margin. Before onSizeChanged runs, width is 0 and the bar has no
        // visible width.
        this.background.setBounds(3, 3, (int) (((((float) i) / 100.0f) * ((float) (i2 - 6))) + 3.0f), this.viewHeight - 3);
        invalidate();
    }

    public DownLoadProgressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initBackground();
    }
}
