/*
 * Shows a centered tip popup with a title and one button that closes it. The constructor makes the
 * button dismiss the popup. setContent fills both texts and then shows the popup, so the popup
 * only appears once setContent is called.
 */
package com.sellelin.destiny.view;

import android.app.Activity;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;

import kotlin.Unit;

/**
 * app通用提示弹窗
 */
public final class CommonTipPopup extends CallbackPopupWindow {
    public CommonTipPopup(Activity act) {
        super(act, false);
        bindDismissButton();
    }

    /**
     * Each tap on tv_button dismisses the popup and passes nothing back; the lambda returns Unit
     * because ClickUtils takes a Kotlin function.
     */
    private final void bindDismissButton() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView bLTextView = (BLTextView) getRootView().findViewById(ViewIds.tv_button);
        clickUtils.setClickListener(bLTextView, it -> {
            dismiss();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void applySize() {
        setDimAmount(0.4f);
        setWidth(-2);
        setHeight(-2);
    }

    /**
     * Both texts are set before showAtCenter, so the popup does not appear with the previous
     * content.
     */
    public final void setContent(String title, String button) {
        ((TextView) getRootView().findViewById(ViewIds.tv_title)).setText(title);
        ((BLTextView) getRootView().findViewById(ViewIds.tv_button)).setText(button);
        showAtCenter();
    }

    @Override
    protected int getLayoutID2() {
        return R.layout.pop_common_tip;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }
}
