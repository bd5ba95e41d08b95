/*
 * Shows a paged list of line records that loads more rows when the user scrolls to the bottom.
 * initData asks the presenter for page 1 with the replace flag, and the presenter answers through
 * showRecords or getDataError. showRecords replaces or appends rows and stores in end whether the
 * server reported the last page. Each load-more either increments page and fetches the next page
 * or, once end is set, marks the list finished. The adapter's retry action reruns initData, which
 * starts again from page 1.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.mine.adapter.LineRecordAdapter;
import com.sellelin.destiny.module.mine.bean.LineRecordBean;
import com.sellelin.destiny.module.mine.presenter.LineRecordPresenter;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LineRecordActivity extends BaseActivity<LineRecordPresenter> {
    /**
     * Static entry point, so callers launch the screen through companion.start instead of building
     * the intent themselves.
     */
    public static final LineRecordCompanion companion = new LineRecordCompanion(null);
    private LineRecordAdapter adapter;
    /**
     * Set from isEnd on the last response. While it is true, load-more asks for no more pages.
     */
    private boolean end;
    /**
     * One-based number of the page last requested. initData, loadMore and getDataError all read or
     * change it.
     */
    private int page = 1;

    public static final class LineRecordCompanion {
        public LineRecordCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private LineRecordCompanion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, LineRecordActivity.class));
        }
    }

    /**
     * Load-more callback that either closes the list or asks for the next page. For example, after
     * page 2 was shown, it increments page to 3 and fetches page 3 with the append flag.
     */
    private static final void loadMore(LineRecordActivity lineRecordActivity) {
        if (lineRecordActivity.end) {
            BaseQuickAdapter baseQuickAdapter = lineRecordActivity.adapter;
            if (baseQuickAdapter != null) {
                BaseLoadMoreModule loadMoreModule = baseQuickAdapter.getLoadMoreModule();
                if (loadMoreModule != null) {
                    loadMoreModule.loadMoreEnd(true);
                }
            }
        } else {
            lineRecordActivity.page++;
            LineRecordPresenter presenter = lineRecordActivity.getPresenter();
            if (presenter != null) {
                // the second argument keeps its default value
                presenter.getRecordList(lineRecordActivity.page, false);
            }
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
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected LineRecordPresenter createPresenter() {
        return new LineRecordPresenter();
    }

    /**
     * Lets the adapter show the load-more failure state. The list content stays as it is, and the
     * page that failed is asked for again by the next load-more.
     */
    public final void getDataError() {
        // Undoes the increment made by loadMore. For example, if page 3 fails, page drops to 2,
        // and the next load-more increments it back to 3. Page never goes below 1.
        if (page > 1) {
            page--;
        }
        BaseAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            baseAdapter.loadMoreFail();
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_line_record;
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initData() {
        // Resets the counter so a repeat call or a retry always asks for the first page, and that
        // page replaces the whole list.
        this.page = 1;
        LineRecordPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getRecordList(this.page, Boolean.TRUE);
        }
    }

    @Override // com.sellelin.destiny.base.BaseActivity
    protected void initView() {
        this.adapter = new LineRecordAdapter();
        LineRecordAdapter lineRecordAdapter = this.adapter;
        if (lineRecordAdapter != null) {
            RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.rv_record);
            // the second argument keeps its default value
            lineRecordAdapter.bindToRecyclerView(recyclerView, true);
        }
        LineRecordAdapter emptyTextAdapter = this.adapter;
        if (emptyTextAdapter != null) {
            String string = getString(R.string.str_line_record_empty);
            emptyTextAdapter.setEmptyText(string, -1);
        }
        BaseAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            // A retry from the adapter's error state goes through initData, so it restarts at page
            // 1 instead of repeating the page that failed.
            baseAdapter.setRetryAction(() -> {
                initData();
                return Unit.INSTANCE;
            });
        }
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter != null) {
            BaseLoadMoreModule loadMoreModule = baseQuickAdapter.getLoadMoreModule();
            if (loadMoreModule != null) {
                // Every scroll to the bottom goes through loadMore, which checks end before it
                // fetches anything.
                loadMoreModule.setOnLoadMoreListener(() -> loadMore(this));
            }
        }
    }

    /**
     * Applies one page response. A bool of TRUE replaces the whole list; any other value,
     * including null, appends. A null bean changes nothing, and the load-more state is left as it
     * is.
     */
    public final void showRecords(LineRecordBean lineRecordBean, Boolean bool) {
        if (lineRecordBean != null) {
            this.end = lineRecordBean.isEnd();
            boolean empty = true;
            // Boolean.TRUE.equals handles a null flag without error and treats it as append.
            if (Boolean.TRUE.equals(bool)) {
                BaseAdapter baseAdapter = this.adapter;
                if (baseAdapter != null) {
                    baseAdapter.setList(lineRecordBean.getDataList());
                }
            } else {
                Collection dataList = lineRecordBean.getDataList();
                if (dataList != null && !dataList.isEmpty()) {
                    empty = false;
                }
                // An empty or null follow-up page adds no rows, but the end check below still
                // runs.
                if (!empty) {
                    BaseAdapter baseAdapter = this.adapter;
                    if (baseAdapter != null) {
                        baseAdapter.addData(lineRecordBean.getDataList());
                    }
                }
            }
            // The last page closes load-more. Otherwise loadMoreComplete makes load-more ready for
            // the next page.
            if (lineRecordBean.isEnd()) {
                BaseAdapter baseAdapter = this.adapter;
                if (baseAdapter != null) {
                    baseAdapter.loadMoreEnd(true);
                    return;
                }
                return;
            }
            BaseAdapter baseAdapter = this.adapter;
            if (baseAdapter != null) {
                baseAdapter.loadMoreComplete();
            }
        }
    }
}
