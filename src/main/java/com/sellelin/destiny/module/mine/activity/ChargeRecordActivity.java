/*
 * Shows a paged, pull-to-refresh list of either pay records (type 1) or consume records (type 2),
 * chosen by the RECORD_TYPE extra read in initView. initView sets the title and binds the adapter,
 * and onRefresh resets page to 1 and asks the presenter for that page. Load-more requests raise
 * page through loadNextPage unless endReached is set. The public onRecordsLoaded and
 * onLoadMoreFail then settle page, list and endReached, which are the state shared across these
 * calls.
 */
package com.sellelin.destiny.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.mine.adapter.ChargePayConsumeAdapter;
import com.sellelin.destiny.module.mine.bean.ChargeRecordBO;
import com.sellelin.destiny.module.mine.bean.ChargeRecordBean;
import com.sellelin.destiny.module.mine.presenter.ChargeRecordPresenter;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class ChargeRecordActivity extends BaseActivity<ChargeRecordPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    private ChargePayConsumeAdapter adapter;
    /**
     * Copied from the last loaded page's isEnd flag; while true, load-more requests are ignored.
     */
    private boolean endReached;
    /**
     * Becomes null when the activity has no extras and 0 when the extras lack RECORD_TYPE; in both
     * cases no title, list or request is set up.
     */
    private Integer recordType = 0;
    /**
     * One-based number of the last requested page.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_record;
    }

    @Override
    protected ChargeRecordPresenter createPresenter() {
        return new ChargeRecordPresenter();
    }

    @Override
    protected void afterInit() {

        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imageView = findViewById(ViewIds.iv_back);
        clickUtils.setClickListener(imageView,new BackClickListener());

    }

    @Metadata
    final class BackClickListener extends Lambda<Unit> implements Function1<View, Unit> {
        BackClickListener() {
            super(1);
        }

        public final void onBackClick(View it) {
            onBackPressed();
        }

        public Unit invoke(View p1) {
            onBackClick(p1);
            return Unit.INSTANCE;
        }
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for an absent key, so a missing key skips the setup below just
        // as a missing bundle does.
        recordType = bundle == null ? null : Integer.valueOf(bundle.getInt("RECORD_TYPE"));
        if (recordType != null && recordType.intValue() != 0) {
            updateTitle();
            initAdapter();
        }

        ((SwipeRefreshLayout) findViewById(ViewIds.refresh_layout)).setColorSchemeColors(Color.parseColor("#7050F3"));
        ((SwipeRefreshLayout) findViewById(ViewIds.refresh_layout)).setOnRefreshListener(this);
    }

    private final void updateTitle() {

        // Type 1 gets the pay title and type 2 the consume title; any other value keeps the
        // layout's title.
        if (recordType == null || recordType.intValue() != 1) {
            if ((recordType != null) && (recordType.intValue() == 2))
                ((TextView) findViewById(ViewIds.tv_top_bar_title)).setText(getString(R.string.str_record_consume_title));
        } else {
            ((TextView) findViewById(ViewIds.tv_top_bar_title)).setText(getString(R.string.str_record_pay_title));

        }
    }

    private final void initAdapter() {

        adapter = new ChargePayConsumeAdapter(recordType.intValue());

        // Only pay (1) and consume (2) records get a bound list
        if ((recordType != null && recordType.intValue() == 1) || (recordType != null && recordType.intValue() == 2)) {
            if (adapter != null) {
                adapter.bindToRecyclerView((RecyclerView) findViewById(ViewIds.rv_charge_record), false);
            }

            if (adapter != null) {
                adapter.setEmptyTextRes(R.string.str_no_charge_record);
            }

            if (adapter != null) {
                // The adapter's retry action reloads from page 1 through onRefresh.
                adapter.setRetryAction(new Action(this));
            }

            if (adapter != null) {
                ChargeRecordActivity activity = this;
                // Each load-more request from the list goes through loadNextPage.
                adapter.setLoadMoreListener(() -> loadNextPage(activity));
            }
        }
    }

    @Metadata
    final class Action extends Lambda<Unit> implements Function0<Unit> {
        final ChargeRecordActivity activity;

        Action(ChargeRecordActivity chargeRecordActivity) {
            super(0);
            this.activity = chargeRecordActivity;
        }

        public final void retry() {
            this.activity.onRefresh();
        }

        public Unit invoke() {
            retry();
            return Unit.INSTANCE;
        }
    }

    /**
     * Example: after page 2 loaded with isEnd false, a load-more sets page to 3 and requests it;
     * once isEnd was true, nothing is requested and page stays as it is.
     */
    private static final void loadNextPage(ChargeRecordActivity activity) {
        if (!activity.endReached) {
            activity.page++;
            activity.loadRecords();
        }
    }

    public final void onRecordsLoaded(ChargeRecordBean data) {
        // Page 1 replaces the whole list, so a refresh drops earlier pages; later pages append,
        // and a null list on them is skipped.
        if (page == 1) {
            if (adapter != null) {
                adapter.setList(data.getRechargeList());
            }
        } else {
            List<ChargeRecordBO> rechargeList = data.getRechargeList();
            if (rechargeList != null) {
                if (adapter != null) {
                    adapter.addData(rechargeList);
                }
            }
        }
        boolean isEnd = data.isEnd();
        // Stored so loadNextPage stops asking; loadMoreEnd(false) ends the load-more footer, while
        // loadMoreComplete leaves it ready for the next page.
        endReached = isEnd;
        if (isEnd) {
            if (adapter != null) {
                adapter.loadMoreEnd(false);
            }
        } else {
            if (adapter != null) {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        stopRefreshing();
    }

    public final void onLoadMoreFail() {

        // Undoes the increment made by loadNextPage so the failed page is asked for again: a
        // failed page 3 leaves page at 2, and the next load-more requests 3. Page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        stopRefreshing();
    }

    @Override
    public void onRefresh() {
        // Reset before loading so that onRecordsLoaded replaces the list rather than appending to
        // it.
        page = 1;
        loadRecords();
        // Hides the spinner as soon as the request is issued, without waiting for its result.
        stopRefreshing();
    }

    private final void loadRecords() {
        // Sends the current page together with the record type; a null type or any type other than
        // 1 and 2 sends nothing.
        if (recordType == null || recordType.intValue() != 1) {
            if ((recordType != null) && (recordType.intValue() == 2)) {
                ChargeRecordPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.getPayConsumeRecordList(page, 2);
                }
            }
        } else {
            ChargeRecordPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.getPayConsumeRecordList(page, 1);
            }
        }
    }

    private final void stopRefreshing() {
        // Clears the spinner only when the view exists and is spinning; onPause also calls this so
        // the spinner does not stay on.
        if (((SwipeRefreshLayout) findViewById(ViewIds.refresh_layout)) != null &&
                ((SwipeRefreshLayout) findViewById(ViewIds.refresh_layout)).isRefreshing()) {
            ((SwipeRefreshLayout) findViewById(ViewIds.refresh_layout)).setRefreshing(false);
        }
    }
}
