/*
 * Shows a dialog with a title, content text, a confirm button and a close icon, and reports how it
 * closed through one of two optional callbacks. The click handlers only set a flag and dismiss.
 * The single dismiss listener registered in initViews then reads that flag and runs either the
 * confirm or the cancel action. The chained setters fill in text and callbacks and return the same
 * instance, so callers can configure the dialog in one expression before showing it.
 */
package com.sellelin.destiny.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.noober.background.view.BLTextView;

import app.resources.ViewIds;
import com.ixveno.baselibrary.common.ClickUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotEnoughDialog extends CallbackDialog {

    /**
     * Set only by the confirm button, just before dismissing, so the dismiss listener can tell a
     * confirm apart from every other way of closing.
     */
    private boolean confirmed;
    @Nullable
    private Function0<Unit> onConfirmAction;
    @Nullable
    private Function0<Unit> onCancelAction;

    // 弹窗关闭后：点过确认则回调确认，否则回调取消
    private static void dispatchDismiss(NotEnoughDialog dialog) {
        // Any dismissal not preceded by the confirm click, including the close icon, counts as a
        // cancel; a null action for the chosen branch simply does nothing.
        if (dialog.confirmed) {
            Function0<Unit> action = dialog.onConfirmAction;
            if (action != null) {
                action.invoke();
            }
        } else {
            Function0<Unit> action = dialog.onCancelAction;
            if (action != null) {
                action.invoke();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_super_like_not_enough;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ClickUtils.INSTANCE.setClickListener(
                getMRootView().findViewById(ViewIds.tv_confirm),
                (View it) -> {
                    // The flag must be set before dismiss(), because dismiss() triggers the
                    // listener that reads it.
                    this.confirmed = true;
                    this.dismiss();
                    return Unit.INSTANCE;
                });
        ClickUtils.INSTANCE.setClickListener(
                getMRootView().findViewById(ViewIds.iv_close),
                (View it) -> {
                    this.dismiss();
                    return Unit.INSTANCE;
                });

        this.setOnDismissListener(() -> dispatchDismiss(NotEnoughDialog.this));
    }

    @Override
    protected void applySize() {
        super.applySize();
        setWidth(-1);
    }

    @Override
    protected void initData() {

    }

    public NotEnoughDialog(@NonNull Activity activity) {
        super(activity, false);
    }

    @NotNull
    public final NotEnoughDialog setTitle(@NonNull String title) {
        TextView textView = getMRootView().findViewById(ViewIds.tv_title);
        textView.setText(title);
        return this;
    }

    @NotNull
    public final NotEnoughDialog setContent(@NonNull String content) {
        TextView textView = getMRootView().findViewById(ViewIds.tv_content);
        textView.setText(content);
        return this;
    }

    @NotNull
    public final NotEnoughDialog setConfirmText(@NonNull String confirmText) {
        BLTextView textView = getMRootView().findViewById(ViewIds.tv_confirm);
        textView.setText(confirmText);
        return this;
    }

    @NotNull
    public final NotEnoughDialog setOnConfirm(@Nullable Function0<Unit> onConfirm) {
        onConfirmAction = onConfirm;
        return this;
    }

    @NotNull
    public final NotEnoughDialog setOnCancel(@Nullable Function0<Unit> onCancel) {
        onCancelAction = onCancel;
        return this;
    }
}
