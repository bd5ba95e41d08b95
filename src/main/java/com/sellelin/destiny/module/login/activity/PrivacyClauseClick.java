/*
 * Singleton click handler for the privacy-policy link: invoke forwards the tapped view to onClick,
 * which checks it is non-null and then opens the shared web-view screen on WebUrls.instance's
 * privacy URL with the fixed arguments 0, false, true.
 */
package com.sellelin.destiny.module.login.activity;

import android.view.View;

import app.config.WebUrls;

import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class PrivacyClauseClick extends Lambda<Unit> implements Function1<View, Unit> {
    public static final PrivacyClauseClick INSTANCE = new PrivacyClauseClick();

    PrivacyClauseClick() {
        super(1);
    }

    @Override
    public Unit invoke(View view) {
        onClick(view);
        return Unit.INSTANCE;
    }

    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        CommonWebViewActivity.Companion.launch(WebUrls.instance.getPrivacyUrl(), 0, false, true);
    }
}
