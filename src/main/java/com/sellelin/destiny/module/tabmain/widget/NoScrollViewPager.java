package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While noScroll is set, the pager reports that it cannot scroll horizontally in either
     * direction. The flag starts false.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return !this.noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
