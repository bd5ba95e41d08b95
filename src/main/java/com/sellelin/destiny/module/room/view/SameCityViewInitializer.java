/*
 * Lazy initializer for the same-city tag in UserGenderAgeAuthView: a single-line, bold, white 9dp
 * label showing str_same_city on a two-color linear gradient with 50dp corners. It is called once,
 * on first access to the tag.
 */
package com.sellelin.destiny.module.room.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.noober.background.drawable.DrawableCreator;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;

@Metadata
final class SameCityViewInitializer extends Lambda<TextView> implements Function0<TextView> {
    final UserGenderAgeAuthView outer;

    @NotNull
    public final TextView invoke() {
        TextView view = new TextView(this.outer.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(-1);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
        // A 50dp corner radius is more than half the height of this small label, so both ends come
        // out fully rounded.
        view.setBackground((new DrawableCreator.Builder()).setGradientColor(Color.parseColor("#FF82B3"),Color.parseColor("#FE6BA5")).setGradient(DrawableCreator.Gradient.Linear).setCornersRadius(AutoSizeUtils.dp2px((view.getContext()),50.0F)).build());
        view.getPaint().setFakeBoldText(true);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // The text is resolved through the application instance, not through the view's own
        // context.
        view.setText(MainApplication.companion.getInstance().getString(R.string.str_same_city));
        // The 9dp side padding keeps the text clear of the rounded ends; with one line and end
        // ellipsizing, long text is cut with an ellipsis instead of wrapping.
        view.setPadding(AutoSizeUtils.dp2px((view.getContext()),9.0F), AutoSizeUtils.dp2px((view.getContext()),1.0F),AutoSizeUtils.dp2px((view.getContext()),9.0F), AutoSizeUtils.dp2px((view.getContext()),2.0F));
        return view;
    }

    SameCityViewInitializer(UserGenderAgeAuthView $outer) {
        super(0);
        this.outer = $outer;
    }
}
