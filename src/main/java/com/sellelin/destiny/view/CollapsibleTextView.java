package com.sellelin.destiny.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text (such as a group notice) shown collapsed to a few lines with an ellipsis.
 */
public final class CollapsibleTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public final void setFullString(String text) {
        setText(text == null ? "" : text);
    }
}
