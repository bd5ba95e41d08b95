/*
 * A container that inflates the view_mine_be_partner layout into itself when built from XML and
 * adds no behavior of its own.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;

import org.jetbrains.annotations.NotNull;

public final class BePartnerView extends ConstraintLayout {
    public BePartnerView(@NotNull Context context, AttributeSet set) {
        super(context, set);
        inflate(getContext(), R.layout.view_mine_be_partner, this);
    }
}
