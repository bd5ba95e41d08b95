/*
 * Draws the wealth badge drawable through CenteredImageSpan and then paints the numeric level on
 * top of it. It uses the shared paint owned by the GirlFriendTextViewHolder that created the span.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.config.Dimens;
import com.sellelin.destiny.module.girlfriend.view.CenteredImageSpan;

public final class WealthLevelSpan extends CenteredImageSpan {
    final int level;
    /**
     * Holder that owns the digit paint; the span keeps a reference to it for as long as the text
     * holds the span.
     */
    final GirlFriendTextViewHolder holder;

    WealthLevelSpan(int level, GirlFriendTextViewHolder holder, Drawable drawable) {
        super(drawable);
        this.level = level;
        this.holder = holder;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        int wealthLevel = this.level;
        // Single-digit and multi-digit levels use different horizontal offsets
        if (wealthLevel < 10) {
            canvas.drawText(String.valueOf(wealthLevel), x + Dimens.StatusBarUtil.getWealthTextOffsetSingle(), y - Dimens.StatusBarUtil.getWealthTextOffsetBottom(), this.holder.getWealthLevelPaint());
        } else {
            canvas.drawText(String.valueOf(wealthLevel), x + Dimens.StatusBarUtil.getWealthTextOffsetDouble(), y - Dimens.StatusBarUtil.getWealthTextOffsetBottom(), this.holder.getWealthLevelPaint());
        }
    }
}
