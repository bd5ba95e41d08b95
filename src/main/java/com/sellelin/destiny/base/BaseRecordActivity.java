package com.sellelin.destiny.base;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.utils.TimeUtils;
import com.ixveno.baselibrary.common.ClickUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import app.net.RecordPresenter;
import kotlin.Unit;

/**
 * Paged record list (wine records, charge records): a title bar, a SmartLoadListView that asks
 * RecordPresenter for page after page from the service named by getRecordClass(), and a bottom
 * text that subclasses may turn into a link (hidden by default). Subclasses say how to take the
 * rows out of a page, how to show a row and what to show when there is none.
 */
public abstract class BaseRecordActivity<T> extends BaseActivity<RecordPresenter<T>> {

    private SimpleDateFormat dateFormat;

    private SmartLoadListView<T> listView;

    /** The rows of one page; null when the page holds none of this screen's rows. */
    protected abstract List<T> extractRecords(PageResult pageResult);

    protected abstract String getEmptyHint();

    protected abstract void convertItem(BaseViewHolder holder, T item);

    /** The Retrofit service whose getRecordList serves this screen. */
    public abstract Class<? extends RecordListService> getRecordClass();

    /** The bottom text; hidden unless a subclass uses it. */
    protected void hideMoreView(TextView tv) {
        tv.setVisibility(View.GONE);
    }

    /** The title; the layout's text unless a subclass sets one. */
    protected void setDefaultTitle(TextView tv) {
    }

    /** Row dates: year, month, day, hour and minute. */
    protected final SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = TimeUtils.getDateFormat(getString(R.string.time_yyyyMMddHHmm_1));
        }
        return dateFormat;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_record;
    }

    @Override
    protected RecordPresenter<T> createPresenter() {
        return new RecordPresenter<>();
    }

    @Override
    protected void initView() {
        setDefaultTitle((TextView) findViewById(R.id.tv_title));
        hideMoreView((TextView) findViewById(R.id.tv_more));
        listView = findViewById(R.id.record_list);
        listView.setEmptyText(getEmptyHint())
                .setConvertCallback((holder, item, adapter) -> {
                    convertItem(holder, item);
                    return Unit.INSTANCE;
                })
                .setGetDataCallback((pageNum, isRefresh) -> {
                    RecordPresenter<T> presenter = getPresenter();
                    if (presenter != null) {
                        presenter.loadRecords(pageNum, isRefresh, null);
                    }
                    return Unit.INSTANCE;
                });
    }

    @Override
    protected void initData() {
        // Starts with a refresh, which asks for page 1.
        listView.initialize();
    }

    @Override
    protected void afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back), it -> {
            finish();
            return Unit.INSTANCE;
        });
    }

    /** A page arrived: the first page replaces the list, later ones are appended. */
    public final void showRecords(PageResult result, boolean isRefresh) {
        List<T> records = result != null ? extractRecords(result) : null;
        listView.setPageData(records, result != null && result.isEnd(), isRefresh);
    }

    /** The last request failed: the refresh stops and load-more shows the failure. */
    public final void getDataError() {
        listView.getDataError();
    }
}
