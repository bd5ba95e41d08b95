package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over a video or picture, it paints the corners outside a rounded rectangle in the
 * background colour, so the content under it looks rounded.
 */
public final class CoverRadiusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int radiusSize;

    public CoverRadiusView(Context context) {
        this(context, null);
    }

    public CoverRadiusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public final void setBgColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    public final int getRadiusSize() {
        return this.radiusSize;
    }

    public final void setRadiusSize(int radiusSize) {
        this.radiusSize = radiusSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.radiusSize <= 0) {
            return;
        }
        // The whole view minus the rounded rectangle: only the four corners are filled.
        this.rect.set(0.0f, 0.0f, getWidth(), getHeight());
        this.path.reset();
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.path.addRect(this.rect, Path.Direction.CW);
        this.path.addRoundRect(this.rect, this.radiusSize, this.radiusSize, Path.Direction.CW);
        canvas.drawPath(this.path, this.paint);
    }
}
