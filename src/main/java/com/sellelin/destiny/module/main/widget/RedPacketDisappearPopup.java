/*
 * Dialog telling the user a red packet is about to disappear, with a seconds count formatted into
 * a string resource and a single acknowledge button. Pressing the button dismisses the dialog and
 * then runs the optional onKnowCallback when one is set. Callers can push new counts through
 * updateCountdownText while the dialog is open.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;
import android.widget.TextView;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.ixveno.baselibrary.common.ClickUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RedPacketDisappearPopup extends CallbackDialog {
    @Nullable
    private Function0<Unit> onKnowCallback;

    public RedPacketDisappearPopup(@NotNull Activity act) {
        super(act, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // updateCountdownText raises 0 to 1, so this shows 1 second.
        updateCountdownText(0);
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView knowView = (TextView) getMRootView().findViewById(ViewIds.tv_know);
        // The dismiss comes before the callback, so the callback runs with the dialog already
        // closed.
        clickUtils.setOnClick(knowView, it -> {
            dismiss();
            Function0<Unit> callback = getOnKnowCallback();
            if (callback != null) {
                callback.invoke();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void applySize() {
        super.applySize();
        setBackgroundAlpha(1.0F);
    }

    @Nullable
    public final Function0<Unit> getOnKnowCallback() {
        return onKnowCallback;
    }

    public final void setOnKnowCallback(@Nullable Function0<Unit> onKnowCallback) {
        this.onKnowCallback = onKnowCallback;
    }

    /**
     * Example: -3 or 0 shows 1, and 5 shows 5; the value is the only format argument given to the
     * resource string.
     */
    public final void updateCountdownText(int seconds) {
        // Never show less than 1
        int shown = seconds <= 0 ? 1 : seconds;
        TextView contentView = (TextView) getMRootView().findViewById(ViewIds.tv_content);
        String format = MainApplication.Companion.getApplication().getString(R.string.str_red_packet_disappear_tips);
        contentView.setText(String.format(format, shown));
    }

    @Override
    protected void initData() {
        TextView contentView = (TextView) getMRootView().findViewById(ViewIds.tv_content);
        String format = MainApplication.Companion.getApplication().getString(R.string.str_red_packet_disappear_tips);
        // Unlike updateCountdownText this formats 0 as is, without raising it to 1; whichever of
        // initData and initViews runs later sets the first text.
        contentView.setText(String.format(format, 0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_red_packet_disappear;
    }
}
