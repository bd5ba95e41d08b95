/*
 * A selectable payment-method row built from the layout_charge_choose_pay_way layout. The
 * constructor inflates the layout and reads a label, an icon and an initial selected flag from the
 * ChargeChoosePayWayView styleable attributes. It then calls setSelect, which redraws the outlined
 * rounded background and shows or hides the check icon.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.noober.background.drawable.DrawableCreator;

import org.jetbrains.annotations.NotNull;

public final class ChargeChoosePayWayView extends ConstraintLayout {

    private boolean selected;

    public ChargeChoosePayWayView(@NotNull Context context, AttributeSet set) {
        super(context, set);
        bindAttributes(set);
    }

    private void bindAttributes(AttributeSet set) {
            inflate(getContext(), R.layout.layout_charge_choose_pay_way ,this);
        // Attributes are read by raw index into the styleable array: 0 is the selected flag
        // (default false), 1 is the label and 2 is the icon. The array is recycled only after all
        // three values have been read.
        TypedArray typedArray = getContext() == null ? null : getContext().obtainStyledAttributes(set, R.styleable.ChargeChoosePayWayView);
        Drawable drawable = typedArray == null ? null : typedArray.getDrawable(2);
        String text = typedArray == null ? null : typedArray.getString(1);
        Boolean select = typedArray == null ? null : typedArray.getBoolean(0, false);
        if (typedArray != null) {
            typedArray.recycle();
        }
        ((TextView)findViewById(R.id.tv_pay_way)).setText(text);
        if (drawable != null) {
            // setCompoundDrawablesRelative draws with the bounds the drawable already has, so they
            // are set to its intrinsic size here. Without this the bounds stay empty and the icon
            // does not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        ((TextView)findViewById(R.id.tv_pay_way)) .setCompoundDrawablesRelative(drawable, null, null, null);
        setSelect(select != null ? select : false);
    }

    public final boolean isSelect() {
        return selected;
    }

    /**
     * Each call builds a new background with a 1 dp stroke and 8 dp corners. The stroke color is
     * c_7050F3 when selected and c_33C5C5D1 otherwise, and the check icon is VISIBLE when selected
     * and GONE otherwise.
     */
    public final void setSelect(boolean select) {
        selected = select;
        Drawable drawable = new DrawableCreator.Builder()
                .setStrokeWidth(me.jessyan.autosize.utils.AutoSizeUtils.dp2px(getContext(), 1.0F))
                .setStrokeColor(ContextCompat.getColor(getContext(),selected ? R.color.c_7050F3 : R.color.c_33C5C5D1))
                .setCornersRadius(me.jessyan.autosize.utils.AutoSizeUtils.dp2px(getContext(), 8.0F))
                .build();
        ((ConstraintLayout) findViewById(R.id.cl_root_view)).setBackground(drawable);

        ((ImageView) findViewById(R.id.iv_pay_way_is_choose)).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
