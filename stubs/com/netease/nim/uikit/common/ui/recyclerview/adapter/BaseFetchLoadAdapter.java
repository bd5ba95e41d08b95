// Stand-in for the NetEase NIM UIKit's BaseFetchLoadAdapter; written from this app's calls.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that can "fetch more" older items at the top and "load more" newer items at the
 * bottom. Adapter positions are laid out as:
 * [fetch-more row] [header layout] data... [footer layout] [load-more row];
 * getHeaderLayoutCount() is the number of rows before the first data item.
 * A request fires when the first (fetch) or last (load) data row, or its progress row, is bound
 * while that direction is enabled and idle.
 */
public abstract class BaseFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Called when older items should be fetched (scrolled to the top). */
    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    /** Called when newer items should be loaded (scrolled to the bottom). */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected static final int FETCHING_VIEW = Integer.MIN_VALUE + 1;
    protected static final int HEADER_VIEW = Integer.MIN_VALUE + 2;
    protected static final int FOOTER_VIEW = Integer.MIN_VALUE + 3;
    protected static final int LOADING_VIEW = Integer.MIN_VALUE + 4;

    protected List<T> mData;
    protected RecyclerView mRecyclerView;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    /**
     * Both progress views start null here, unlike the UIKit adapter, which starts with a default
     * simple view. Until one is set, that row does not exist, and requests fire when the first or
     * last data row is bound instead.
     */
    private LoadMoreView fetchMoreView;
    private LoadMoreView loadMoreView;
    private boolean fetchMoreEnable = false;
    private boolean loadMoreEnable = false;
    private boolean fetching = false;
    private boolean loading = false;
    private RequestFetchMoreListener fetchMoreListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean scrolling = false;

    public BaseFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (recyclerView != null) {
            bindRecyclerView(recyclerView);
        }
    }

    // ------------------------------------------------------------------ data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int dataIndex) {
        return dataIndex >= 0 && dataIndex < mData.size() ? mData.get(dataIndex) : null;
    }

    public int getDataSize() {
        return mData.size();
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        fetching = false;
        loading = false;
        notifyDataSetChanged();
    }

    public void appendData(T item) {
        mData.add(item);
        notifyItemInserted(getHeaderLayoutCount() + mData.size() - 1);
    }

    public void appendData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(getHeaderLayoutCount() + start, items.size());
    }

    public void addFrontData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mData.addAll(0, items);
        notifyItemRangeInserted(getHeaderLayoutCount(), items.size());
    }

    public void clearData() {
        mData.clear();
        fetching = false;
        loading = false;
        notifyDataSetChanged();
    }

    /** Removes the data item at {@code dataIndex}. */
    public void remove(int dataIndex) {
        if (dataIndex < 0 || dataIndex >= mData.size()) {
            return;
        }
        mData.remove(dataIndex);
        notifyItemRemoved(getHeaderLayoutCount() + dataIndex);
    }

    /** Redraws the data item at {@code dataIndex}. */
    public void notifyDataItemChanged(int dataIndex) {
        notifyItemChanged(getHeaderLayoutCount() + dataIndex);
    }

    // ------------------------------------------------------------------ header / footer

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        boolean wasEmpty = headerLayout.getChildCount() == 0;
        headerLayout.addView(header);
        if (wasEmpty) {
            notifyItemInserted(fetchRowCount());
        }
    }

    public void removeAllHeaderView() {
        if (headerLayout != null && headerLayout.getChildCount() > 0) {
            headerLayout.removeAllViews();
            notifyItemRemoved(fetchRowCount());
        }
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        boolean wasEmpty = footerLayout.getChildCount() == 0;
        footerLayout.addView(footer);
        if (wasEmpty) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    public void removeAllFooterView() {
        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.removeAllViews();
            notifyItemRemoved(getHeaderLayoutCount() + mData.size());
        }
    }

    private int fetchRowCount() {
        return fetchMoreEnable && fetchMoreView != null ? 1 : 0;
    }

    private int headerRowCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerRowCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int loadRowCount() {
        return loadMoreEnable && loadMoreView != null ? 1 : 0;
    }

    /** Rows before the first data item: the fetch-more row and the header layout. */
    public int getHeaderLayoutCount() {
        return fetchRowCount() + headerRowCount();
    }

    public int getFooterLayoutCount() {
        return footerRowCount();
    }

    /** Adapter position of the last data item. */
    public int getBottomDataPosition() {
        return getHeaderLayoutCount() + mData.size() - 1;
    }

    // ------------------------------------------------------------------ fetch / load more

    public void setFetchMoreView(LoadMoreView view) {
        this.fetchMoreView = view;
        notifyDataSetChanged();
    }

    public void setLoadMoreView(LoadMoreView view) {
        this.loadMoreView = view;
        notifyDataSetChanged();
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
        this.fetchMoreEnable = true;
        this.fetching = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.loadMoreEnable = true;
        this.loading = false;
    }

    public boolean isFetchMoreEnable() {
        return fetchMoreEnable;
    }

    public void setEnableFetchMore(boolean enable) {
        if (fetchMoreEnable == enable) {
            return;
        }
        fetchMoreEnable = enable;
        fetching = false;
        if (fetchMoreView != null) {
            fetchMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnable == enable) {
            return;
        }
        loadMoreEnable = enable;
        loading = false;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public boolean isFetching() {
        return fetching;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Older items arrived; more may follow. They are put before the current data. */
    public void fetchMoreComplete(List<T> newData) {
        fetching = false;
        if (fetchMoreView != null) {
            fetchMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        addFrontData(newData);
    }

    /** The last older items arrived (may be null); fetching more stops. */
    public void fetchMoreEnd(List<T> data, boolean gone) {
        fetching = false;
        addFrontData(data);
        if (fetchMoreView != null) {
            fetchMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            fetchMoreView.setLoadMoreEndGone(gone);
        }
        if (fetchMoreEnable) {
            fetchMoreEnable = false;
            notifyDataSetChanged();
        }
    }

    public void fetchMoreFailed() {
        fetching = false;
        if (fetchMoreView != null) {
            fetchMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
            notifyItemChanged(0);
        }
    }

    /** Newer items arrived; more may follow. They are appended. */
    public void loadMoreComplete(List<T> newData) {
        loading = false;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        appendData(newData);
    }

    /** The last newer items arrived (may be null); loading more stops. */
    public void loadMoreEnd(List<T> data, boolean gone) {
        loading = false;
        appendData(data);
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            loadMoreView.setLoadMoreEndGone(gone);
        }
        if (loadMoreEnable) {
            loadMoreEnable = false;
            notifyDataSetChanged();
        }
    }

    public void loadMoreFail() {
        loading = false;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private void requestFetchMore() {
        if (!fetchMoreEnable || fetching || fetchMoreListener == null) {
            return;
        }
        fetching = true;
        if (fetchMoreView != null) {
            fetchMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        }
        final RequestFetchMoreListener listener = fetchMoreListener;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.onFetchMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(r);
        } else {
            r.run();
        }
    }

    private void requestLoadMore() {
        if (!loadMoreEnable || loading || loadMoreListener == null) {
            return;
        }
        loading = true;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        }
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(r);
        } else {
            r.run();
        }
    }

    // ------------------------------------------------------------------ RecyclerView plumbing

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void bindRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Unlike the UIKit adapter, no span lookup is installed here. Under a grid layout, the
        // fetch, header, footer and load rows each take one cell rather than the full width.
        super.onAttachedToRecyclerView(recyclerView);
        bindRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return fetchRowCount() + headerRowCount() + mData.size() + footerRowCount() + loadRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        int p = position;
        if (fetchRowCount() == 1) {
            if (p == 0) {
                return FETCHING_VIEW;
            }
            p--;
        }
        if (headerRowCount() == 1) {
            if (p == 0) {
                return HEADER_VIEW;
            }
            p--;
        }
        if (p < mData.size()) {
            return getDefItemViewType(p);
        }
        p -= mData.size();
        if (footerRowCount() == 1) {
            if (p == 0) {
                return FOOTER_VIEW;
            }
        }
        return LOADING_VIEW;
    }

    /** View type of the data item at {@code dataIndex}. */
    protected int getDefItemViewType(int dataIndex) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FETCHING_VIEW:
                return createBaseViewHolder(inflate(parent, fetchMoreView.getLayoutId()));
            case LOADING_VIEW:
                return createBaseViewHolder(inflate(parent, loadMoreView.getLayoutId()));
            case HEADER_VIEW:
                detach(headerLayout);
                return createBaseViewHolder(headerLayout);
            case FOOTER_VIEW:
                detach(footerLayout);
                return createBaseViewHolder(footerLayout);
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    protected View inflate(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /** Holder for a data view type; the default inflates nothing and subclasses override it. */
    protected abstract K onCreateDefViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case FETCHING_VIEW:
                fetchMoreView.convert(holder);
                requestFetchMore();
                return;
            case LOADING_VIEW:
                loadMoreView.convert(holder);
                requestLoadMore();
                return;
            case HEADER_VIEW:
            case FOOTER_VIEW:
                return;
            default:
                int dataIndex = position - getHeaderLayoutCount();
                if (dataIndex == 0 && fetchMoreView == null) {
                    requestFetchMore();
                }
                if (dataIndex == mData.size() - 1 && loadMoreView == null) {
                    requestLoadMore();
                }
                convert(holder, mData.get(dataIndex), position, scrolling);
        }
    }

    /** Binds the data item {@code item} shown at adapter position {@code position}. */
    protected abstract void convert(K holder, T item, int position, boolean isScrolling);
}
