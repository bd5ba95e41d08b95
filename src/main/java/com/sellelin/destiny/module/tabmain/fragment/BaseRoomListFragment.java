/*
 * Shows one of the main-page room lists in a pull-to-refresh RecyclerView and drives its paging
 * through the MainListPresenter. onRefresh requests the page held in page, and load-more requests
 * the page number carried by the latest response. onListLoaded either replaces or appends the
 * adapter data, depending on that returned number. Subclasses supply the adapter, the list type
 * and optional extras, and each request also carries the static room type that every instance
 * shares. Video in the accost list is started or stopped from onResume and onPause, and again
 * after a fresh first page scrolls to the top.
 */
package com.sellelin.destiny.module.tabmain.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.widget.TSmartRefreshLayout;
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean;
import com.sellelin.destiny.module.tabmain.adapter.FindObjectAdapter;
import com.sellelin.destiny.module.tabmain.adapter.GetAccostMMListAdapter;
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;
import com.sellelin.destiny.module.tabmain.dynamic2.MainListPresenter;
import com.sellelin.destiny.module.tabmain.widget.MainLoadMoreView;
import com.sellelin.destiny.module.tabmain.widget.RecyclerViewVideo;
import com.sellelin.destiny.utils.MainThread;

import app.resources.ViewIds;
import app.helper.FeedStore;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 *
 * 首页几个大列表的基类
 */
public abstract class BaseRoomListFragment<T> extends BaseMainFragment<T> {

    public static final Companion Companion = new Companion(null);

    /**
     * Static, so one value set through Companion.setRoomType applies to every list instance and is
     * sent as the first argument of each loadList call.
     */
    private static int currentRoomType = 0;

    /**
     * Becomes true after a load finishes, whether through onListLoaded or showRetry. Until then
     * showEmptyIfNeeded does nothing, so an adapter that is empty before any response is not
     * treated as an empty list.
     */
    private boolean isDataLoaded;

    /**
     * Invoked, if non-null, at the end of both load outcomes in onListLoaded and showRetry, just
     * before isDataLoaded is set.
     */
    private Function0<Unit> loadCallback;

    /**
     * The subclass's createAdapter builds the adapter on the first getAdapter call, and that
     * instance is reused for the fragment's lifetime. The first call must happen when
     * createAdapter can succeed, for example while an activity is attached if a subclass needs
     * one.
     */
    private final Lazy adapter$delegate = LazyKt.lazy(() -> createAdapter());

    /**
     * Page number a refresh asks for; a response whose page number equals page + 1 is treated as a
     * fresh first page.
     */
    private int page;

    /**
     * Page number copied from the latest response and requested by the next load-more.
     */
    private int pageNum = 1;

