/*
 * Dialog saying the user has too few roses, shown over a full dim with a single button that
 * dismisses it. setRoseTip fills the message with a count.
 */
package com.sellelin.destiny.module.mine.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class RoseNotEnoughPopup extends CallbackDialog {


    public RoseNotEnoughPopup(Activity act) {
        super(act,false);
    }

    /**
     * Calls the base view setup first, then attaches the dismiss handler to tv_know.
     */
    @Override
    protected void initViews() {
        super.initViews();
        bindKnowButton();
    }

    @Override
    protected void applySize() {
        super.applySize();
        setDimAmount(1.0f);
    }

    public final void bindKnowButton() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        View findViewById = getMRootView().findViewById(R.id.tv_know);
        clickUtils.setClickListener(findViewById, new KnowClick());
    }

    @Override
    protected void initData() {
    }

    /**
     * Formats str_rose_not_enough with the count passed as a string argument, so 30 fills the
     * placeholder as "30". Each call looks up tv_tip again and replaces any earlier text.
     */
    public final void setRoseTip(int roseCount) {
        TextView textView = (TextView) getMRootView().findViewById(R.id.tv_tip);
        textView.setText(MainApplication.Companion.getInstance().getString(R.string.str_rose_not_enough, new Object[]{String.valueOf(roseCount)}));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_rose_not_enough;
    }

    @Metadata
    final class KnowClick extends Lambda implements Function1 {
        KnowClick() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        /**
         * Only dismisses; nothing is reported back.
         */
        public final void onClick(View it) {
            dismiss();
        }
    }
}
