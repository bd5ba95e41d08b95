/*
 * Balance-warning bar that inflates its own layout, shows a remaining-time number and forwards
 * taps anywhere on itself to an optional showCharge callback. The listener reads showCharge at
 * click time, so the callback may be set or replaced after construction. While it is null, a tap
 * does nothing. showRemainingTime makes the view visible and hide makes it GONE.
 */
package com.sellelin.destiny.module.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 余额不足提示视图
 */
@Metadata
public final class BalanceNotEnoughView extends ConstraintLayout {

    /**
     * Nullable; stays null until setShowCharge is called.
     */
    private Function0<Unit> showCharge;

    public BalanceNotEnoughView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Attaching to this layout lets findViewById in showRemainingTime find tv_time among the
        // inflated children.
        LayoutInflater.from(getContext())
                .inflate(R.layout.balance_not_enough_view_layout, this, true);
        bindClickListener();
    }

    public final void hide() {
        setVisibility(View.GONE);
    }

    public final void bindClickListener() {
        final class ChargeClickListener extends Lambda<Unit> implements Function1<View, Unit> {
            ChargeClickListener() {
                super(1);
            }

            @Override
            public Unit invoke(View v) {
                Intrinsics.checkNotNullParameter(v, "");
                Function0<Unit> cb = BalanceNotEnoughView.this.getShowCharge();
                if (cb != null) cb.invoke();
                return Unit.INSTANCE;
            }
        }

        ClickUtils.INSTANCE.setClickListener(BalanceNotEnoughView.this, new ChargeClickListener());
    }

    public final void showRemainingTime(long seconds) {
        // Shows the value as a bare number, e.g. 45 becomes "45", with no unit or formatting
        // added.
        setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.tv_time)).setText(seconds + "");
    }

    public final Function0<Unit> getShowCharge() {
        return showCharge;
    }

    public final void setShowCharge(Function0<Unit> f) {
        this.showCharge = f;
    }
}
