/*
 * Tab title for a pager indicator that shows a label plus an optional count badge. The indicator
 * drives it through the PagerTitleView callbacks. onEnter and onLeave fade the color of both texts
 * between normalColor and selectedColor as the pager scrolls. onSelected and onDeselected switch
 * text sizes and, when enabled, the bold style. Colors start at 0 until their setters are called.
 */
package com.sellelin.destiny.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;
import com.sellelin.destiny.view.magicindicator.common.ColorEvaluator;
import com.sellelin.destiny.view.magicindicator.common.navigator.title.PagerTitleView;

public class MainTitleTabView extends LinearLayout implements PagerTitleView {
    /**
     * These sizes go to TextView.setTextSize(float), so they are in sp, and the title and the
     * count each have their own selected and unselected size.
     */
    protected float selectedSize = 15f;
    protected int selectedColor;
    protected float selectedCountSize = 12f;
    protected float normalSize = 15f;
    protected int normalColor;
    protected float normalCountSize = 12f;
    private TextView titleView;
    private TextView countView;
    private ConstraintLayout rootLayout;
    private boolean boldOnSelected;
    /**
     * Holds the last value given to setCount(int); setCount(String) changes only the shown text
     * and leaves this unchanged.
     */
    int count = 0;

    public MainTitleTabView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_main_title_tab_item, null);
        rootLayout = rootView.findViewById(R.id.title_root_view);
        titleView = rootView.findViewById(R.id.tv_item_title);
        countView = rootView.findViewById(R.id.tv_item_count);
        addView(rootView, new LayoutParams(-1, -1));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setTextSize(normalSize);
        countView.setTextSize(normalCountSize);
        if (boldOnSelected) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // ColorEvaluator gets normalColor as the start and selectedColor as the end. The same
        // result goes to the title and the count, so they stay in step.
        int evaluate = ColorEvaluator.evaluate(enterPercent, normalColor, selectedColor);
        titleView.setTextColor(evaluate);
        countView.setTextColor(evaluate);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.setTextSize(selectedSize);
        countView.setTextSize(selectedCountSize);
        if (boldOnSelected) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }


    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The arguments are the reverse of onEnter, so leavePercent moves from selectedColor
        // toward normalColor.
        int evaluate = ColorEvaluator.evaluate(leavePercent, selectedColor, normalColor);
        titleView.setTextColor(evaluate);
        countView.setTextColor(evaluate);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public TextView getTitleTv() {
        return titleView;
    }

    /**
     * A negative stored count is written back as 0 before it is returned; for example, a stored -3
     * reads as 0.
     */
    public int getmCount() {
        if (count < 0) {
            count = 0;
        }
        return count;
    }



    public void setCount(String count) {
        countView.setText(count);
    }

    public void setNormalCountSize(float normalCountSize) {
        this.normalCountSize = normalCountSize;
    }

    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
    }

    public void setSelectedCountSize(float selectedCountSize) {
        this.selectedCountSize = selectedCountSize;
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setSelectedStyleBold(boolean bold) {
        boldOnSelected = bold;
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Uses dip, unlike the sp sizes used by onSelected and onDeselected, and the next of those
     * callbacks overwrites this size.
     */
    public void setTitleSize(float dp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public void setTitleStyleBold(boolean bold) {
        if (bold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Returns the inflated layout root instead of the window's root view, so callers of
     * getRootView on this tab get its inner ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRootView() {
        return rootLayout;
    }

    /**
     * Zero or a negative count hides the badge. For example, 5 shows "5", and a later 0 hides it
     * again without clearing the text.
     */
    public void setCount(int count) {
        this.count = count;
        if(count<=0){
            countView.setVisibility(GONE);
        }else{
            countView.setVisibility(VISIBLE);
            countView.setText(String.valueOf(count));
        }
    }

    public void setTitle(int strRes) {
        titleView.setText(strRes);
    }


}
