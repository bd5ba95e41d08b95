/*
 * Shows a non-cancellable loading dialog whose text comes from the constructor and is shown in
 * tv_loading_content.
 */
package com.sellelin.destiny.module.authentication.view;

import android.app.Activity;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.noober.background.view.BLTextView;

public final class LoadingPopup extends CallbackDialog {
    private final String content;

    public LoadingPopup(Activity activity, String content) {
        super(activity, false);
        this.content = content;
        // Runs only after content is assigned; called earlier, it would set null text.
        bindContent();
    }

    private final void bindContent() {
        ((BLTextView) getRootView().findViewById(ViewIds.tv_loading_content)).setText(this.content);
    }

    @Override
    protected void applySize() {
        setDimAmount(1.0f);
        setWidth(-2);
        setHeight(-2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_popupwindow;
    }

    @Override
    protected void initData() {
    }
}
