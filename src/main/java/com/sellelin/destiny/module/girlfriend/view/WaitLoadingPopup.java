/*
 * Waiting popup that first shows a looping loading.pag animation, then switches to a countdown
 * WaitLoadingView on showLoading. A cancel tap forwards to the cancel callback. When the countdown
 * completes, the popup toasts str_people_busy, dismisses itself and runs the timeout callback.
 * Both callbacks are optional and set through setters, and the completion behaviour comes from the
 * handler that initViews registers.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.resources.ViewIds;
import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.room.view.WaitLoadingView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.common.TBaseApplication;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.libpag.PAGFile;
import org.libpag.PAGView;

@Metadata
public final class WaitLoadingPopup extends CallbackDialog {
    /**
     * Optional; it runs on a cancel tap, and that tap does not dismiss the popup by itself.
     */
    private Function0<Unit> cancelCallback;
    /**
     * Optional; it runs after the countdown completes and the popup is dismissed.
     */
    private Function0<Unit> timeoutCallback;

    @Override
    protected int getLayoutID2() {
        return R.layout.spell_table_wait_pop;
    }

    public WaitLoadingPopup(Activity activity) {
        super(activity, false);
        Intrinsics.checkParameterIsNotNull(activity, "act");
    }

    /**
     * Static bridge used by the cancel click listener; it only forwards to the cancel callback.
     */
    public static final void handleCancel(WaitLoadingPopup waitLoadingPopup) {
        waitLoadingPopup.invokeCancelCallback();
    }

    @Override
    protected void initData() {}

    @Override
    protected void initViews() {
        super.initViews();
        ImageView imageView = (ImageView) getMRootView().findViewById(ViewIds.tv_cancel);
        // Fails with an exception if the layout has no tv_cancel.
        Intrinsics.checkExpressionValueIsNotNull(imageView, "mRootView.tv_cancel");
        final WaitLoadingPopup waitLoadingPopup = this;
        ClickUtils.INSTANCE.setClickListener(imageView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                handleCancel(waitLoadingPopup);
            }
        });
        ((WaitLoadingView) getMRootView().findViewById(ViewIds.view_progress)).setOnCountDownCall(new WaitLoadingView.CountDownCallback() {
            // Per-tick updates are ignored; only completion is handled.
            @Override
            public void onCountDown(int count) {
            }

            @Override
            public void onComplete() {
                ToastUtils.showShort(TBaseApplication.Companion.getContext().getString(R.string.str_people_busy));
                // The order is toast, then dismiss, then timeout callback, so the callback runs
                // with the popup already closed.
                WaitLoadingPopup.this.dismiss();
                Function0<Unit> timeoutCallback = WaitLoadingPopup.this.getTimeoutCallback();
                if (timeoutCallback != null) timeoutCallback.invoke();
            }
        });
        ((WaitLoadingView) getMRootView().findViewById(ViewIds.view_progress)).setVisibility(View.INVISIBLE);
        ((PAGView) getMRootView().findViewById(ViewIds.view_loading)).setVisibility(View.VISIBLE);
        ((PAGView) getMRootView().findViewById(ViewIds.view_loading)).setFile(PAGFile.Load(MainApplication.Companion.getContext().getAssets(), "loading.pag"));
        ((PAGView) getMRootView().findViewById(ViewIds.view_loading)).setRepeatCount(-1);
        ((PAGView) getMRootView().findViewById(ViewIds.view_loading)).play();
    }

    @Override
    protected void applySize() {
        super.applySize();
        // Set after super.applySize, so it replaces any dim amount chosen there.
        setDimAmount(1.0f);
    }

    /**
     * The callback is null-checked on each call, so it may be set or cleared at any time.
     */
    private final void invokeCancelCallback() {
        Function0<Unit> cancelCallback = this.cancelCallback;
        if (cancelCallback != null) {
            cancelCallback.invoke();
        }
    }

    public final Function0<Unit> getTimeoutCallback() {
        return this.timeoutCallback;
    }

    public final void setCancelCallback(Function0<Unit> cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public final void setTimeoutCallback(Function0<Unit> timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    /**
     * Switches from the PAG animation to the countdown view and starts it. The timeout handling
     * then comes from the handler set in initViews.
     */
    public final void showLoading() {
        ((WaitLoadingView) getMRootView().findViewById(ViewIds.view_progress)).setVisibility(View.VISIBLE);
        ((WaitLoadingView) getMRootView().findViewById(ViewIds.view_progress)).startCountDown();
        ((PAGView) getMRootView().findViewById(ViewIds.view_loading)).setVisibility(View.INVISIBLE);
    }
}
