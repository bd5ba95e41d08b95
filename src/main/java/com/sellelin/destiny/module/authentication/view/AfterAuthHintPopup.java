package com.sellelin.destiny.module.authentication.view;

import android.app.Activity;
import android.view.View;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AfterAuthHintPopup extends CallbackDialog {
    public AfterAuthHintPopup(Activity activity) {
        super(activity, false);
    }

    /**
     * Attaches the listener to tv_i_know through ClickUtils. initViews calls it after
     * super.initViews(), so the dialog's own view setup runs first.
     */
    public final void bindKnowButton() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        View view = getRootView().findViewById(R.id.tv_i_know);
        clickUtils.setClickListener(view, new KnowClickListener());
    }

    @Override
    protected void applySize() {
        // The dialog keeps the given -2 size values and uses the strongest dim amount, 1.0.
        setWidth(-2);
        setHeight(-2);
        setDimAmount(1.0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_after_auth_hint;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindKnowButton();
    }

    private final class KnowClickListener extends Lambda<Unit> implements Function1<View, Unit> {
        KnowClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        /**
         * Dismisses the dialog before finishing the activity it was created with.
         */
        public final void onClick(View view) {
            AfterAuthHintPopup.this.dismiss();
            AfterAuthHintPopup.this.getActivity().finish();
        }
    }
}
