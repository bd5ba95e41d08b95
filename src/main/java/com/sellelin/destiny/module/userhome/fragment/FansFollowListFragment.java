/*
 * Shows one user's fans or follow list as a paged, pull-to-refresh list and lets the viewer follow
 * or unfollow entries. The fragment reads the user id and list type from its arguments and asks
 * the presenter for a page. The presenter answers through showData, onLoadFail and
 * updateFollowStatus. The page counter and isEnd flag are shared state: onRefresh resets the page
 * to 1, loadMore advances it, and a failed load steps it back. Unfollowing goes through a
 * confirmation popup before the presenter is called, while following is requested directly.
 */
package com.sellelin.destiny.module.userhome.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ViewIds;
import app.userhome.presenter.FansFollowPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.userhome.adapter.FansFollowListAdapter;
import com.sellelin.destiny.module.userhome.bean.FansFollowBO;
import com.sellelin.destiny.module.userhome.bean.FansFollowBean;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @Description: 粉丝,关注
 */
public final class FansFollowListFragment extends BasePresenterWrapper<FansFollowPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page number of the latest request, starting at 1; showData uses it to choose between
     * replacing and appending rows.
     */
    private int page = 1;
    /**
     * Built on the first getAdapter call, so the adapter and its reference to this fragment exist
     * only once the list is first used.
     */
    private final Lazy<FansFollowListAdapter> adapter = LazyKt.lazy(new Function0<FansFollowListAdapter>() {
        @Override
        public FansFollowListAdapter invoke() {
            return new FansFollowListAdapter(FansFollowListFragment.this);
        }
    });
    private Integer userId = 0;// 用户id
    /**
     * Set from each response in showData; while it is true, loadMore ignores further requests.
     */
    private boolean isEnd = false;//判断是否到达最底部
    /**
     * Read from the arguments; any value other than 1, including the default 0 and null, selects
     * the fans list.
     */
    private Integer listType = 0;// 1 关注列表, 其他 粉丝列表

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_follow_list;
    }

    /**
     * Requests the current page for userId and listType; with no presenter attached nothing is
     * sent and the page counter stays as it is.
     */
    private void loadFans() {
        FansFollowPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadFansOrFollowList(userId, listType, page);
        }
    }

    private static void loadMore(FansFollowListFragment fragment) {
        if (fragment.isEnd) {
            return;
        }

        // The page is advanced before loading so the request asks for the next page; onLoadFail
        // undoes this if the request fails.
        fragment.page++;
        fragment.loadFans();
    }

    private void showEmptyTip() {
        if (listType == null || !listType.equals(1)) {
            getAdapter().setEmptyTextRes(R.string.str_no_fans);
        } else {
            getAdapter().setEmptyTextRes(R.string.str_no_follow);
        }
    }

    /**
     * Looks the refresh layout up again at each step and clears the spinner only when the view
     * exists and is spinning, so a call with no view does nothing.
     */
    private void stopRefreshing() {
        View view = getView();
        if ((view == null ? null : view.findViewById(ViewIds.refresh_layout)) != null) {
            View view2 = getView();
            if (((SwipeRefreshLayout) (view2 == null ? null : view2.findViewById(ViewIds.refresh_layout))).isRefreshing()) {
                View view3 = getView();
                ((SwipeRefreshLayout) (view3 != null ? view3.findViewById(ViewIds.refresh_layout) : null)).setRefreshing(false);
            }
        }
    }

    private void initAdapter() {
        FansFollowListAdapter adapter = getAdapter();
        RecyclerView rv_fans_follow;
        View view = getView();
        if (view == null) {
            rv_fans_follow = null;
        } else {
            rv_fans_follow = view.findViewById(ViewIds.rv_fans_follow);
        }
        adapter.bindToRecyclerView(rv_fans_follow, true);
        showEmptyTip();
        // Retry reloads from page 1 rather than repeating the failed page.
        getAdapter().setRetryAction(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onRefresh();
                return Unit.INSTANCE;
            }
        });
        getAdapter().setLoadMoreListener(() ->loadMore(this));
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so absent arguments leave userId and listType at
     * 0, which selects the fans list.
     */
    private void parseIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("USER_ID");
            listType = bundle.getInt("LIST_TYPE");
        }
    }

    @Override
    protected void initView() {
        // Arguments must be parsed before initAdapter, because showEmptyTip picks its text from
        // listType.
        parseIntent();
        initAdapter();
        View view = getView();
        ((SwipeRefreshLayout) (view == null ? null : view.findViewById(ViewIds.refresh_layout))).setColorSchemeColors(Color.parseColor("#7050F3"));
        View view2 = getView();
        ((SwipeRefreshLayout) (view2 == null ? null : view2.findViewById(ViewIds.refresh_layout))).setOnRefreshListener(this);
    }

    public final void requestFollow(int userId, int position) {
        FansFollowPresenter presenter = getPresenter();
        if (presenter != null) {
            // Action code 1 requests a follow; CancelFollowAction sends 2 for an unfollow, and
            // both results return through updateFollowStatus.
            presenter.followOrUnfollow(userId, 1, position);
        }
    }

    /**
     * Example: a failed request for page 3 sets page back to 2, so the next loadMore asks for page
     * 3 again; page 1 is never lowered.
     */
    public final void onLoadFail() {
        if (page > 1) {
            page--;
        }
        getAdapter().loadMoreFail();
        stopRefreshing();
    }

    public final void showData(FansFollowBean data) {
        // Page 1 replaces the whole list, as after a refresh; later pages append, and a null list
        // on those pages adds nothing.
        if (page == 1) {
            getAdapter().setList(data.getList());
        } else {
            List<FansFollowBO> list = data.getList();
            if (list != null) {
                getAdapter().addData(list);
            }
        }
        isEnd = data.isEnd();
        // loadMoreEnd(false) tells the adapter that no more pages exist; loadMoreComplete lets the
        // next scroll trigger loadMore.
        if (isEnd) {
            getAdapter().loadMoreEnd(false);
        } else {
            getAdapter().loadMoreComplete();
        }
    }

    public final FansFollowListAdapter getAdapter() {
        return adapter.getValue();
    }

    @Override
    protected FansFollowPresenter createPresenter() {
        return new FansFollowPresenter();
    }

    @Override
    protected void initData() {
        // The first load takes the same path as pull-to-refresh and starts at page 1.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears a spinner that is still running when the fragment leaves the foreground.
        stopRefreshing();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadFans();
        // The spinner is cleared as soon as the request is sent, not when showData or onLoadFail
        // runs.
        stopRefreshing();
    }

    public final void updateFollowStatus(FansFollowBO bo, int position, Integer status) {

        // The row at position is redrawn even when bo is null; only the model update is skipped.
        if (bo != null){
            Objects.requireNonNull(status);
            bo.setStatus(status);
        }
        getAdapter().notifyItemChanged(position);
        // Statuses 1 and 3 both report a successful follow, 2 reports an unfollow, and any other
        // value shows no toast.
        switch (status) {
            case 1://关注
                ToastUtils.showShort(MainApplication.companion.getInstance().getString(R.string.str_followed_success));
                break;
            case 2: // 取消关注
                ToastUtils.showShort(MainApplication.companion.getInstance().getString(R.string.str_unfollowed));
                break;
            case 3:
                ToastUtils.showShort(MainApplication.companion.getInstance().getString(R.string.str_followed_success));
                break;
        }


    }

    public final void showCancelFollowDialog(int userId, int position) {
        // No popup is shown while the fragment is not attached to an activity.
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }

        // Confirming runs CancelFollowAction for the user and row passed in.
        new ConfirmPopup(activity, false,null,null,null,null,
                MainApplication.companion.getInstance().getString(R.string.str_sure_cancel_follow),
                null,null,null,null,
                MainApplication.companion.getInstance().getString(R.string.str_cancel)
                ,null,null,null,false,null,
                MainApplication.companion.getInstance().getString(R.string.str_ensure),
                null,null,null,false
                ,new CancelFollowAction(userId, position),
                null,null,29226942,null
        ).showAtCenter();

    }

    /**
     * Keeps the user id and row position captured when the dialog opened, so confirming later
     * unfollows that same entry through the presenter with action code 2.
     */
    private final class CancelFollowAction implements Function0<Unit> {
        final int userId;
        final int position;

        CancelFollowAction(int userId, int position) {
            this.userId = userId;
            this.position = position;
        }

        @Override
        public Unit invoke() {
            cancelFollow();
            return Unit.INSTANCE;
        }
        public final void cancelFollow() {
            FansFollowPresenter it = FansFollowListFragment.this.getPresenter();
            if (it != null) {
                it.followOrUnfollow(userId, 2,position);
            }
        }

    }
}
