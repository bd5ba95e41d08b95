/*
 * A clickable span that paints text in a fixed color with no underline. Its click does nothing, so
 * it only changes how the group name looks.
 */
package com.sellelin.destiny.module.message.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class NoticeLinkSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FF3355"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // only highlights the group name; a click does nothing
    }
}
