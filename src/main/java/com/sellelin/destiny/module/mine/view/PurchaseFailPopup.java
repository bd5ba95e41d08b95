/*
 * Shows a centred popup with a close icon that dismisses it and a submit button that opens
 * CustomerActivity before dismissing. Listeners are bound in the constructor, so the root view
 * must already exist when the base constructor returns. refresh only shows the popup again and
 * rebinds nothing.
 */
package com.sellelin.destiny.module.mine.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.module.mine.activity.CustomerActivity;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class PurchaseFailPopup extends CallbackPopupWindow {

    public PurchaseFailPopup(Activity act) {
        super(act, false);
        bindListeners();
    }

    private final void bindListeners() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) getMRootView().findViewById(ViewIds.iv_close);
        clickUtils.setClickListener(imageView, new CloseClick());
        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        BLTextView bLTextView = (BLTextView) getMRootView().findViewById(ViewIds.tv_submit);
        clickUtils2.setClickListener(bLTextView, new SubmitClick());
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void applySize() {
        super.applySize();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setDimAmount(0.4f);
    }

    public final void refresh() {
        showAtCenter();
    }

    /**
     * Left empty because click handling is wired in bindListeners from the constructor.
     */
    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initViews() {
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected int getLayoutId() {
        return R.layout.pop_purchases_fail_first;
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initData() {
    }

    @Metadata
    final class CloseClick extends Lambda implements Function1 {
        CloseClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            onClick((View) o);
            return Unit.INSTANCE;
        }

        /**
         * Closes only; no callback or result is reported.
         */
        public final void onClick(View view) {
            PurchaseFailPopup.this.dismiss();
        }
    }

    @Metadata
    final class SubmitClick extends Lambda implements Function1 {
        SubmitClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            onClick((View) o);
            return Unit.INSTANCE;
        }

        /**
         * Starts CustomerActivity from the popup's activity first, then dismisses, so the popup is
         * gone when the user comes back.
         */
        public final void onClick(View view) {
            CustomerActivity.Companion.start(PurchaseFailPopup.this.getActivity());
            PurchaseFailPopup.this.dismiss();
        }
    }
}
