/*
 * Draws a row or column of count filled dots, centred in the view. The dot at currentIndex uses
 * selectionColor and the others use defaultColor. onMeasure caches the measured size. onDraw
 * computes the total length count*pointWidth+spacing*(count-1) and passes it to the horizontal or
 * vertical routine. Setters for colours, size, spacing and orientation only store values;
 * setCurrentIndex clamps the index, reapplies the paint settings and invalidates.
 */
package com.sellelin.destiny.module.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import java.security.InvalidParameterException;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class IndicatorView extends View {
    /**
     * 默认没选中颜色
     */
    private int defaultColor = Color.WHITE;
    /**
     * Number of dots. Nothing is drawn while it is 0 or below.
     */
    private int count;
    /**
     * 选择颜色
     */
    private int selectionColor = Color.WHITE;
    private Paint paint;
    /**
     * setCurrentIndex keeps this in [0, count-1] when count is positive. With count 0 it becomes
     * -1, which matches no dot.
     */
    private int currentIndex = 0;
    /**
     * 宽度
     */
    private int measuredWidth;
    /**
     * 高度
     */
    private int measuredHeight;

    /**
     * 小圆点间间隔距离
     */
    private float spacing = 0;

    /**
     * 小圆点大小
     */
    private float pointWidth = AutoSizeUtils.dp2px(getContext(),5);

    //默认水平
    private int orientation = 0;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The row is centred horizontally only when it fits the width; otherwise it starts at x=0. Dot
     * i has centre x = startX + i*(d+spacing) + d/2. Example: width 100 with 3 dots of 10 and
     * spacing 5 gives a total of 40, startX 30, and centres 35, 50 and 65.
     */
    private void drawHorizontalDots(Canvas canvas, float totalWidth) {
        float cy = pointWidth;
        float startX = 0, cx;
        if (totalWidth <= measuredWidth) {
            startX = (measuredWidth - totalWidth) / 2f;
        }

        // The dot is centred vertically when it fits. If pointWidth exceeds the height, the
        // diameter falls back to half the height, measured from the top edge.
        float startY = 0;
        if (cy <= measuredHeight) {
            startY = (measuredHeight - cy) / 2f;
        } else {
            cy = measuredHeight / 2f;
        }

        for (int i = 0; i < count; i++) {
            // The paint switches to the selection colour only for the selected dot and goes back
            // to defaultColor after each circle.
            if (currentIndex == i) {
                paint.setColor(selectionColor);
            }
            cx = (i * (cy + spacing)) + startX;
            cx += cy / 2f;
            canvas.drawCircle(cx, startY + cy / 2f, cy / 2f, paint);
            paint.setColor(defaultColor);
        }
    }

    /**
     * Mirror of drawHorizontalDots with the axes swapped. The diameter comes from pointWidth,
     * limited by the width, and the column is centred vertically when totalHeight fits.
     */
    private void drawVerticalDots(Canvas canvas, float totalHeight) {
        float cx = pointWidth, startX = 0;
        if (cx <= measuredWidth) {
            startX = (measuredWidth - cx) / 2f;
        } else {
            cx = measuredWidth / 2f;
        }

        float cy;
        float startY = 0;
        if (totalHeight <= measuredHeight) {
            startY = (measuredHeight - totalHeight) / 2f;
        }

        for (int i = 0; i < count; i++) {
            if (currentIndex == i) {
                paint.setColor(selectionColor);
            }
            cy = (i * (cx + spacing)) + startY;
            cy += cx / 2f;
            canvas.drawCircle(cx / 2f + startX, cy, cx / 2f, paint);
            paint.setColor(defaultColor);
        }
    }

    /**
     * Reuses one Paint. Reapplying defaultColor here is what makes a value stored by
     * setDefaultColor take effect.
     */
    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(pointWidth);
    }

    public void init(Context context) {
        initPaint();
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        //根据点数量和间距算总长度
        float len = count * pointWidth + spacing * (count - 1);

        // An orientation of 1 draws vertically; any other value draws horizontally.
        if (orientation == 1) {
            drawVerticalDots(canvas, len);
        } else {
            drawHorizontalDots(canvas, len);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cached for the draw routines, which read them and not the measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = this.getMeasuredHeight();
        measuredWidth = this.getMeasuredWidth();
    }

    /**
     * Stores the count first, then throws InvalidParameterException with a localised message for
     * negative values. Nothing is redrawn here.
     */
    public void setCount(int count) {
        this.count = count;
        if (count < 0) {
            throw new InvalidParameterException(MainApplication.context.getString(R.string.str_parameter_error));
        }
    }

    /**
     * Clamps the index: -3 becomes 0, and with 5 dots 9 becomes 4. Call setCount first, because
     * the upper bound uses the current count.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        if (index < 0) {
            this.currentIndex = 0;
        }
        if (index >= count) {
            this.currentIndex = count - 1;
        }
        initPaint();
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPointWidth(float pointWidth) {
        this.pointWidth = pointWidth;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }
}
