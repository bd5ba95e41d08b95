/*
 * Shows a VIP upsell dialog that lists purchasable VIP products, lets the user pick one and starts
 * payment for it. initData builds a ProductOptionAdapter with position 0 preset and wires row
 * clicks to toggleSelection. onShown creates a PVip presenter, attaches the dialog as its loading
 * view and fills the adapter with the fetched product list. The open button shows a PayTypePopup
 * for the selected product, whose PayTypeListener reaches the presenter through getPresenter.
 * dismiss drops the presenter, and loading indicators go to the host activity when it is a
 * BaseActivity.
 */
package com.sellelin.destiny.module.girlfriend.popupwindow;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.WebUrls;

import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.BaseCheckAdapter;
import com.sellelin.destiny.module.girlfriend.presenter.PVip;
import com.sellelin.destiny.module.mine.bean.VipInfoBean;
import com.sellelin.destiny.module.mine.bean.VipProductBO;
import com.sellelin.destiny.module.mine.view.PayTypePopup;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.module.web.presenter.PCommonWebView;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.common.TBaseActivity;

import kotlin.Unit;

/**
 * 开通VIP提示的弹窗
 */
public final class VipTipPop extends com.sellelin.destiny.base.CallbackDialog implements com.sellelin.destiny.module.web.presenter.PCommonWebView.ActivityHost {
    /**
     * Null until initData assigns it; every reader null-checks it.
     */
    @org.jetbrains.annotations.Nullable()
    private com.sellelin.destiny.base.BaseCheckAdapter<com.sellelin.destiny.module.mine.bean.VipProductBO> adapter;
    /**
     * Created anew in each onShown and nulled in dismiss, so it exists only between those two
     * calls.
     */
    private com.sellelin.destiny.module.girlfriend.presenter.PVip presenter;
    
    public VipTipPop(@org.jetbrains.annotations.NotNull()
    android.app.Activity act) {
        super(act, false);
    }
    
    @java.lang.Override()
    protected int getLayoutId() {
        return com.sellelin.destiny.R.layout.pop_vip_tip;
    }
    
    private final ProductOptionAdapter createAdapter() {
        return new ProductOptionAdapter();
    }
    
    /**
     * Ignores the adapter and view arguments and toggles the selection on the field's adapter at
     * the tapped position.
     */
    private final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter1, android.view.View view, int position) {
        BaseCheckAdapter<VipProductBO> checkAdapter = this.adapter;
        if (checkAdapter != null) {
            checkAdapter.toggleSelection(position);
        }
    }
    
    @java.lang.Override()
    protected void initViews() {
        setWidth(-2);
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView openVipView = (BLTextView) getRootView().findViewById(com.sellelin.destiny.R.id.tv_open_vip);
        clickUtils.setOnClick(openVipView, it -> {
            // Nothing happens when the dialog has no activity or no product is selected, because
            // the payment popup needs both.
            Activity activity = getActivity();
            if (activity == null) {
                return Unit.INSTANCE;
            }
            BaseCheckAdapter<VipProductBO> checkAdapter = adapter;
            VipProductBO productBO;
            if (checkAdapter == null) {
                productBO = null;
            } else {
                productBO = checkAdapter.getSelectedItem();
            }
            if (productBO == null) {
                return Unit.INSTANCE;
            }
            // A new popup is made on each tap and passed to its own listener, so the listener can
            // dismiss exactly this popup once a pay type is chosen.
            PayTypePopup chargePayTypePop = new PayTypePopup(activity);
            chargePayTypePop.setPayCallback(new PayTypeListener(chargePayTypePop, this, productBO));
            // The raw price is passed on, whereas ProductOptionAdapter divides it by 100 for
            // display.
            chargePayTypePop.showAmount(productBO.getPrice());
            return Unit.INSTANCE;
        });
        TextView privilegeView = (TextView) getRootView().findViewById(com.sellelin.destiny.R.id.tv_vip_privilege);
        clickUtils.setOnClick(privilegeView, it -> {
            // Opens the VIP privilege page in a web activity, then closes this dialog.
            CommonWebViewActivity.Companion.launch(WebUrls.INSTANCE.getVipPrivilegeUrl(), 0, true, false);
            dismiss();
            return Unit.INSTANCE;
        });
        ImageView closeView = (ImageView) getRootView().findViewById(com.sellelin.destiny.R.id.iv_close);
        clickUtils.setOnClick(closeView, it -> {
            dismiss();
            return Unit.INSTANCE;
        });
    }
    
    @java.lang.Override()
    public void onShown() {
        super.onShown();
        // Each showing replaces any earlier presenter with a fresh one and attaches this dialog to
        // it as the loading view.
        PVip vip = new PVip();
        this.presenter = vip;
        if (vip != null) {
            vip.attachLoadingView(this);
        }
        PVip vipPresenter = this.presenter;
        if (vipPresenter != null) {
            // When the VIP info arrives, it replaces the adapter's list with the product list; a
            // null bean sets a null list.
            vipPresenter.getVipInfo((VipInfoBean bean) -> {
                BaseAdapter listAdapter = adapter;
                if (listAdapter != null) {
                    listAdapter.setList(bean == null ? null : bean.getProductList());
                }
                return Unit.INSTANCE;
            });
        }
    }
    
    @java.lang.Override()
    public void hideLoading() {
        // Loading UI belongs to the host activity; when there is no activity, or it is not a
        // BaseActivity, the call does nothing.
        Activity activity = getActivity();
        TBaseActivity baseActivity;
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        if (baseActivity != null) {
            baseActivity.hideLoading();
        }
    }
    
    @java.lang.Override()
    public void showLoading(boolean cancel, @org.jetbrains.annotations.Nullable()
    java.lang.String content, boolean outside) {
        // Same delegation as hideLoading; cancel, content and outside are passed through
        // unchanged.
        Activity activity = getActivity();
        TBaseActivity baseActivity;
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        if (baseActivity != null) {
            baseActivity.showLoading(cancel, content, outside);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public android.app.Activity getHostActivity() {
        return getActivity();
    }
    
    @java.lang.Override()
    public void dismiss() {
        super.dismiss();
        // PVip is read as a PCommonWebView here. The loading view is cleared before the field is
        // nulled, so a PayTypeListener that fires later finds no presenter and submits nothing.
        PCommonWebView webPresenter = this.presenter;
        if (webPresenter != null) {
            webPresenter.clearLoadingView();
        }
        this.presenter = null;
    }
    
    @java.lang.Override()
    protected void initData() {
        // The adapter starts with no items. Position 0 is preset before any products exist, and
        // the list fetched in onShown fills it later.
        BaseCheckAdapter<VipProductBO> checkAdapter = createAdapter();
        this.adapter = checkAdapter;
        if (checkAdapter != null) {
            checkAdapter.setSelectedPosition(0);
        }
        ((RecyclerView) getRootView().findViewById(com.sellelin.destiny.R.id.rv_vip_option)).setAdapter(this.adapter);
        BaseCheckAdapter<VipProductBO> clickAdapter = this.adapter;
        if (clickAdapter != null) {
            clickAdapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        }
        BaseCheckAdapter<VipProductBO> selectAdapter = this.adapter;
        if (selectAdapter != null) {
            selectAdapter.toggleSelection(0);
        }
    }
    
    // Lets the pay type callback reach the presenter.
    PVip getPresenter() {
        // Null before onShown and after dismiss; PayTypeListener skips setSubscribeParams in that
        // case.
        return presenter;
    }
}
