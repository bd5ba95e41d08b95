/*
 * Row of dot views that follows a ViewPager's selected page. setupWithViewPager registers a page
 * listener and builds one dot per adapter page. Selection is shown through each dot's selected
 * state, which switches its oval background between the selected and normal colors.
 */
package com.sellelin.destiny.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLView;

/**
 * 支持ViewPager的指示器
 */
public final class ViewPageIndicator extends LinearLayout {
    //点大小
    private int itemSize = SizeUtils.dp2px(4f);
    //点间距
    private int itemSpacing = SizeUtils.dp2px(6f);
    //点选中颜色
    private int selectedColor = Color.parseColor("#CCFFFFFF");
    //点默认颜色
    private int normalColor = Color.parseColor("#66FFFFFF");
    //当前选中
    private int selectedIndex = -1;

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * The background's selected state picks the color, so setSelectedIndex only needs to toggle
     * setSelected.
     */
    private BLView createDot() {
        BLView view = new BLView(getContext());
        DrawableCreator.Builder builder = new DrawableCreator.Builder();
        builder.setShape(DrawableCreator.Shape.Oval)
                .setSelectedSolidColor(selectedColor, normalColor);
        view.setBackground(builder.build());
        return view;
    }

    /**
     * Rebuilds every dot, and only dots after the first get a left margin; for example, 3 dots
     * take 3×4 + 2×6 = 24dp.
     */
    private void setIndicatorCount(int count) {
        removeAllViews();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                LayoutParams params = new LayoutParams(itemSize, itemSize);
                params.leftMargin = (i == 0 ? 0 : itemSpacing);
                addView(createDot(), params);
            }
        }
        setSelectedIndex(0);
    }

    public final void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ViewPageIndicator.this.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The dot count is read once here: a null adapter gives no dots, and later adapter changes
        // do not rebuild them.
        setIndicatorCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
    }

    /**
     * A repeated index returns early; otherwise the old dot is deselected and the new one
     * selected. getChildAt returns null for -1 or an out-of-range index, and the null checks skip
     * those cases.
     */
    private void setSelectedIndex(int index) {
        if (this.selectedIndex == index) {
            return;
        }
        int oldIndex = this.selectedIndex;
        this.selectedIndex = index;
        int previous = oldIndex;
        View previousChild = getChildAt(previous);
        if (previousChild != null) {
            previousChild.setSelected(false);
        }
        int current = this.selectedIndex;
        View currentChild = getChildAt(current);
        if (currentChild != null) {
            currentChild.setSelected(true);
        }
    }
}
