/*
 * Vertical index bar that draws a column of letters, A to Z by default, and reports the letter
 * under the finger. dispatchTouchEvent consumes every touch. While the finger is down it maps y to
 * a letter index, shows a background and an optional overlay TextView with that letter, and calls
 * the listener only when the index changes. On release it clears the background, hides the overlay
 * and resets currentIndex to -1. onDraw splits the height into equal rows and draws each letter
 * centred, in bold at currentIndex.
 */
package com.sellelin.destiny.module.login.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sellelin.destiny.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class SlideBar extends View {
    /**
     * -1 means no letter is highlighted.
     */
    private int currentIndex;
    private OnTouchingLetterChangedListener listener;
    private String[] letters;
    private String normalColor;
    private final Paint paint;
    private String selectedColor;
    private TextView textView;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String str);
    }

    public SlideBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.currentIndex = -1;
        this.paint = new Paint();
        this.normalColor = "#C5C5D1";
        // Same colour as the normal one, so the highlighted letter differs only by bold.
        this.selectedColor = "#C5C5D1";
        this.letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float y = motionEvent.getY();
        int previous = this.currentIndex;
        OnTouchingLetterChangedListener onTouchingLetterChangedListener = this.listener;
        // Letter under the touch point, by its share of the view height.
        int index = (int) ((y / getHeight()) * this.letters.length);
        // Action 1 is ACTION_UP; every other action counts as touching. E.g. height 520 and y 100
        // give (100/520)*26 = 5, the letter F.
        if (action != 1) {
            setBackgroundResource(R.drawable.sidebar_background);
            // For the same letter, or a y outside the bar, there is no callback or redraw, though
            // the background is still set.
            if (previous == index || index < 0 || index >= this.letters.length) {
                return true;
            }
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(this.letters[index]);
            }
            TextView textView = this.textView;
            if (textView != null) {
                textView.setText(this.letters[index]);
                TextView letterView = this.textView;
                letterView.setVisibility(View.VISIBLE);
            }
            this.currentIndex = index;
            invalidate();
        } else {
            // Colour 0 is fully transparent, which removes the touch background.
            setBackground(new ColorDrawable(0));
            this.currentIndex = -1;
            invalidate();
            TextView textView = this.textView;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        }
        return true;
    }

    public final String[] getLetters() {
        return this.letters;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer row height; e.g. height 520 with 26 letters gives 20, so letter i has its
        // baseline at 20*(i+1).
        int itemHeight = height / this.letters.length;
        int lastIndex = this.letters.length - 1;
        if (lastIndex < 0) {
            return;
        }
        int i = 0;
        while (true) {
            int next = i + 1;
            this.paint.setColor(Color.parseColor(this.normalColor));
            this.paint.setTypeface(Typeface.DEFAULT);
            this.paint.setAntiAlias(true);
            // 12 dp converted to pixels for this context.
            this.paint.setTextSize(AutoSizeUtils.dp2px(getContext(), 12.0f));
            if (i == this.currentIndex) {
                this.paint.setColor(Color.parseColor(this.selectedColor));
                this.paint.setFakeBoldText(true);
            }
            canvas.drawText(this.letters[i], (width / 2) - (this.paint.measureText(this.letters[i]) / 2), (itemHeight * i) + itemHeight, this.paint);
            // Reset clears the bold flag so it doesn't carry to the next letter, which is why
            // every property is set again on each pass.
            this.paint.reset();
            if (next > lastIndex) {
                return;
            }
            i = next;
        }
    }

    public final void setLetters(String[] strArr) {
        this.letters = strArr;
    }

    public final void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }
}
