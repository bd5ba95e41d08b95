/*
 * Header for the pub tab with two image buttons: book-table, which runs the room condition check,
 * and buy-wine, which opens MyCabinetActivity. Both are wired through ClickUtils to shared
 * singleton actions.
 */
package com.sellelin.destiny.module.dance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.ixveno.baselibrary.common.ClickUtils;

public final class PubHeaderView extends ConstraintLayout {
    public PubHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated and attached with this view as root first, because the
        // findViewById calls below look the buttons up inside it.
        View.inflate(getContext(), R.layout.tab_pub_header_view, this);

        initClickListeners();
    }

    private final void initClickListeners() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_book_table);
        clickUtils.setClickListener(imageView, BookTableClickListener.INSTANCE);

        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        ImageView imageView2 = (ImageView) findViewById(ViewIds.iv_buy_wine);
        clickUtils2.setClickListener(imageView2, WineClickListener.INSTANCE);
    }
}
