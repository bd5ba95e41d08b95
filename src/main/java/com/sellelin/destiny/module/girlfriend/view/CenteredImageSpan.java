/*
 * Image span that draws its drawable vertically centred on the text line. When asked for font
 * metrics, it sets them so the line is tall enough to hold the image.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // y is the baseline and ascent is negative, so the first term below is the midpoint
        // between ascent and descent. For example, y=100, ascent=-40 and descent=10 give 85, and a
        // drawable 30 pixels high is then moved to start at 70.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // center the drawable on the middle of the text line
        int transY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int halfDrawableHeight = (bounds.bottom - bounds.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int below = halfDrawableHeight - quarterFontHeight;
            // Splits the drawable's height around a point a quarter of the font height above the
            // baseline. For example, a 40-pixel drawable with a 48-pixel font gives top and ascent
            // -32, and bottom and descent 8.
            fm.top = fm.ascent = -(halfDrawableHeight + quarterFontHeight);
            fm.bottom = below;
            fm.descent = below;
        }
        return bounds.right;
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }
}
