/*
 * Shows a full-screen two-button alert with a title, an optional tip line and a cancel label
 * chosen by the caller. showDetails fills the texts and shows the popup centred. The confirm
 * button dismisses and then runs onConfirm, while the cancel button only dismisses. onConfirm is
 * read through its getter at click time, so setOnConfirm can be called before or after the views
 * are set up.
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
import org.jetbrains.annotations.Nullable;

public final class PermissionAlertPopup extends CallbackPopupWindow {
    @Nullable
    private Function0<Unit> onConfirm;

    public PermissionAlertPopup(@NotNull Activity context) {
        super(context, false);
    }

    @Override
    protected void applySize() {
        // -1 is MATCH_PARENT for both dimensions, and clipping is off so the window can extend
        // beyond the screen bounds.
        setClippingEnabled(false);
        setDimAmount(1.0f);
        setWidth(-1);
        setHeight(-1);
    }

    @Nullable
    public final Function0<Unit> getOnConfirm() {
        return this.onConfirm;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_float_permission_alert;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        TextView textView = (TextView) getMRootView().findViewById(ViewIds.tv_ture);
        if (textView != null) {
            ClickUtils.INSTANCE.setClickListener(textView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    Function0<Unit> onConfirm;
                    // Dismisses first, so the callback runs after the popup has started closing;
                    // OneButtonTipPopup uses the opposite order.
                    PermissionAlertPopup.this.dismiss();
                    onConfirm = PermissionAlertPopup.this.getOnConfirm();
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        TextView textView2 = (TextView) getMRootView().findViewById(ViewIds.tv_cancel);
        if (textView2 != null) {
            ClickUtils.INSTANCE.setClickListener(textView2, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    // Cancel runs no callback at all.
                    PermissionAlertPopup.this.dismiss();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    public final void setOnConfirm(@Nullable Function0<Unit> function0) {
        this.onConfirm = function0;
    }

    public final void showDetails(@NotNull String content, @Nullable String tip, @Nullable String cancelText) {
        TextView textView = (TextView) getMRootView().findViewById(ViewIds.tv_title);
        if (textView != null) {
            textView.setText(content);
        }
        // The tip line is shown only for a non-null, non-empty string. Null or "" hides it with
        // GONE, so it takes no space.
        boolean tipEmpty = true;
        if (tip != null && tip.length() != 0) {
            tipEmpty = false;
        }
        if (!tipEmpty) {
            TextView textView2 = (TextView) getMRootView().findViewById(ViewIds.tv_tip);
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
            TextView textView3 = (TextView) getMRootView().findViewById(ViewIds.tv_tip);
            if (textView3 != null) {
                textView3.setText(tip);
            }
        } else {
            TextView textView4 = (TextView) getMRootView().findViewById(ViewIds.tv_tip);
            if (textView4 != null) {
                textView4.setVisibility(View.GONE);
            }
        }
        TextView textView5 = (TextView) getMRootView().findViewById(ViewIds.tv_cancel);
        if (textView5 != null) {
            // cancelText may be null, which leaves the cancel button with empty text.
            textView5.setText(cancelText);
        }
        // Shown after every text is set, so the popup never appears half-filled.
        showAtCenter();
    }
}
