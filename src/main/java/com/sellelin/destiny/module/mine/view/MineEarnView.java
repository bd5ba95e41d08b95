/*
 * A balance card that inflates view_mine_charge and shows a coin balance through the
 * str_balance_format string.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class MineEarnView extends ConstraintLayout {

    public MineEarnView(@NotNull Context context, AttributeSet set) {
        super(context, set);
        inflate(getContext(), R.layout.view_mine_charge, this);
    }

    /**
     * restCount is already text and becomes the only format argument, formatted with the default
     * locale. The format string is read from the application, not from this view's context.
     */
    public final void setCoinsCount(@NotNull String restCount) {
        TextView tv_content = (TextView)findViewById(R.id.tv_content);

        String str = MainApplication.companion.getApplication().getString(R.string.str_balance_format);
        String format = String.format(str, Arrays.copyOf(new Object[]{restCount}, 1));
        tv_content.setText(format);
    }
}
