/*
 * Click handler for the charge agreement link. Any click opens the alternate service URL from
 * WebUrls in CommonWebViewActivity, and the clicked view is ignored. ChargeActivity reuses the
 * single INSTANCE for its agreement text.
 */
package com.sellelin.destiny.module.mine.activity;

import android.view.View;

import app.config.WebUrls;

import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AgreementClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public static final AgreementClickListener INSTANCE = new AgreementClickListener();

    AgreementClickListener() {
        super(1);
    }

    @Override
    public Unit invoke(View p1) {
        onClick(p1);
        return Unit.INSTANCE;
    }

    public final void onClick(View view) {
        CommonWebViewActivity.Companion.launch(WebUrls.INSTANCE.getServiceUrlAlt(), 0, false, true);
    }
}
