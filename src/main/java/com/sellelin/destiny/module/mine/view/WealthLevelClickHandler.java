/*
 * A shared click action for the wealth level badge. It ignores the clicked view and opens
 * CommonWebViewActivity on the wealth page URL, with user parameters appended and then the
 * character 1 added to the end.
 */
package com.sellelin.destiny.module.mine.view;

import android.view.View;

import app.config.WebUrls;

import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class WealthLevelClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public static final WealthLevelClickHandler INSTANCE = new WealthLevelClickHandler();

    private WealthLevelClickHandler() {
        // The 1 passed to Lambda is the function's arity, matching the single View parameter of
        // Function1.
        super(1);
    }

    public final void onWealthLevelClick(@NotNull View it) {
        CommonWebViewActivity.Companion companion = CommonWebViewActivity.Companion;
        WebUrls webUrls = WebUrls.instance;
        companion.launch(webUrls.appendUserParams(webUrls.getWealthUrl()) + "1", 0, true, true);
    }

    @Override
    public Unit invoke(View it) {
        onWealthLevelClick(it);
        return Unit.INSTANCE;
    }
}
