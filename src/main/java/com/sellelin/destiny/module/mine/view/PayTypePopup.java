/*
 * Full-screen dimmed popup for picking one of two payment types and confirming an amount. initData
 * selects type 1, the two option taps switch payType through selectPayType, and the pay button
 * reports the current payType to payCallback. Taps on the dim root or the close icon dismiss it,
 * while the content area consumes its own taps. showAmount fills in the amount and then shows the
 * popup centred.
 */
package com.sellelin.destiny.module.mine.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.helper.ConfigHelper;

import com.sellelin.destiny.helper.bean.ConfigInfoBean;
import com.noober.background.view.BLConstraintLayout;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.DimmedPopupWindow;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class PayTypePopup extends DimmedPopupWindow {
    /**
     * Starts at 0, which lets the first selectPayType(1) in initData pass the equality check;
     * afterwards it is only ever 1 or 2.
     */
    private int payType;
    private Function1<? super Integer, Unit> payCallback;

    public PayTypePopup(Activity activity) {
        super(activity, true);
        Intrinsics.checkNotNullParameter(activity, "act");
    }

    /**
     * Static accessor the pay listener uses to read payType.
     */
    public static final int getPayType(PayTypePopup payTypePopup) {
        return payTypePopup.payType;
    }

    // 1：微信，其他：支付宝
    private final void selectPayType(int type) {
        // Re-selecting the current type is a no-op, so the selected states are only rewritten on a
        // real change.
        if (this.payType == type) {
            return;
        }
        this.payType = type;
        // Exactly one of the two labels is selected after each change, and their selected state
        // drives how they look.
        if (type == 1) {
            ((TextView) getMRootView().findViewById(ViewIds.tv_weChat)).setSelected(true);
            ((TextView) getMRootView().findViewById(ViewIds.tv_aliPay)).setSelected(false);
        } else {
            ((TextView) getMRootView().findViewById(ViewIds.tv_weChat)).setSelected(false);
            ((TextView) getMRootView().findViewById(ViewIds.tv_aliPay)).setSelected(true);
        }
    }

    private static final void onCloseClick(PayTypePopup payTypePopup, View view) {
        Intrinsics.checkNotNullParameter(payTypePopup, "this$0");
        payTypePopup.dismiss();
    }

    private static final void onWeChatClick(PayTypePopup payTypePopup, View view) {
        Intrinsics.checkNotNullParameter(payTypePopup, "this$0");
        payTypePopup.selectPayType(1);
    }

    private static final void onAliPayClick(PayTypePopup payTypePopup, View view) {
        Intrinsics.checkNotNullParameter(payTypePopup, "this$0");
        payTypePopup.selectPayType(2);
    }

    @Override
    protected void initViews() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        // Root taps close the popup; the content layout gets a do-nothing listener so taps on it
        // are consumed instead of reaching this one.
        clickUtils.setClickListener(getMRootView(), new Function1<View, Unit>() {

            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "it");
                PayTypePopup.this.dismiss();
                return Unit.INSTANCE;
            }
        });
        BLConstraintLayout rootView = (BLConstraintLayout) getMRootView().findViewById(ViewIds.bl_content);
        Intrinsics.checkNotNullExpressionValue(rootView, "mRootView.bl_content");
        clickUtils.setClickListener(rootView, ConsumeClickAction.INSTANCE);
        ((ImageView) getMRootView().findViewById(ViewIds.iv_close)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PayTypePopup.onCloseClick(PayTypePopup.this, view);
            }
        });
        ((TextView) getMRootView().findViewById(ViewIds.tv_weChat)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PayTypePopup.onWeChatClick(PayTypePopup.this, view);
            }
        });
        ((TextView) getMRootView().findViewById(ViewIds.tv_aliPay)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PayTypePopup.onAliPayClick(PayTypePopup.this, view);
            }
        });
        
        TextView tvPay = (TextView) getMRootView().findViewById(ViewIds.tv_pay);
        Intrinsics.checkNotNullExpressionValue(tvPay, "mRootView.tv_pay");
        clickUtils.setClickListener(tvPay, new Function1<View, Unit>() {

            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "it");
                // The popup is not dismissed here; with no callback set the tap does nothing.
                Function1<Integer, Unit> payCallback = getPayCallback();
                if (payCallback != null) {
                    payCallback.invoke(Integer.valueOf(getPayType(PayTypePopup.this)));
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void applySize() {
        // -1 is MATCH_PARENT for both sides, so the popup and its dim cover the whole window; dim
        // amount 1.0 is the maximum.
        setHeight(-1);
        setWidth(-1);
        setDimAmount(1.0f);
    }

    public final Function1<Integer, Unit> getPayCallback() {
        return (Function1<Integer, Unit>) this.payCallback;
    }

    @Override
    protected void initData() {
        // Selecting type 1 first means a pay tap without any choice reports 1.
        selectPayType(1);
    }

    public final void setPayCallback(Function1<? super Integer, Unit> payCallback) {
        this.payCallback = payCallback;
    }

    public final void showAmount(int amount) {
        ConfigInfoBean info = ConfigHelper.INSTANCE.getConfigInfo();
        String str = "";
        if (info != null) {
            String currencyUnit = info.getCurrencyUnit();
            if (currencyUnit != null) {
                str = currencyUnit;
            }
        }
        ((TextView) getMRootView().findViewById(ViewIds.tv_money)).setText(str + " " + amount / 100);
        showAtCenter();
    }

    @Override
    protected int getLayoutId() {
        return com.sellelin.destiny.R.layout.pop_charge_pay_type;
    }
}
