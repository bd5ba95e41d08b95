/*
 * Bottom popup where the user picks a number and confirms it. setNumber seeds the value and the
 * NumberView, then shows the popup. NumberView changes overwrite currentNumber, and tapping
 * tv_complete dismisses the popup and passes currentNumber to the callback given at construction.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.app.Activity;
import android.view.View;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class DiceSetPopup extends CallbackDialog {
    /**
     * The value handed to the callback on confirm. It starts at 5 until setNumber or a NumberView
     * change replaces it.
     */
    private int currentNumber;
    private Function1<? super Integer, Unit> numberCallback;

    @Override
    protected int getLayoutID2() {
        return R.layout.dice_set_popupwindow;
    }

    public DiceSetPopup(Activity activity, Function1<? super Integer, Unit> onNumAction) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "mAct");
        Intrinsics.checkParameterIsNotNull(onNumAction, "onNumAction");
        this.numberCallback = onNumAction;
        this.currentNumber = 5;
    }

    public static final int getCurrentNumber(DiceSetPopup diceSetPopup) {
        return diceSetPopup.currentNumber;
    }

    private static final void updateNumber(DiceSetPopup diceSetPopup, int number) {
        Intrinsics.checkParameterIsNotNull(diceSetPopup, "this$0");
        // There is no range check here; whatever the NumberView reports is stored as is.
        diceSetPopup.currentNumber = number;
    }

    @Override
    protected void initData() {}

    @Override
    protected void initViews() {
        super.initViews();
        final NumberView numberView = (NumberView) getMRootView().findViewById(ViewIds.num_view);
        if (numberView != null) {
            numberView.setOnValueChangeListener(value -> DiceSetPopup.updateNumber(DiceSetPopup.this, value));
        }
        BLTextView completeView = (BLTextView) getMRootView().findViewById(ViewIds.tv_complete);
        if (completeView != null) {
            final DiceSetPopup diceSetPopup = this;
            ClickUtils.INSTANCE.setClickListener(completeView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "it");
                    // Dismiss runs before the callback, so the popup is already closing when the
                    // callback gets the last stored value. That is the value passed to setNumber
                    // if the user never changed the NumberView.
                    diceSetPopup.dismiss();
                    diceSetPopup.getNumberCallback().invoke(getCurrentNumber(diceSetPopup));
                }
            });
        }
    }

    @Override
    protected void applySize() {
        setClippingEnabled(false);
        setDimAmount(1.0f);
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT: full width, and the height
        // of the content.
        setWidth(-1);
        setHeight(-2);
    }

    public final Function1<Integer, Unit> getNumberCallback() {
        return (Function1<Integer, Unit>) this.numberCallback;
    }

    /**
     * The value and the NumberView default are set before showAtBottom, so the popup opens showing
     * i. If num_view is missing, i is still stored.
     */
    public final void setNumber(int i) {
        this.currentNumber = i;
        NumberView numberView = (NumberView) getMRootView().findViewById(ViewIds.num_view);
        if (numberView != null) {
            numberView.setDefaultValue(i);
        }
        setAnimationStyle(R.style.pop_bottom_in_out);
        showAtBottom();
    }
}
