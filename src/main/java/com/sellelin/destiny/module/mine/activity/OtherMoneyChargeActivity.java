/*
 * Charge screen with a list of products and two pay-way toggles. initData asks the presenter for
 * charge info with the argument 2, and showCoinList fills the adapter and selects the first item.
 * Tapping an item highlights it and sends the item and a pay type to the presenter. The pay type
 * is 1 when view_pay_way_wechat is selected and 2 otherwise. The two toggle click handlers always
 * flip both toggles together, so the toggles stay in opposite states once they start that way.
 */
package com.sellelin.destiny.module.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.resources.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.mine.adapter.ChargeOtherMoneyAdapter;
import com.sellelin.destiny.module.mine.bean.ChargeBean;
import com.sellelin.destiny.module.mine.presenter.ChargePresenter;
import com.sellelin.destiny.module.mine.presenter.ChargeView;
import com.sellelin.destiny.module.mine.view.ChargeChoosePayWayView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OtherMoneyChargeActivity extends BaseActivity<ChargePresenter> implements ChargeView {
    public static final OtherMoneyChargeCompanion companion = new OtherMoneyChargeCompanion(null);
    /**
     * Built on the first call to getAdapter, using the shared factory.
     */
    private final Lazy adapter$delegate = LazyKt.lazy(ChargeOtherMoneyAdapterFactory.INSTANCE);

    public static final class OtherMoneyChargeCompanion {
        private OtherMoneyChargeCompanion() {
        }

        public OtherMoneyChargeCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, OtherMoneyChargeActivity.class));
        }
    }

    /**
     * The selection state lives in the adapter; this method only passes the position on.
     */
    private final void selectItem(int i) {
        getAdapter().selectPosition(i);
    }

    private final ChargeOtherMoneyAdapter getAdapter() {
        return (ChargeOtherMoneyAdapter) this.adapter$delegate.getValue();
    }

    private final void initRecyclerView() {
        // Turns change animations off so rows redrawn after a selection change update in place
        // instead of cross-fading. Any animator that is not a DefaultItemAnimator is left alone.
        RecyclerView.ItemAnimator itemAnimator = ((RecyclerView) findViewById(ViewIds.rv_money)).getItemAnimator();
        SimpleItemAnimator animator = null;
        if (itemAnimator instanceof DefaultItemAnimator) {
            animator = (DefaultItemAnimator) itemAnimator;
        }
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        ((RecyclerView) findViewById(ViewIds.rv_money)).setAdapter(getAdapter());
        getAdapter().setOnItemClickListener((baseQuickAdapter, view, i) -> onChargeItemClick(this, baseQuickAdapter, view, i));
    }

    private static final void onChargeItemClick(OtherMoneyChargeActivity otherMoneyChargeActivity, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        otherMoneyChargeActivity.selectItem(i);
        ChargePresenter chargePresenter = otherMoneyChargeActivity.getPresenter();
        if (chargePresenter != null) {
            // The pay type is read from the wechat toggle at click time. Switching the pay way
            // afterwards sends nothing new until another item is tapped.
            chargePresenter.selectChargeItem(((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_wechat)).isSelect() ? 1 : 2, otherMoneyChargeActivity.getAdapter().getItem(i));
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void afterInit() {
        // Runs the base class's afterInit before adding the toggle listeners.
        super.afterInit();
        ((ChargeChoosePayWayView) findViewById(ViewIds.view_pay_way_wechat)).setOnClickListener(view -> onWechatPayClick(this, view));
        ((ChargeChoosePayWayView) findViewById(ViewIds.view_pay_way_zfb)).setOnClickListener(view -> onZfbPayClick(this, view));
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected ChargePresenter createPresenter() {
        return new ChargePresenter();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_other_money_charge;
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initData() {
        ChargePresenter chargePresenter = getPresenter();
        if (chargePresenter != null) {
            chargePresenter.getChargeInfo(2);
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initView() {
        initRecyclerView();
    }

    @Override // com.sellelin.destiny.module.mine.presenter.ChargeView
    public void hideLoading4() {
        // Passes the call on to the interface's default implementation.
        ChargeView.ChargeViewDefaults.hideLoading4(this);
    }

    @Override // com.sellelin.destiny.module.mine.presenter.ChargeView
    public Activity getActivity() {
        // Lets the presenter reach this screen as an Activity.
        return this;
    }

    @Override // com.sellelin.destiny.module.mine.presenter.ChargeView
    public void showCoinList(ChargeBean chargeBean) {
        // A null response leaves the list unchanged. Otherwise the list is replaced and position 0
        // is highlighted, without telling the presenter as a tap would.
        if (chargeBean != null) {
            getAdapter().setList(chargeBean.getProductList());
            selectItem(0);
        }
    }

    @Override // com.sellelin.destiny.module.mine.presenter.ChargeView
    public void chargeSuccess(int i) {
    }

    /**
     * Acts only when this toggle is off. Flipping both toggles then turns this one on and the
     * other off; for example, wechat off and zfb on becomes wechat on and zfb off. Tapping the
     * toggle that is already selected does nothing, so the selection can't be cleared.
     */
    private static final void onWechatPayClick(OtherMoneyChargeActivity otherMoneyChargeActivity, View view) {
        if (!((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_wechat)).isSelect()) {
            ((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_wechat)).setSelect(!((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_wechat)).isSelect());
            ((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_zfb)).setSelect(!((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_zfb)).isSelect());
        }
    }

    /**
     * Mirrors onWechatPayClick, but checks view_pay_way_zfb instead: both toggles flip only when
     * the zfb toggle is off.
     */
    private static final void onZfbPayClick(OtherMoneyChargeActivity otherMoneyChargeActivity, View view) {
        if (!((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_zfb)).isSelect()) {
            ((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_wechat)).setSelect(!((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_wechat)).isSelect());
            ((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_zfb)).setSelect(!((ChargeChoosePayWayView) otherMoneyChargeActivity.findViewById(ViewIds.view_pay_way_zfb)).isSelect());
        }
    }
}
