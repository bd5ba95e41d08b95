/*
 * Shows the user's lottery records as a paged list with load-more. initView binds the lazily built
 * adapter to the RecyclerView and sets up its empty text, retry action and load-more listener.
 * initData then asks the presenter for page 1. showRecords takes each loaded page, replacing the
 * list for the first page and appending later ones. getDataError undoes a failed page step. The
 * page and isLastPage fields are shared between the load-more listener and these two methods.
 */
package com.sellelin.destiny.module.lottery.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.client.core.module.lottery.presenter.LotteryRecordPresenter;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.lottery.adapter.LotteryRecordAdapter;
import com.sellelin.destiny.module.lottery.bean.LotteryRecordBean;
import com.sellelin.destiny.module.lottery.bean.RecordListBO;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 抽奖记录
 */
public final class LotteryRecordActivity extends BaseActivity<LotteryRecordPresenter> {

    /**
     * Shared launcher used to open this screen.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Set from each page's isEnd(); while it is true, onLoadMore sends no more requests.
     */
    private boolean isLastPage = false;
    private final Lazy<LotteryRecordAdapter> adapter = LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * 1-based number of the page last requested.
     */
    private int page = 1;

    @Override
    protected void afterInit() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;

        ImageView iv_back = findViewById(ViewIds.iv_back);
        Intrinsics.checkNotNullExpressionValue(iv_back, "iv_back");
        clickUtils.setClickListener(iv_back, it -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected LotteryRecordPresenter createPresenter() {
        return new LotteryRecordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery_record;
    }

    @Override
    protected void initData() {
        // Resetting to 1 lets this method also serve as the adapter's retry action, which reloads
        // from the first page.
        this.page = 1;
        LotteryRecordPresenter presenter = getPresenter();
        if (null != presenter) {
            presenter.getRecordList(this.page, true);
        }
    }

    public final void showRecords(LotteryRecordBean lotteryRecordBean, Boolean requestFirstPage) {
        if (null == lotteryRecordBean) {
            return;
        }
        this.isLastPage = lotteryRecordBean.isEnd();
        // The flag may be null; only TRUE replaces the whole list, and any other value appends.
        if (Intrinsics.areEqual(requestFirstPage, Boolean.TRUE)) {
            getAdapter().setList(lotteryRecordBean.getList());
        } else {
            List<RecordListBO> list = lotteryRecordBean.getList();
            // A null or empty later page appends nothing and skips the row refresh below.
            boolean z = true;
            if (list != null && !list.isEmpty()) {
                z = false;
            }
            if (!z) {
                getAdapter().addData(lotteryRecordBean.getList());
                int itemCount = getAdapter().getData().size();
                // Position of the row that was last before this batch: with no header and 20 rows
                // after adding 10, 0 + 20 - 10 - 1 = 9, the old last row, whose hidden divider
                // must now show.
                int itemCountPosition = getAdapter().getHeaderLayoutCount() + itemCount - lotteryRecordBean.getList().size() - 1;
                LotteryRecordActivity activity = this;
                RecyclerView rv_record = findViewById(ViewIds.rv_record);
                // The refresh is posted to the list to run 50 ms later, not inside this call.
                rv_record.postDelayed(() -> refreshItem(activity, itemCountPosition), 50L);
            }
        }

        // Marks the footer as finished, or as ready for another page.
        if (lotteryRecordBean.isEnd()) {
            getAdapter().loadMoreEnd(true);
        } else {
            getAdapter().loadMoreComplete();
        }
    }

    public final void getDataError() {
        // Undoes onLoadMore's increment so the next load-more asks for the same page; page 1 is
        // never lowered.
        if (this.page > 1) {
            this.page--;
        }
        getAdapter().addData(CollectionsKt.emptyList());
        getAdapter().loadMoreFail();
    }

    @Override
    protected void initView() {
        LotteryRecordAdapter adapter = getAdapter();
        RecyclerView rv_record = findViewById(ViewIds.rv_record);
        Intrinsics.checkNotNullExpressionValue(rv_record, "rv_record");
        adapter.bindToRecyclerView(rv_record, true);
        LotteryRecordAdapter adapter2 = getAdapter();
        String string = getString(R.string.str_lottery_record_empty);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.str_lottery_record_empty)");
        adapter2.setEmptyText(string, -1);

        getAdapter().setRetryAction(() -> {
            initData();
            return Unit.INSTANCE;
        });

        LotteryRecordActivity activity = this;
        // onLoadMore is static, so the activity is passed in explicitly.
        getAdapter().getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(activity));
    }

    /**
     * When the last page has been reached, the footer is only marked finished and no request is
     * made.
     */
    private static final void onLoadMore(LotteryRecordActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.isLastPage) {
            activity.getAdapter().getLoadMoreModule().loadMoreEnd(true);
            return;
        }

        activity.page++;
        LotteryRecordPresenter presenter = activity.getPresenter();
        if (null != presenter) {
            presenter.getRecordList(activity.page, false);
        }
    }

    /**
     * Payload 0 is non-empty, so the adapter's payload path only updates that row's divider.
     */
    private static final void refreshItem(LotteryRecordActivity activity, int positionStart) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getAdapter().notifyItemChanged(positionStart, 0);
    }

    /**
     * The first call builds the adapter through AdapterFactory; later calls return the same
     * instance.
     */
    private LotteryRecordAdapter getAdapter() {
        return this.adapter.getValue();
    }

    /**
     * 启动类
     */
    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 启动LotteryRecordActivity
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, LotteryRecordActivity.class);
            context.startActivity(intent);
        }
    }
}
