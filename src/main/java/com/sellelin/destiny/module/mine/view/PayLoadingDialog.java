package com.sellelin.destiny.module.mine.view;

import android.content.Context;

import app.dialog.LoadingDialog;

/**
 * The loading dialog of a payment under way (PCommonWebView dismisses it when the pay result
 * comes back).
 */
public final class PayLoadingDialog extends LoadingDialog {
    public PayLoadingDialog(Context context) {
        super(context);
    }
}
