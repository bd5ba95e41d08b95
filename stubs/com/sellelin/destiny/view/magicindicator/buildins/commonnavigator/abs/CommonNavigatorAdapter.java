// Stand-in for the MagicIndicator view-pager indicator library, which the app carries relocated
// into its own packages (not in the checkout, not served): one working implementation (a
// navigator of title views plus a line indicator that follow a ViewPager); the widget.navigator.*
// and common.* names the app also imports extend the buildins.commonnavigator.* types.
package com.sellelin.destiny.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Supplies the navigator's titles (each a View implementing IPagerTitleView) and its indicator. */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator view (a View implementing IPagerIndicator), or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
