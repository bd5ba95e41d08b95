/*
 * A card that inflates view_mine_cabinet and shows a bottle count formatted through the
 * application's str_wines_bottles_count string.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import org.jetbrains.annotations.NotNull;

public final class MineCabinetView extends ConstraintLayout {
    public MineCabinetView(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_mine_cabinet, this);
    }

    /**
     * The count is passed as a float, so the string's placeholder must be a floating-point or %s
     * conversion. An integer conversion such as %d would make the formatting throw.
     */
    public final void setWinesCount(float winesCount) {
        TextView tv_content = (TextView) findViewById(com.sellelin.destiny.R.id.tv_content);
        tv_content.setText(MainApplication.companion.getApplication().getString(com.sellelin.destiny.R.string.str_wines_bottles_count,  winesCount));
    }
}
