// Stand-in for the MagicIndicator view-pager indicator library, which the app carries relocated
// into its own packages (not in the checkout, not served): one working implementation (a
// navigator of title views plus a line indicator that follow a ViewPager); the widget.navigator.*
// and common.* names the app also imports extend the buildins.commonnavigator.* types.
package com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.sellelin.destiny.view.magicindicator.common.ColorEvaluator;

/**
 * A text title whose colour moves between normalColor and selectedColor with the pager; when
 * selected it takes the selected text size, the selected background and (if asked) bold text.
 */
public class ColorTitleView extends AppCompatTextView implements PagerTitleView {
    private int selectedColor;
    private int normalColor;
    private float selectedTextSize;
    private float normalTextSize;
    private boolean selectedStyleBold;
    private Drawable selectedBg;

    public ColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /** In sp, like setTextSize. */
    public void setSelectedTextSize(float size) {
        this.selectedTextSize = size;
    }

    /** In sp, like setTextSize. */
    public void setNormalTextSize(float size) {
        this.normalTextSize = size;
    }

    public void setSelectedStyleBold(boolean bold) {
        this.selectedStyleBold = bold;
    }

    public void setSelectedBg(Drawable drawable) {
        this.selectedBg = drawable;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        if (selectedTextSize > 0) {
            setTextSize(selectedTextSize);
        }
        if (selectedStyleBold) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (selectedBg != null) {
            setBackground(selectedBg);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalTextSize > 0) {
            setTextSize(normalTextSize);
        }
        if (selectedStyleBold) {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (selectedBg != null) {
            setBackground(null);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(enterPercent, normalColor, selectedColor));
    }
}
