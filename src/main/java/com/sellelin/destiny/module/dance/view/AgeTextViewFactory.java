/*
 * Builds, on first use, the age badge of a MainRoomMemberView: a rounded translucent label with
 * white 9dp text, created with the member view's context.
 */
package com.sellelin.destiny.module.dance.view;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.noober.background.drawable.DrawableCreator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

final class AgeTextViewFactory extends Lambda<TextView> implements Function0<TextView> {
    final MainRoomMemberView this$0;

    AgeTextViewFactory(MainRoomMemberView mainRoomMemberView) {
        super(0);
        this.this$0 = mainRoomMemberView;
    }

    @Override
    public final TextView invoke() {
        TextView textView = new TextView(this.this$0.getContext());
        // A corner radius of 1000 exceeds the height this one-line label reaches, so both ends
        // come out as full semicircles.
        textView.setBackground(new DrawableCreator.Builder().setSolidColor(ContextCompat.getColor(textView.getContext(), R.color.black30)).setCornersRadius(1000.0f).build());
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        textView.setTextColor(-1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        // Padding is 3dp left and right only, converted to pixels for the context's density.
        textView.setPadding(AutoSizeUtils.dp2px(textView.getContext(), 3), 0, AutoSizeUtils.dp2px(textView.getContext(), 3), 0);
        return textView;
    }
}
