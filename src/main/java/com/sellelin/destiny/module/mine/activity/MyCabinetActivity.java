/*
 * Screen that lists wines to buy and shows the user's beer count above the list. initData asks the
 * presenter for cabinet info, and showCabinet uses the answer to set the count and fill the list.
 * Tapping an item's submit button stores that wine in selectedWine and opens the pay-type popup.
 * The chosen pay type, the wine and the current friend room id then go to the presenter.
 * onBuySuccess later updates the count, shows a toast and reports the purchase, using selectedWine
 * and the launch type.
 */
package com.sellelin.destiny.module.mine.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.analytics.event.PaymentEvents;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.girlfriend.bean.FriendRoomInfoBO;
import com.sellelin.destiny.module.mine.adapter.MyCabinetAdapter;
import com.sellelin.destiny.module.mine.bean.CabinetBean;
import com.sellelin.destiny.module.mine.bean.RoseCountBean;
import com.sellelin.destiny.module.mine.bean.WineBO;
import com.sellelin.destiny.module.mine.presenter.MyCabinetPresenter;
import com.sellelin.destiny.module.mine.view.PayTypePopup;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyCabinetActivity extends BaseActivity<MyCabinetPresenter> {
    public static final MyCabinetCompanion companion = new MyCabinetCompanion(null);
    /**
     * The adapter, the pay popup and the launch type are Kotlin lazy values, so each is built on
     * first access rather than at construction.
     */
    private final Lazy adapter$delegate;
    private final Lazy payDialog$delegate;
    /**
     * The wine whose submit button was tapped last. reportWine reads it again after the purchase
     * succeeds.
     */
    private WineBO selectedWine;
    private final Lazy wineType$delegate;

    public static final class MyCabinetCompanion {
        private MyCabinetCompanion() {
        }

        public MyCabinetCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the screen from the application context, so FLAG_ACTIVITY_NEW_TASK is needed.
         * Android requires that flag when an activity is started from outside an Activity context.
         * The int becomes the "type" extra that getWineType reads.
         */
        public final void start(int i) {
            Application instance = MainApplication.companion.getInstance();
            Intent intent = new Intent(MainApplication.companion.getInstance(), MyCabinetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", i);
            instance.startActivity(intent);
        }
    }

    public MyCabinetActivity() {
        // getIntent is not usable while the constructor runs, so the extra is read on first access
        // instead. A missing extra gives 1.
        this.wineType$delegate = LazyKt.lazy(() -> getIntent().getIntExtra("type", 1));
        this.adapter$delegate = LazyKt.lazy(MyCabinetAdapterFactory.INSTANCE);
        // One popup serves every purchase on this screen, and each call to buyWine replaces its
        // pay callback.
        this.payDialog$delegate = LazyKt.lazy(() -> new PayTypePopup(this));
    }

    private final MyCabinetAdapter getAdapter() {
        return (MyCabinetAdapter) this.adapter$delegate.getValue();
    }

    private final void initAdapter() {
        MyCabinetAdapter adapter = getAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rv_money);
        // the second argument keeps its default value
        adapter.bindToRecyclerView(recyclerView, true);
        // Only clicks on the tv_submit child reach the listener below.
        adapter.addChildClickViewIds(R.id.tv_submit);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) ->
                onWineItemChildClick(this, adapter, baseQuickAdapter, view, i));
    }

    private final PayTypePopup getPayDialog() {
        return (PayTypePopup) this.payDialog$delegate.getValue();
    }

    private final int getWineType() {
        return ((Number) this.wineType$delegate.getValue()).intValue();
    }

    private static final void onWineItemChildClick(MyCabinetActivity myCabinetActivity, MyCabinetAdapter myCabinetAdapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.tv_submit) {
            // Position i indexes the adapter's data list, which showCabinet filled.
            myCabinetActivity.selectedWine = (WineBO) myCabinetAdapter.getData().get(i);
            myCabinetActivity.buyWine();
        }
    }

    private final void setBeerCount(int i) {
        ((TextView) findViewById(ViewIds.tv_beer_count)).setText(String.valueOf(i));
    }

    /**
     * Does nothing when no wine is selected. The friend room id is looked up when the button is
     * tapped. It is null when the room manager has no room data or no room info.
     */
    private final void buyWine() {
        WineBO wineBO = this.selectedWine;
        if (wineBO != null) {
            EnterGirlFriendBean roomData = GirlfriendRoomViewManager.INSTANCE.getRoomData();
            String friendRoomId = null;
            if (roomData != null) {
                FriendRoomInfoBO friendRoomInfo = roomData.getFriendRoomInfo();
                if (friendRoomInfo != null) {
                    friendRoomId = friendRoomInfo.getFriendRoomID();
                }
            }
            String roomId = friendRoomId;
            getPayDialog().showAmount(wineBO.getAmount());
            // The callback captures wineBO and roomId as they were at tap time. The pay type
            // arrives as a Number and is converted to an int for the presenter.
            getPayDialog().setPayCallback(payType -> {
                getPayDialog().dismiss();
                MyCabinetPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onWineChosen(((Number) payType).intValue(), wineBO, roomId);
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * The analytics label depends on the launch type: 2 gives "酒桌", 3 gives "酒馆", and any other
     * value, including the default 1, gives "我的". The amount and count come from selectedWine.
     */
    private final void reportWine() {
        if (this.selectedWine != null) {
            int wineType = getWineType();
            String str = wineType != 2 ? wineType != 3 ? "我的" : "酒馆" : "酒桌";
            WineBO wineBO = this.selectedWine;
            int amount = wineBO.getAmount();
            WineBO wineBO2 = this.selectedWine;
            int num = wineBO2.getNum();
            PaymentEvents.INSTANCE.buyWine(str, amount, num);
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(imageView, it -> {
            finish();
            return Unit.INSTANCE;
        });
        TextView textView = (TextView) findViewById(ViewIds.tv_history);
        // The history text opens BeerRecordActivity on top of this screen.
        clickUtils.setClickListener(textView, it -> {
            BeerRecordActivity.Companion.start(this);
            return Unit.INSTANCE;
        });
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected MyCabinetPresenter createPresenter() {
        return new MyCabinetPresenter();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_my_cabinet;
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initData() {
        MyCabinetPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getCabinetInfo();
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initEnv() {
        // Pads the title background to make room for the status bar, sets a fixed bar colour, and
        // switches the bar to dark icons so they stay visible against it.
        ImmersionBar.with(this).titleBar((ImageView) findViewById(ViewIds.iv_title_background)).statusBarColorInt(-14588).statusBarDarkFont(true).init();
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initView() {
        initAdapter();
    }

    public final void onBuySuccess(RoseCountBean roseCountBean) {
        if (roseCountBean != null) {
            // The counter shows the returned recharge number, while the toast formats the income
            // number into the success string.
            setBeerCount(roseCountBean.getRechargeNum());
            ToastUtils.showShort(MainApplication.companion.getInstance().getString(R.string.str_buy_wine_success, Integer.valueOf(roseCountBean.getIncomeNum())));
            reportWine();
        }
    }

    public final void onPayResult(int i) {
    }

    public final void clearBeerCount() {
        // Sets the beer counter to 0 and leaves the list as it is.
        setBeerCount(0);
    }

    public final void showCabinet(CabinetBean cabinetBean) {
        if (cabinetBean != null) {
            // Floors the fractional amount before converting it to an int, so 12.7 shows as 12.
            setBeerCount((int) ((float) Math.floor((double) cabinetBean.getMyWineAmount())));
            // Appends to the current data and redraws the whole list. Rows already in the list
            // stay.
            getAdapter().getData().addAll(cabinetBean.getWineList());
            getAdapter().notifyDataSetChanged();
        }
    }
}
