// Stand-in for the MagicIndicator view-pager indicator library, which the app carries relocated
// into its own packages (not in the checkout, not served): one working implementation (a
// navigator of title views plus a line indicator that follow a ViewPager); the widget.navigator.*
// and common.* names the app also imports extend the buildins.commonnavigator.* types.
package com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

/** The indicator drawn under the titles; positions are the title bounds, in navigator coordinates. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<RectF> positions);
}