    /**
     * Copied from each response and passed back in the next loadList call.
     */
    private int recommendType;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final void setRoomType(int type) {
            BaseRoomListFragment.currentRoomType = type;
        }
    }

    public BaseRoomListFragment() {
        this.page = 1;
    }

    /**
     * Called once, lazily, through the adapter delegate.
     */
    protected abstract BaseAdapter<T, BaseViewHolder> createAdapter();

    public final BaseAdapter<T, BaseViewHolder> getAdapter() {
        return (BaseAdapter) this.adapter$delegate.getValue();
    }

    /**
     * Passed to loadList. A value of 1 also makes onListLoaded end load-more after every response,
     * so the footer never asks for another page.
     */
    public int getExtraParam() {
        return 0;
    }

    /**
     * Kind of data the page shows (MMListBaseBean.DATA_TYPE_*): normal unless a page says
     * otherwise.
     */
    public int getDataType() {
        return MMListBaseBean.DATA_TYPE_NORMAL;
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    public final int getRecommendType() {
        return this.recommendType;
    }

    /**
     * Returns null when the fragment has no view.
     */
    public final RecyclerViewVideo getRecyclerView2() {
        View view = getView();
        return (RecyclerViewVideo) (view == null ? null : view.findViewById(ViewIds.recyclerView));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return getRecyclerView2();
    }

    public final boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    private static final void refreshFromLayout(BaseRoomListFragment baseRoomListFragment, RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(baseRoomListFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        baseRoomListFragment.onRefresh();
    }

    /**
     * Posted from onListLoaded after a fresh first page replaces the data. It jumps to position 0
     * and, for the accost adapter, calls playVideoAt for that first item.
     */
    private static final void scrollToTop(BaseRoomListFragment baseRoomListFragment) {
        Intrinsics.checkNotNullParameter(baseRoomListFragment, "this$0");
        RecyclerViewVideo recyclerViewVideo = baseRoomListFragment.getRecyclerView2();
        if (recyclerViewVideo != null) {
            recyclerViewVideo.scrollToPosition(0);
        }
        if (baseRoomListFragment.getAdapter() instanceof GetAccostMMListAdapter) {
            RecyclerViewVideo recyclerViewVideo2 = baseRoomListFragment.getRecyclerView2();
            if (recyclerViewVideo2 != null) {
                RecyclerViewVideo recyclerViewVideo3 = baseRoomListFragment.getRecyclerView2();
                if (recyclerViewVideo3 != null) {
                    recyclerViewVideo3.playVideoAt(recyclerViewVideo2, baseRoomListFragment.getAdapter(), 0);
                }
            }
        }
    }

    /**
     * Runs 100 ms after hideLoading3 and shows the empty state only when a load has finished and
     * the adapter still holds no items.
     */
    private static final void showEmptyIfNeeded(BaseRoomListFragment baseRoomListFragment) {
        Intrinsics.checkNotNullParameter(baseRoomListFragment, "this$0");
        if (!baseRoomListFragment.isDataLoaded()) {
            return;
        }
        if (baseRoomListFragment.getAdapter().getData().isEmpty()) {
            baseRoomListFragment.showEmpty();
        }
    }

    @Override
    protected void initView() {
        View view = getView();
        ((RecyclerViewVideo) (view == null ? null : view.findViewById(ViewIds.recyclerView))).setLayoutManager(new LinearLayoutManager(getActivity()));
        // Item animations are turned off, so data replaced by setNewInstance swaps in without
        // animating.
        View view2 = getView();
        ((RecyclerViewVideo) (view2 == null ? null : view2.findViewById(ViewIds.recyclerView))).setItemAnimator(null);
        BaseAdapter<T, BaseViewHolder> adapter2 = getAdapter();
        View view3 = getView();
        View recyclerView = view3 == null ? null : view3.findViewById(ViewIds.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        adapter2.bindToRecyclerView((RecyclerView) recyclerView, true);
        // Load-more starts enabled here; initData sets its listener, preload distance and footer
        // view later.
        getAdapter().getLoadMoreModule().setEnableLoadMore(true);
        // A retry tap reloads the page held in page through onRefresh, not the page that failed.
        getAdapter().setRetryAction(() -> {
            onRefresh();
            return Unit.INSTANCE;
        });
        String string = getString(R.string.str_has_no_dynamic_now);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.str_has_no_dynamic_now)");
        // List type 1 uses the no-live string and the sister type uses the sister-group string;
        // every other type keeps the no-dynamic default.
        if (getListType() == 1) {
            string = getString(R.string.str_has_no_live_now);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.str_has_no_live_now)");
        } else if (getListType() == MMListBaseBean.Companion.getMM_LIST_TYPE_SISTER()) {
            string = getString(R.string.str_has_no_sister_group);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.str_has_no_sister_group)");
        }
        // Both the accost and find-object adapters send a video-meeting tap to the presenter's
        // enterUserRoom with the tapped item; other adapters get no such handler.
        if (getAdapter() instanceof GetAccostMMListAdapter) {
            ((GetAccostMMListAdapter) getAdapter()).setOnVideoMeetingClick(it -> {
                Intrinsics.checkNotNullParameter(it, "it");
                MainListPresenter mainListPresenter = (MainListPresenter) getPresenter();
                if (mainListPresenter != null) {
                    mainListPresenter.enterUserRoom(it);
                }
                return Unit.INSTANCE;
            });
        } else if (getAdapter() instanceof FindObjectAdapter) {
            ((FindObjectAdapter) getAdapter()).setVideoMeetingCallback(it -> {
                Intrinsics.checkNotNullParameter(it, "it");
                MainListPresenter mainListPresenter = (MainListPresenter) getPresenter();
                if (mainListPresenter != null) {
                    mainListPresenter.enterUserRoom(it);
                }
                return Unit.INSTANCE;
            });
        }
        getAdapter().setEmptyText(string, R.color.c_C5C5D1);
        // A pull-to-refresh gesture goes through refreshFromLayout to onRefresh.
        View view4 = getView();
        ((TSmartRefreshLayout) (view4 == null ? null : view4.findViewById(ViewIds.smart_refresh_layout))).setOnRefreshListener(it -> refreshFromLayout(this, it));
        // Only the item at adapter position 0 gets getTopOffset() pixels above it. The offset is
        // read each time offsets are computed, so a subclass override applies to every layout
        // pass.
        View view5 = getView();
        ((RecyclerViewVideo) (view5 == null ? null : view5.findViewById(ViewIds.recyclerView))).addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                Intrinsics.checkNotNullParameter(outRect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                // 第一项留出顶部间距
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, getTopOffset(), 0, 0);
                }
            }
        });
    }

    /**
     * Nothing is requested when the presenter is null. The arguments are the shared room type, the
     * extra param, the list type, the last recommend type and the requested page.
     */
    public void loadPage(int i2) {
        MainListPresenter mainListPresenter = (MainListPresenter) getPresenter();
        if (mainListPresenter != null) {
            mainListPresenter.loadList(currentRoomType, getExtraParam(), getListType(), this.recommendType, i2);
        }
    }

    @Override
    public void onListLoaded(MMListBaseBean<T> mMListBaseBean) {
        Intrinsics.checkNotNullParameter(mMListBaseBean, "list");
        List<T> list = mMListBaseBean.getList();
        // With the accost adapter and FeedStore in reversion mode, the list is rebuilt from
        // MainAccostRoomBO items only, keeping those whose id is not in the stored feed ids (a
        // null id counts as empty). In this mode a null server list becomes an empty list.
        if ((getAdapter() instanceof GetAccostMMListAdapter) && FeedStore.instance.isReversion()) {
            ArrayList arrayList = new ArrayList();
            list = arrayList;
            Iterable list2 = mMListBaseBean.getList();
            if (list2 != null) {
                Iterator iterator = list2.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (next instanceof MainAccostRoomBO) {
                        List<String> feedIds = FeedStore.instance.getFeedIds();
                        String id = ((MainAccostRoomBO) next).getId();
                        if (id == null) {
                            id = "";
                        }
                        if (!feedIds.contains(id)) {
                            arrayList.add(next);
                        }
                    }
                }
            }
        }
        // Example: page is 1, a refresh asks for page 1, and the response carries pageNum 2; since
        // 2 equals 1 + 1, the data is replaced and scrolled to the top. Load-more then asks for
        // page 2, and that response carries 3, which is not 2, so its items are appended. A null
        // list is skipped when appending but passed as is to setNewInstance.
        if (mMListBaseBean.getPageNum() == this.page + 1) {
            getAdapter().setNewInstance(list);
            final RecyclerViewVideo recyclerView2 = getRecyclerView2();
            if (recyclerView2 != null) {
                ((View) recyclerView2).post(() -> scrollToTop(this));
            }
        } else if (list != null) {
            getAdapter().addData(list);
        }
        this.recommendType = mMListBaseBean.getRecommendType();
        this.pageNum = mMListBaseBean.getPageNum();
        // Load-more stops when the server reports the end or the extra param is 1. Otherwise the
        // footer is reset so the next scroll can load again.
        if (mMListBaseBean.isEnd() || getExtraParam() == 1) {
            getAdapter().loadMoreEnd(false);
        } else {
            getAdapter().loadMoreComplete();
        }
        stopRefreshing();
        // The spinner stops and the callback runs before isDataLoaded flips, so the callback still
        // sees the previous flag.
        Function0<Unit> function0 = this.loadCallback;
        if (function0 != null) {
            function0.invoke();
        }
        this.isDataLoaded = true;
    }

    @Override
    protected MainListPresenter<T> createPresenter() {
        return new MainListPresenter<>();
    }

    /**
     * The layout's finishRefresh runs only when the view holds the refresh layout and the host
     * activity exists and is neither destroyed nor finishing; otherwise nothing happens.
     */
    public void finishRefresh() {
        View view = getView();
        if ((view == null ? null : view.findViewById(ViewIds.smart_refresh_layout)) != null && getActivity() != null) {
            Activity activity = getActivity();
            Boolean bool = null;
            if (!Intrinsics.areEqual(activity == null ? null : Boolean.valueOf(activity.isDestroyed()), Boolean.TRUE)) {
                Activity activity2 = getActivity();
                if (activity2 != null) {
                    bool = Boolean.valueOf(activity2.isFinishing());
                }
                if (!Intrinsics.areEqual(bool, Boolean.TRUE)) {
                    View view2 = getView();
                    ((TSmartRefreshLayout) (view2 == null ? null : view2.findViewById(ViewIds.smart_refresh_layout))).finishRefresh();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tab_get_mm_list;
    }

    public abstract int getListType();

    /**
     * By default the first item gets a 16 dp gap, converted to pixels; subclasses may return 0.
     */
    public int getTopOffset() {
        return SizeUtils.dp2px(16.0f);
    }

    @Override
    protected void initData() {
        // The load-more listener asks for pageNum, and the module triggers it once 10 items remain
        // below the visible ones. The closing onRefresh then fetches the initial page.
        getAdapter().setLoadMoreListener(() -> loadNextPage(this));
        getAdapter().getLoadMoreModule().setPreLoadNumber(10);
        getAdapter().getLoadMoreModule().setLoadMoreView(new MainLoadMoreView());
        onRefresh();
    }

    private static final void loadNextPage(BaseRoomListFragment baseRoomListFragment) {
        Intrinsics.checkNotNullParameter(baseRoomListFragment, "this$0");
        baseRoomListFragment.loadPage(baseRoomListFragment.pageNum);
    }

    // 搭讪列表只在所在 tab 选中且页面可见时播放视频
    public final void setVideoActive(boolean active) {
        // Nothing happens without a recycler view. For the accost list type, when active and the
        // parent MainTabFragment reports its accost tab selected, the method calls
        // pauseVisibleVideo and returns. Every other case stops the current player, including a
        // different parent or an unselected tab.
        if (getRecyclerView2() != null) {
            if (active && getListType() == MMListBaseBean.Companion.getMM_LIST_TYPE_ACCOST()) {
                Fragment parentFragment = getParentFragment();
                MainTabFragment mainTabFragment = parentFragment instanceof MainTabFragment ? (MainTabFragment) parentFragment : null;
                if (Intrinsics.areEqual(mainTabFragment != null ? Boolean.valueOf(mainTabFragment.isAccostTabSelected()) : null, Boolean.TRUE)) {
                    RecyclerViewVideo recyclerViewVideo = getRecyclerView2();
                    if (recyclerViewVideo == null) {
                        return;
                    }
                    recyclerViewVideo.pauseVisibleVideo();
                    return;
                }
            }
            RecyclerViewVideo recyclerViewVideo = getRecyclerView2();
            if (recyclerViewVideo != null) {
                recyclerViewVideo.stopCurrentPlayer();
            }
        }
    }

    @Override
    public void onFriendSelected(ChooseFriendBean chooseFriendBean, boolean z) {
    }

    @Override
    public void onPause() {
        super.onPause();
        setVideoActive(false);
    }

    /**
     * Reloads the page held in page; onListLoaded replaces rather than appends when the response
     * carries page + 1.
     */
    public void onRefresh() {
        loadPage(this.page);
    }

    @Override
    public void onResume() {
        super.onResume();
        setVideoActive(true);
    }

    public final void setPage(int i2) {
        this.page = i2;
    }

    public final void setPageNum(int i2) {
        this.pageNum = i2;
    }

    @Override
    public void showEmpty() {
        finishRefresh();
    }

    /**
     * On failure it stops the spinner and marks load-more as failed so the footer offers a retry.
     * Like onListLoaded, it then runs the callback and marks data as loaded.
     */
    @Override
    public void showRetry() {
        stopRefreshing();
        getAdapter().loadMoreFail();
        Function0<Unit> function0 = this.loadCallback;
        if (function0 != null) {
            function0.invoke();
        }
        this.isDataLoaded = true;
    }

    /**
     * Finishes with a 200 ms delay, and only while the layout is refreshing.
     */
    public void stopRefreshing() {
        View view = getView();
        if (((TSmartRefreshLayout) (view == null ? null : view.findViewById(ViewIds.smart_refresh_layout))).isRefreshing()) {
            View view2 = getView();
            ((TSmartRefreshLayout) (view2 == null ? null : view2.findViewById(ViewIds.smart_refresh_layout))).finishRefresh(200);
        }
    }

    @Override
    public void getDataError() {
    }

    /**
     * Defers the empty check by 100 ms on the main thread; if no load has finished by then,
     * nothing is shown.
     */
    @Override
    public void hideLoading3() {
        MainThread.postDelayed(() -> showEmptyIfNeeded(this), 100L);
    }

}
