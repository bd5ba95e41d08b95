/*
 * Shows a full-screen popup with a message and a single button. The button runs the action passed
 * to the constructor and then dismisses the popup. The click listener reads cancelAction when the
 * button is clicked, not when the listener is created, so the assignment after super(...) is still
 * in effect. showMessage sets the text and shows the popup centred.
 */
package com.sellelin.destiny.module.chat.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class OneButtonTipPopup extends CallbackPopupWindow {
    @NotNull
    private Function0<Unit> cancelAction;

    @Override
    protected void applySize() {
        // -1 is MATCH_PARENT for both dimensions. Turning clipping off lets the popup window
        // extend beyond the screen bounds.
        setClippingEnabled(false);
        setDimAmount(1.0f);
        setWidth(-1);
        setHeight(-1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_one_btn_tip_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        TextView textView = (TextView) getMRootView().findViewById(ViewIds.btnOk);
        if (textView != null) {
            ClickUtils.INSTANCE.setClickListener(textView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    // The action runs before dismiss(), while the popup is still showing.
                    OneButtonTipPopup.this.cancelAction.invoke();
                    OneButtonTipPopup.this.dismiss();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    public final void showMessage(@NotNull String content) {
        TextView textView = (TextView) getMRootView().findViewById(ViewIds.tv_content);
        if (textView != null) {
            textView.setText(content);
        }
        // Shown only after the text is set, so the message appears filled in.
        showAtCenter();
    }

    public OneButtonTipPopup(@NotNull Activity context, @NotNull Function0<Unit> cancelClick) {
        super(context, false);
        this.cancelAction = cancelClick;
    }
}
