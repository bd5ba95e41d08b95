/*
 * Shows a dialog with a title, a confirm button and a close icon, and runs a different callback
 * depending on how it was closed. Both buttons end in dismiss(), so the confirm button first sets
 * the confirmed flag. The single dismiss listener installed in initViews then reads that flag to
 * choose between onConfirm and onCancel. setTitle and setConfirmText write straight into the
 * inflated root view and return this, so they can be chained with setOnConfirm.
 */
package com.sellelin.destiny.module.chat.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfirmPopup extends CallbackDialog {
    @Nullable
    private Function0<Unit> onConfirm;
    @Nullable
    private Function0<Unit> onCancel;
    /**
     * The only record of which button closed the dialog. It is set by the confirm click and read
     * and reset by onDismissed.
     */
    private boolean confirmed;

    public ConfirmPopup(@NotNull Activity activity) {
        super(activity, false);
    }

    /**
     * Any dismissal that did not come from the confirm button, such as the close icon, runs
     * onCancel if it is set. confirmed is cleared here, so it only applies to the dismissal that
     * follows the confirm button.
     */
    private static final void onDismissed(ConfirmPopup popup) {
        if (popup.confirmed) {
            // Cleared before the callback runs, so the flag is already reset even if confirmAction
            // throws.
            popup.confirmed = false;
            Function0<Unit> confirmAction = popup.onConfirm;
            if (confirmAction == null) {
                return;
            }
            confirmAction.invoke();
            return;
        }
        Function0<Unit> cancelAction = popup.onCancel;
        if (cancelAction == null) {
            return;
        }
        cancelAction.invoke();
    }

    @Override
    protected void applySize() {
        super.applySize();
        // Called after the base sizing, so this dim value replaces any dim value the base class
        // set.
        setDimAmount(1.0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_tip_user_ding;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView tv_confirm = (BLTextView) getMRootView().findViewById(ViewIds.tv_confirm);
        clickUtils.setClickListener(tv_confirm, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // Set before dismiss() so the flag is already in place when the dismiss listener
                // reads it; otherwise a confirm click would run onCancel.
                ConfirmPopup.this.confirmed = true;
                ConfirmPopup.this.dismiss();
                return Unit.INSTANCE;
            }
        });
        ImageView iv_close = (ImageView) getMRootView().findViewById(ViewIds.iv_close);
        clickUtils.setClickListener(iv_close, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                ConfirmPopup.this.dismiss();
                return Unit.INSTANCE;
            }
        });
        // The listener calls onDismissed, which reads onConfirm and onCancel at dismissal time.
        // Callbacks set after initViews therefore still take effect.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                ConfirmPopup.onDismissed(ConfirmPopup.this);
            }
        });
    }

    @NotNull
    public final ConfirmPopup setConfirmText(@NotNull String text) {
        ((BLTextView) getMRootView().findViewById(ViewIds.tv_confirm)).setText(text);
        return this;
    }

    @NotNull
    public final ConfirmPopup setOnConfirm(@Nullable Function0<Unit> onConfirm) {
        // Runs only after a dismissal that came from the confirm button; with null, confirming
        // just closes the dialog.
        this.onConfirm = onConfirm;
        return this;
    }

    @NotNull
    public final ConfirmPopup setTitle(@NotNull String title) {
        ((TextView) getMRootView().findViewById(ViewIds.tv_title)).setText(title);
        return this;
    }
}
