/*
 * A card that inflates the view_mine_card layout into itself when constructed and has no further
 * behavior.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;

import org.jetbrains.annotations.NotNull;

public final class MineNobleView extends ConstraintLayout {
    public MineNobleView(@NotNull Context context, AttributeSet set) {
        super(context, set);
        inflate(getContext(), R.layout.view_mine_card, this);
    }
}
