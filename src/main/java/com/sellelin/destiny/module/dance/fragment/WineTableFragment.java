/*
 * The fragment asks PWineTable for a page through load, and PWineTable answers in onDataLoaded or
 * onLoadFailed. nextPage is the only state kept between those calls. Requests start from initData,
 * a pull on the refresh layout, the adapter's load-more callback, or newRefresh, which first
 * scrolls to the top. Pause and resume are passed on to the list's members.
 */
package com.sellelin.destiny.module.dance.fragment;

import android.view.View;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.base.widget.TSmartRefreshLayout;
import com.sellelin.destiny.module.dance.Refreshable;
import com.sellelin.destiny.module.dance.adapter.MainDanceAdapter;
import com.sellelin.destiny.module.dance.bean.MainDanceBean;
import com.sellelin.destiny.module.dance.view.MainDanceRecyclerView;

/**
 * Recommended friend-room tables, page by page from PWineTable. A pull refreshes from page 1;
 * the list asks for the next page when it nears its end.
 */
public final class WineTableFragment extends BasePresenterWrapper<PWineTable> implements Refreshable {
    /**
     * The page the next load-more asks for. It is set to one past the page just loaded, so loading
     * page 1 sets it to 2.
     */
    private int nextPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wine_table;
    }

    @Override
    protected PWineTable createPresenter() {
        return new PWineTable();
    }

    /**
     * Both lookups return null once the fragment has no view; the result callbacks check the list
     * for this before doing anything.
     */
    private MainDanceRecyclerView getListView() {
        View view = getView();
        return view == null ? null : (MainDanceRecyclerView) view.findViewById(R.id.rv_wine_table);
    }

    private TSmartRefreshLayout getRefreshLayout() {
        View view = getView();
        return view == null ? null : (TSmartRefreshLayout) view.findViewById(R.id.refresh_wine_table);
    }

    @Override
    protected void initView() {
        getRefreshLayout().setOnRefreshListener(layout -> load(1));
        MainDanceAdapter adapter = getListView().getMMainDanceAdapter();
        adapter.setLoadMoreListener(() -> load(this.nextPage));
    }

    @Override
    protected void initData() {
        load(1);
    }

    private void load(int page) {
        PWineTable presenter = getPresenter();
        // With no presenter, the request is skipped.
        if (presenter != null) {
            presenter.requestData(page);
        }
    }

    /**
     * Page 1 replaces the list, later pages are appended.
     */
    public final void onDataLoaded(int page, MainDanceBean data) {
        MainDanceRecyclerView listView = getListView();
        if (listView == null) {
            return;
        }
        getRefreshLayout().finishRefresh();
        MainDanceAdapter adapter = listView.getMMainDanceAdapter();
        if (page == 1) {
            // Page 1 passes the list to setList even when it is null, whereas later pages add only
            // a non-null list.
            adapter.setList(data.getRecommendFriendRoomList());
        } else if (data.getRecommendFriendRoomList() != null) {
            adapter.addData(data.getRecommendFriendRoomList());
        }
        this.nextPage = page + 1;
        if (data.isEnd()) {
            // loadMoreEnd marks that there are no more pages; otherwise loadMoreComplete lets the
            // adapter ask for the next page again.
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        // Posted, so it runs on a later turn of the main loop, after the adapter update above.
        listView.post(listView::refreshVisibleMembers);
    }

    public final void onLoadFailed() {
        MainDanceRecyclerView listView = getListView();
        if (listView == null) {
            return;
        }
        getRefreshLayout().finishRefresh();
        // nextPage is left unchanged, so the next load-more asks for the same page again.
        listView.getMMainDanceAdapter().loadMoreFail();
    }

    @Override
    public void newRefresh() {
        MainDanceRecyclerView listView = getListView();
        if (listView != null) {
            listView.scrollToPosition(0);
        }
        load(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainDanceRecyclerView listView = getListView();
        if (listView != null) {
            listView.pauseMembers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainDanceRecyclerView listView = getListView();
        if (listView != null) {
            listView.resumeMembers();
        }
    }
}
