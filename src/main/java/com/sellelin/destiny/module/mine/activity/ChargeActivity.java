/*
 * Coin recharge screen. The presenter loads the charge info when the screen opens and again after
 * each successful charge. showCoinList then fills the balance and the product list, selects the
 * first product and reveals the agreement and pay views. Tapping pay needs the agreement box
 * checked and a selected product, and then hands the product id and charge scene to the billing
 * wrapper. Cancel and fail events arrive on the bus; depending on the alert type in the cached
 * charge data, they open one of two failure popups, whose answers go back to the presenter.
 */
package com.sellelin.destiny.module.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.resources.ViewIds;
import app.config.WebUrls;
import app.helper.ChargeCache;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.adapter.ChargeAdapter;
import com.sellelin.destiny.module.mine.bean.ChargeBean;
import com.sellelin.destiny.module.mine.bean.ChargeItemBO;
import com.sellelin.destiny.module.mine.bean.RechargeFailedInfo;
import com.sellelin.destiny.module.mine.presenter.ChargePresenter;
import com.sellelin.destiny.module.mine.presenter.ChargeView;
import com.sellelin.destiny.module.mine.utils.BillingClientWrapper;
import com.sellelin.destiny.module.mine.view.PayTypePopup;
import com.sellelin.destiny.module.mine.view.PurchaseFailPopup;
import com.sellelin.destiny.module.mine.view.RechargeFailPopup;
import com.sellelin.destiny.utils.MainThread;
import com.noober.background.view.BLCheckBox;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChargeActivity extends BaseActivity<ChargePresenter> implements ChargeView {
    public static final Companion Companion = new Companion(null);
    public static final Companion companion = Companion;

    /**
     * Built on the first getAdapter call through the shared AdapterFactory, so one adapter serves
     * the activity for its whole life.
     */
    private final Lazy adapter = LazyKt.lazy(AdapterFactory.INSTANCE);

    static {
        // The page URL is built here but never stored.
        Intrinsics.stringPlus(WebUrls.INSTANCE.getBaseUrl(), "/FateRestaurant/index.html");
    }

    /**
     * Pay type popup, created by DialogFactory for this activity the first time it is accessed.
     */
    private final Lazy dialog;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Kotlin default-argument bridge: bit 1 of i replaces context with null and bit 2 replaces
         * str with "". For example, i = 3 calls start(null, ""), which then launches from the
         * application context. obj is not read.
         */
        public static void start$default(Companion companion, Context context, String str, int i, Object obj) {
            if ((i & 1) != 0) {
                context = null;
            }
            if ((i & 2) != 0) {
                str = "";
            }
            companion.start(context, str);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context falls back to the application instance. FLAG_ACTIVITY_NEW_TASK is added
         * because Android requires it when an activity is started from a non-activity context. str
         * travels as KEY_CHARGE_SCENE, which createPresenter and pay read back.
         */
        public final void start(Context context, String str) {
            if (context == null) {
                context = MainApplication.Companion.getInstance();
            }
            Intent intent = new Intent(context, ChargeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_CHARGE_SCENE", str);
            Unit unit = Unit.INSTANCE;
            context.startActivity(intent);
        }
    }

    public ChargeActivity() {
        this.dialog = LazyKt.lazy(new DialogFactory());
    }

    @Override
    protected int getLayoutId() {
        return com.sellelin.destiny.R.layout.activity_charge;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts into event bus registration; the @BusUtils.Bus handlers below are reached only
        // through the bus.
        return true;
    }

    final class BackClickListener extends Lambda<Unit> implements Function1<View, Unit> {

        BackClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            ChargeActivity.this.finish();
        }
    }

    final class RecordDetailsClickListener extends Lambda<Unit> implements Function1<View, Unit> {

        RecordDetailsClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            RecordDetailsActivity.Companion.start(ChargeActivity.this);
        }
    }

    final class PayClickListener extends Lambda<Unit> implements Function1<View, Unit> {

        PayClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            // Always passes the pay button, whatever view was clicked, on to pay and from there to
            // the billing wrapper.
            ChargeActivity chargeActivity = ChargeActivity.this;
            BLTextView bLTextView = (BLTextView) chargeActivity.findViewById(ViewIds.tv_pay);
            chargeActivity.pay(bLTextView);
        }
    }

    final class OtherMoneyClickListener extends Lambda<Unit> implements Function1<View, Unit> {

        OtherMoneyClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            OtherMoneyChargeActivity.companion.start(ChargeActivity.this);
        }
    }

    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(imageView, new BackClickListener());
        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        TextView textView = (TextView) findViewById(ViewIds.record_details);
        clickUtils2.setClickListener(textView, new RecordDetailsClickListener());
        ClickUtils clickUtils3 = ClickUtils.INSTANCE;
        BLTextView bLTextView = (BLTextView) findViewById(ViewIds.tv_pay);
        clickUtils3.setClickListener(bLTextView, new PayClickListener());
        ClickUtils clickUtils4 = ClickUtils.INSTANCE;
        TextView textView2 = (TextView) findViewById(ViewIds.tv_agreement);
        // Shared listener with no state, reused from its INSTANCE.
        clickUtils4.setClickListener(textView2, AgreementClickListener.INSTANCE);
        ClickUtils clickUtils5 = ClickUtils.INSTANCE;
        TextView textView3 = (TextView) findViewById(ViewIds.tv_other_money);
        clickUtils5.setClickListener(textView3, new OtherMoneyClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        ChargePresenter presenter = getPresenter();
        if (presenter != null) {
            // Nothing is requested if there is no presenter.
            presenter.getChargeInfo(0);
        }
    }

    @Override
    public Activity getActivity() {
        // getSelf only returns this, so the result is always this activity.
        getSelf();
        return this;
    }

    @Override
    public void chargeSuccess(int i) {
        // Posted to the main thread so the view update runs there, whatever thread calls this. It
        // starts a reload of the charge info and shows i as the balance until the reload's
        // showCoinList overwrites it.
        MainThread.post(() -> {
            ChargePresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.getChargeInfo(0);
            }
            ((TextView) findViewById(ViewIds.tv_rose_num)).setText(String.valueOf(i));
        });
    }

    @Override
    public void hideLoading4() {
        ((TextView) findViewById(ViewIds.tv_agreement)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.tv_tips)).setVisibility(View.VISIBLE);
        ((BLCheckBox) findViewById(ViewIds.cb_agreement)).setVisibility(View.VISIBLE);
        ((BLTextView) findViewById(ViewIds.tv_pay)).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Purchase history is refreshed only when obtain returns a wrapper; the list is set up
        // either way.
        BillingClientWrapper wrapper = BillingClientWrapper.Companion.obtain();
        if (wrapper != null) {
            wrapper.refreshPurchaseHistory();
        }
        initRecyclerView();
    }

    /**
     * Chooses a popup by the cached alert type. A value of 1 shows PurchaseFailPopup, and 2 builds
     * a RechargeFailPopup whose answers reach CancelPayCallback. Any other value, a missing charge
     * bean or missing failure info shows nothing.
     */
    @BusUtils.Bus(tag = "EVENT_GOOGLE_PLAY_CANCEL")
    public final void onPayCancel() {
        Integer alertType;
        RechargeFailedInfo failedInfo;
        ChargeBean chargeBean = ChargeCache.INSTANCE.getChargeBean();
        Integer num = null;
        if (chargeBean == null || (failedInfo = chargeBean.getRechargeFailedInfo()) == null) {
            alertType = null;
        } else {
            alertType = failedInfo.getAlertType();
        }
        // Any value other than 1, null included, falls through to a second read that checks for 2.
        if (alertType == null || alertType.intValue() != 1) {
            ChargeBean chargeBean2 = ChargeCache.INSTANCE.getChargeBean();
            if (chargeBean2 != null) {
                RechargeFailedInfo rechargeFailedInfo = chargeBean2.getRechargeFailedInfo();
                if (rechargeFailedInfo != null) {
                    num = rechargeFailedInfo.getAlertType();
                }
                if (num != null && num.intValue() == 2) {
                    new RechargeFailPopup(this, new CancelPayCallback()).dismissPopup();
                    return;
                }
                return;
            }
            return;
        }
        new PurchaseFailPopup(this).refresh();
    }

    final class CancelPayCallback extends Lambda<Unit> implements Function1<HashMap<String, Object>, Unit> {

        CancelPayCallback() {
            super(1);
        }

        @Override
        public Unit invoke(HashMap<String, Object> hashMap) {
            onResult(hashMap);
            return Unit.INSTANCE;
        }

        /**
         * Forwards the popup's answers to the presenter's chargeFailQuestion; nothing happens
         * without a presenter.
         */
        public final void onResult(HashMap<String, Object> hashMap) {
            ChargePresenter presenter = ChargeActivity.this.getPresenter();
            if (presenter != null) {
                presenter.chargeFailQuestion(hashMap);
            }
        }
    }

    /**
     * Makes the same alert-type choice as onPayCancel, but for the fail event, with
     * FailPayCallback collecting the answers.
     */
    @BusUtils.Bus(tag = "EVENT_GOOGLE_PLAY_FAIL")
    public final void onPayFail() {
        Integer alertType;
        RechargeFailedInfo failedInfo;
        ChargeBean chargeBean = ChargeCache.INSTANCE.getChargeBean();
        Integer num = null;
        if (chargeBean == null || (failedInfo = chargeBean.getRechargeFailedInfo()) == null) {
            alertType = null;
        } else {
            alertType = failedInfo.getAlertType();
        }
        if (alertType == null || alertType.intValue() != 1) {
            ChargeBean chargeBean2 = ChargeCache.INSTANCE.getChargeBean();
            if (chargeBean2 != null) {
                RechargeFailedInfo rechargeFailedInfo = chargeBean2.getRechargeFailedInfo();
                if (rechargeFailedInfo != null) {
                    num = rechargeFailedInfo.getAlertType();
                }
                if (num != null && num.intValue() == 2) {
                    new RechargeFailPopup(this, new FailPayCallback()).dismissPopup();
                    return;
                }
                return;
            }
            return;
        }
        new PurchaseFailPopup(this).refresh();
    }

    final class FailPayCallback extends Lambda<Unit> implements Function1<HashMap<String, Object>, Unit> {

        FailPayCallback() {
            super(1);
        }

        @Override
        public Unit invoke(HashMap<String, Object> hashMap) {
            onResult(hashMap);
            return Unit.INSTANCE;
        }

        /**
         * Sends the fail popup's answers to chargeFailQuestion, just as CancelPayCallback does for
         * cancel.
         */
        public final void onResult(HashMap<String, Object> hashMap) {
            ChargePresenter presenter = ChargeActivity.this.getPresenter();
            if (presenter != null) {
                presenter.chargeFailQuestion(hashMap);
            }
        }
    }

    @Override
    public void showCoinList(ChargeBean chargeBean) {
        // A null bean changes nothing: the balance, the list and the agreement views all stay as
        // they were.
        if (chargeBean != null) {
            ((TextView) findViewById(ViewIds.tv_rose_num)).setText(String.valueOf(chargeBean.getWalletCoinCountRemain()));
            getAdapter().setList(chargeBean.getProductList());
            // Moves the selection back to the first product after every load, including the reload
            // that follows a charge.
            selectProduct(0);
            scheduleShowAgreement();
        }
    }

    @Override
    protected ChargePresenter createPresenter() {
        ChargePresenter chargePresenter = new ChargePresenter();
        // The scene extra may be null here; pay later uses "" in place of null.
        chargePresenter.setChargeScene(getIntent().getStringExtra("KEY_CHARGE_SCENE"));
        return chargePresenter;
    }

    private final ChargeAdapter getAdapter() {
        return (ChargeAdapter) this.adapter.getValue();
    }

    private final void initRecyclerView() {
        SimpleItemAnimator simpleItemAnimator;
        RecyclerView.ItemAnimator itemAnimator = ((RecyclerView) findViewById(ViewIds.rv_money)).getItemAnimator();
        // DefaultItemAnimator is a SimpleItemAnimator, and turning off its change animations stops
        // the crossfade when a selection change rebinds an item. Other animator types are left as
        // they are.
        if (itemAnimator instanceof DefaultItemAnimator) {
            simpleItemAnimator = (DefaultItemAnimator) itemAnimator;
        } else {
            simpleItemAnimator = null;
        }
        if (simpleItemAnimator != null) {
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rv_money);
        recyclerView.setAdapter(getAdapter());
        // An item tap only moves the selection; paying still needs the pay button.
        getAdapter().setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private final void selectProduct(int i) {
        getAdapter().selectPosition(i);
    }

    // Shows the agreement and pay views after a short delay.
    private final void scheduleShowAgreement() {
        // Runs on the main thread 200 ms after the list has been set.
        MainThread.postDelayed(() -> {
            ((TextView) findViewById(ViewIds.tv_agreement)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_tips)).setVisibility(View.VISIBLE);
            ((BLCheckBox) findViewById(ViewIds.cb_agreement)).setVisibility(View.VISIBLE);
            ((BLTextView) findViewById(ViewIds.tv_pay)).setVisibility(View.VISIBLE);
        }, 200L);
    }

    final class DialogFactory extends Lambda<PayTypePopup> implements Function0<PayTypePopup> {

        DialogFactory() {
            super(0);
        }

        @Override
        public final PayTypePopup invoke() {
            return new PayTypePopup(ChargeActivity.this);
        }
    }

    private final void pay(View view) {
        // The guards run in order: an unchecked agreement box shows a toast, a missing selected
        // product returns silently, and a missing billing wrapper does nothing.
        if (!((BLCheckBox) findViewById(ViewIds.cb_agreement)).isChecked()) {
            ToastUtils.showShort(MainApplication.Companion.getInstance().getString(com.sellelin.destiny.R.string.str_agree_charge_protocol_tips));
            return;
        }
        ChargeItemBO selectedItem = getAdapter().getSelectedItem();
        if (selectedItem == null) {
            return;
        }
        BillingClientWrapper wrapper = BillingClientWrapper.Companion.obtain();
        if (wrapper != null) {
            String productId = selectedItem.getProductId();
            // The scene becomes "" when the launch passed none.
            String stringExtra = getIntent().getStringExtra("KEY_CHARGE_SCENE");
            if (stringExtra == null) {
                stringExtra = "";
            }
            // view is always the pay button, as passed by PayClickListener.
            wrapper.purchaseProduct(productId, stringExtra, view);
        }
    }

    private final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Only the position is used; the adapter and the view are ignored.
        selectProduct(position);
    }

    public ChargeActivity getSelf() {
        return this;
    }
}
