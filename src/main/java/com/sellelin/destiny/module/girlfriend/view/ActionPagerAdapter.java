/*
 * Pager adapter that shows a fixed set of prebuilt views, one per page, in the key order of the
 * SparseArray it is given. Each page's key object is the view itself, which is added to the
 * container when instantiated and removed when destroyed.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ActionPagerAdapter extends PagerAdapter {

    final SparseArray<View> views;

    ActionPagerAdapter(SparseArray<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(object instanceof View ? (View) object : null);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position indexes the array by slot rather than by key, so views stored under keys 5 and
        // 9 become pages 0 and 1.
        View childView = views.valueAt(position);

        // -2 is WRAP_CONTENT for both width and height.
        container.addView(childView, new ViewGroup.LayoutParams(-2, -2));
        return childView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the key object is that same view.
        return Intrinsics.areEqual(view, object);
    }
}
