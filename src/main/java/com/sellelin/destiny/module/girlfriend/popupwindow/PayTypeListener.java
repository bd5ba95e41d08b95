/*
 * Callback that VipTipPop hands to a PayTypePopup. It receives the chosen pay type as a boxed
 * Integer, closes the popup, and submits a subscription for the captured VIP product through the
 * dialog's presenter. The popup, the product and the owning dialog are captured when the open
 * button is tapped.
 */
package com.sellelin.destiny.module.girlfriend.popupwindow;

import com.sellelin.destiny.module.web.presenter.PCommonWebView;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import kotlin.Unit;

final class PayTypeListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> {
    final /* synthetic */ com.sellelin.destiny.module.mine.view.PayTypePopup $chargePayTypePop;
    final /* synthetic */ com.sellelin.destiny.module.mine.bean.VipProductBO $productBO;
    final /* synthetic */ com.sellelin.destiny.module.girlfriend.popupwindow.VipTipPop this$0;
    
    PayTypeListener(com.sellelin.destiny.module.mine.view.PayTypePopup $chargePayTypePop, com.sellelin.destiny.module.girlfriend.popupwindow.VipTipPop this$0, com.sellelin.destiny.module.mine.bean.VipProductBO $productBO) {
        // Arity 1 matches Function1, which takes one Integer argument.
        super(1);
        this.$chargePayTypePop = $chargePayTypePop;
        this.this$0 = this$0;
        this.$productBO = $productBO;
    }
    
    @java.lang.Override()
    public kotlin.Unit invoke(java.lang.Integer p1) {
        // Unboxes the pay type; a null argument would throw here, before anything is dismissed.
        payWithType(((Number) p1).intValue());
        return Unit.INSTANCE;
    }
    
    public final void payWithType(int payType) {
        // Dismissing first means the popup closes even when no presenter remains to submit to.
        TBasePopupWindow popupWindow = $chargePayTypePop;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // getPresenter returns a PVip held in a PCommonWebView variable. It is null once VipTipPop
        // has been dismissed, and then no subscription is submitted.
        PCommonWebView presenter = this$0.getPresenter();
        if (presenter != null) {
            // Price and product ID come from the product captured at tap time; the last two
            // arguments are always empty strings.
            presenter.setSubscribeParams(payType, $productBO.getPrice(), $productBO.getProductID(), "", "");
        }
    }
}
