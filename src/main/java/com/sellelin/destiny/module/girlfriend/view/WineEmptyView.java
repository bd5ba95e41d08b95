/*
 * Shows a row of empty-bottle icons, capped at five, that tracks a wine count, plus a multiplier
 * label for counts above five. updateWineCount hides the view for zero and otherwise adds or
 * removes icons in ll_wine to match the count. It then shows or hides tv_count, using formatCount
 * for the label text.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import java.util.Arrays;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class WineEmptyView extends ConstraintLayout {

    public WineEmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.room_wine_empty_view_layout, this, true);
    }

    // Abbreviates large counts with one decimal: "k" for thousands, "w" for ten-thousands
    public final String formatCount(float value) {
        if (value < 1000) {
            // Values below 1000, including negatives, are rounded down to a whole number, so 999.7
            // gives "999".
            String valueOf = String.valueOf((int) Math.floor(value));
            return valueOf;
        } else if (!(value >= 1000.0f && value < 10000.0f)) {
            if (value >= 10000.0f) {
                // Dividing by 1000, flooring, and then dividing by 10 keeps one decimal without
                // rounding up. For example, 123456 gives floor(123.456) = 123, then 12.3, so
                // "12.3w"; 10000 gives "1.0w".
                String sb = String.valueOf(Math.floor((double) value / 1000) / 10) +
                        "w";
                return sb;
            }
            // Every float except NaN falls into one of the other three ranges, so only NaN reaches
            // this branch.
            String format = String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
            return format;
        } else {
            // The thousands range uses the same truncation: 2345 gives floor(23.45) = 23, then
            // 2.3, so "2.3k".
            String sb2 = String.valueOf(Math.floor((double) value / 100) / 10) +
                    "k";
            return sb2;
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateWineCount(int wineCount) {
        LinearLayout linearLayout;
        // A zero count returns before the icons are touched, so the old icons stay in the row
        // until a non-zero count arrives.
        if (wineCount == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(app.resources.ViewIds.ll_wine);
        int childCount = linearLayout2 == null ? 0 : linearLayout2.getChildCount();
        int index = 0;
        if (childCount < wineCount) {
            LinearLayout linearLayout3 = (LinearLayout) findViewById(app.resources.ViewIds.ll_wine);
            int missing = wineCount - (linearLayout3 == null ? 0 : linearLayout3.getChildCount());
            // At most five bottle icons are shown; larger counts go to the text label
            int min = Math.min(5, missing);
            if (min > 0) {
                do {
                    index++;

                    LinearLayout linearLayout4 = (LinearLayout) findViewById(app.resources.ViewIds.ll_wine);
                    int childCount2 = linearLayout4 == null ? 0 : linearLayout4.getChildCount();
                    // Adding stops once the row holds five icons, so fewer than min may be added.
                    // With 2 icons and a count of 8, min is 5, but only 3 icons are added.
                    if (childCount2 < 5) {
                        linearLayout = (LinearLayout) findViewById(app.resources.ViewIds.ll_wine);
                        if (linearLayout != null) {
                            // Each icon uses the application context and 1dp of horizontal
                            // padding, and -2 makes both its width and height wrap_content.
                            ImageView imageView = new ImageView(MainApplication.companion.getInstance());
                            imageView.setPadding(AutoSizeUtils.dp2px(MainApplication.companion.getInstance(), 1.0f), 0, AutoSizeUtils.dp2px(MainApplication.companion.getInstance(), 1.0f), 0);
                            imageView.setImageResource(R.drawable.wine_empty_bottle_icon);
                            linearLayout.addView(imageView, -2, -2);
                        }

                    }
                } while (index < min);
            }
        } else {
            LinearLayout linearLayout5 = (LinearLayout) findViewById(app.resources.ViewIds.ll_wine);
            int max = Math.max(0, (linearLayout5 == null ? 0 : linearLayout5.getChildCount()) - wineCount);
            LinearLayout linearLayout6 = (LinearLayout) findViewById(app.resources.ViewIds.ll_wine);
            // max can exceed the child count only when wineCount is negative. In that case the
            // method returns without changing the icons or the label.
            if (max > (linearLayout6 == null ? 0 : linearLayout6.getChildCount())) {
                return;
            }
            if (max > 0) {
                do {
                    index++;
                    LinearLayout linearLayout7 = (LinearLayout) findViewById(app.resources.ViewIds.ll_wine);
                    if (linearLayout7 != null) {
                        // The row shrinks with every removal, so always take the first icon
                        linearLayout7.removeViewAt(0);
                    }

                } while (index < max);
            }
        }
        // Above five the icons stop growing, so the label carries the full count: 12 shows "X 12",
        // and 12000 shows "X 1.2w".
        if (wineCount > 5) {
            TextView textView = (TextView) findViewById(app.resources.ViewIds.tv_count);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            TextView textView2 = (TextView) findViewById(app.resources.ViewIds.tv_count);
            if (textView2 != null) {
                textView2.setText("X " + formatCount(wineCount));
                return;
            }
            return;
        }
        TextView textView3 = (TextView) findViewById(app.resources.ViewIds.tv_count);
        if (textView3 != null) {
            textView3.setVisibility(View.GONE);
        }
    }
}
