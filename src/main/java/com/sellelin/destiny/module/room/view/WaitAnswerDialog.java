/*
 * Dialog shown while waiting for an answer. initViews wires the cancel image to the onCancel
 * callback, hides the countdown view and plays the looping loading.pag animation. showWaitProgress
 * later swaps in the countdown and starts it. When the countdown completes, the dialog shows a
 * busy toast, dismisses itself and then calls onTimeout.
 */
package com.sellelin.destiny.module.room.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.common.TBaseApplication;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata
public final class WaitAnswerDialog extends CallbackDialog {

    @Nullable
    private Function0<Unit> onCancel;

    @Nullable
    private Function0<Unit> onTimeout;

    @Override
    protected void initData() {
    }

    /**
     * Does nothing when no onCancel callback was set.
     */
    private final void invokeCancel() {
        Function0<Unit> onCancel = this.onCancel;
        if (onCancel != null) {
            onCancel.invoke();
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView cancel = (ImageView) this.getContentView().findViewById(ViewIds.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(cancel, "mRootView.tv_cancel");
        // Clicking cancel only invokes onCancel; the dialog does not dismiss itself here, so the
        // callback must close it if needed.
        clickUtils.setClickListener((View) cancel, (Function1)(new Function1<View, Unit>() {
            public Unit invoke(@NotNull View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                WaitAnswerDialog.onCancelClick(WaitAnswerDialog.this);
                return Unit.INSTANCE;
            }
        }));

        ((WaitLoadingView) this.getContentView().findViewById(ViewIds.view_progress)).setOnCountDownCall(new WaitLoadingView.CountDownCallback() {
            // Ticks are ignored; only completion triggers anything.
            public void onCountDown(int time) {
            }

            // onTimeout runs after dismiss, so the callback sees a dialog that is already closed.
            public void onComplete() {
                ToastUtils.showShort(TBaseApplication.COMPANION.getInstance().getString(R.string.str_people_busy));
                WaitAnswerDialog.this.dismiss();
                Function0 callMissCall = WaitAnswerDialog.this.getOnTimeout();
                if (callMissCall != null) {
                    callMissCall.invoke();
                }

            }
        });
        ((WaitLoadingView) this.getContentView().findViewById(ViewIds.view_progress)).setVisibility(View.INVISIBLE);
        ((PAGView) this.getContentView().findViewById(ViewIds.view_loading)).setVisibility(View.VISIBLE);
        ((PAGView) this.getContentView().findViewById(ViewIds.view_loading)).setFile(PAGFile.Load(MainApplication.companion.getInstance().getAssets(), "loading.pag"));
        ((PAGView) this.getContentView().findViewById(ViewIds.view_loading)).setRepeatCount(-1);
        ((PAGView) this.getContentView().findViewById(ViewIds.view_loading)).play();
    }

    @Override
    protected void applySize() {
        super.applySize();
        this.setDimAmount(1.0F);
    }

    @Nullable
    public final Function0<Unit> getOnCancel() {
        return this.onCancel;
    }

    @Nullable
    public final Function0<Unit> getOnTimeout() {
        return this.onTimeout;
    }

    public final void setOnCancel(@Nullable Function0<Unit> function0) {
        this.onCancel = function0;
    }

    public final void setOnTimeout(@Nullable Function0<Unit> function0) {
        this.onTimeout = function0;
    }

    /**
     * Needs the content view to exist; it shows the countdown and starts it, and the countdown
     * eventually reaches onComplete, while the loading animation is hidden.
     */
    public final void showWaitProgress() {
        ((WaitLoadingView) this.getContentView().findViewById(ViewIds.view_progress)).setVisibility(View.VISIBLE);
        ((WaitLoadingView) this.getContentView().findViewById(ViewIds.view_progress)).startCountDown();
        ((PAGView) this.getContentView().findViewById(ViewIds.view_loading)).setVisibility(View.INVISIBLE);
    }

    /**
     * Static entry point used by the click listener; it just forwards to invokeCancel.
     */
    public static void onCancelClick(@NotNull WaitAnswerDialog dialog) {
        dialog.invokeCancel();
    }

    /**
     * Both arguments are null-checked and throw on null.
     */
    public WaitAnswerDialog(@NotNull String roomId, @NotNull Activity act) {
        super(act, false);
        Intrinsics.checkNotNullParameter(roomId, "roomId");
        Intrinsics.checkNotNullParameter(act, "act");
    }

    @Override
    protected int getLayoutID2() {
        // The layout must contain tv_cancel, view_progress and view_loading, which are looked up
        // by id without null checks.
        return R.layout.pop_wait_answer;
    }
}
