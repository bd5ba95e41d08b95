/*
 * Vertical, horizontally centred panel that inflates a layout holding a ViewPager and a page
 * indicator. After construction, setActions fills the pager with the given views and links the
 * indicator to it.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.sellelin.destiny.view.ViewPageIndicator;

public final class ActionPanelView extends LinearLayout {

    public ActionPanelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing this as the root attaches the inflated views to the panel, which lets setActions
        // find the pager and indicator by ID.
        inflate(getContext(), R.layout.view_action_content_horizontal, this);
    }

    /**
     * Each call installs a new adapter over the given map, replacing any earlier pages, and then
     * reconnects the indicator.
     */
    public final void setActions(SparseArray<View> map){
        ((ViewPager) findViewById(ViewIds.vp_action)).setAdapter(new ActionPagerAdapter(map));
        ((ViewPageIndicator) findViewById(ViewIds.vp_indicator))
                .setupWithViewPager((ViewPager) findViewById(ViewIds.vp_action));
    }
}
