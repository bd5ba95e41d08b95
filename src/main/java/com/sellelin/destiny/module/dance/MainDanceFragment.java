/*
 * Shows two pages, a friend picker and a quick match, in a ViewPager2 whose tabs are linked by
 * DanceTabBinder, with swiping turned off. A page-change callback keeps currentPosition up to
 * date, so onRefresh can refresh only the visible page. initView sets up the title bar and then
 * the tabs. isCompleteAllTask switches the red packet search view's mode.
 */
package com.sellelin.destiny.module.dance;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.tabmain.MainFindObjectFragment;
import com.sellelin.destiny.module.tabmain.MainMatchObjectFragment;
import com.sellelin.destiny.module.tabmain.widget.MainRedPacketSearchView;
import com.ixveno.baselibrary.common.LoadingDelegate;
import com.ixveno.baselibrary.common.LoadingView;

import app.resources.ViewIds;
import app.net.ApiPresenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;

@Metadata
public final class MainDanceFragment extends BasePresenterWrapper<LoadingDelegate> {
    // Tab titles paired with the fragment shown on each page
    private final List<Pair<String, BasePresenterWrapper<? extends ApiPresenter<? extends LoadingView>>>> tabPages;
    /**
     * Starts at 0 and is updated only by onPageSelected; onRefresh uses it as an index into
     * tabPages.
     */
    private int currentPosition;

    public MainDanceFragment() {
        new ArrayList<>();
        // The list order sets the page indices: 0 is the friend picker and 1 is quick match,
        // matching the positions that ViewPager2 reports.
        this.tabPages = kotlin.collections.CollectionsKt.listOf(new Pair[]{new Pair(MainApplication.Companion.getInstance().getString(R.string.str_select_friend), new MainFindObjectFragment()), new Pair(MainApplication.Companion.getInstance().getString(R.string.str_quick_match), new MainMatchObjectFragment())});
    }

    /**
     * Needs an inflated view, because getView() is dereferenced without a usable fallback; it is
     * called from initView.
     */
    private final void initTabs() {
        View view = getView();
        ((ViewPager2) (view == null ? null : view.findViewById(ViewIds.view_pager_2))).setUserInputEnabled(false);
        ((ViewPager2) (view == null ? null : view.findViewById(ViewIds.view_pager_2))).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        DanceTabBinder danceTabBinder = DanceTabBinder.INSTANCE;
        View view2 = getView();
        View tab_layout = view2 == null ? null : view2.findViewById(ViewIds.tab_layout);
        // Throws NullPointerException if the layout has no tab_layout, before the cast below.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tab_layout, "tab_layout");
        TabLayout tabLayout = (TabLayout) tab_layout;
        View view3 = getView();
        View view_pager_2 = view3 == null ? null : view3.findViewById(ViewIds.view_pager_2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view_pager_2, "view_pager_2");
        danceTabBinder.bindTabs(this, tabLayout, (ViewPager2) view_pager_2, this.tabPages);
    }

    @Override
    protected void initView() {
        View[] viewArr = new View[1];
        View view = getView();
        viewArr[0] = view == null ? null : view.findViewById(ViewIds.root_view);
        // Lets ImmersionBar treat the root view as the title bar, so the layout makes room for the
        // status bar.
        ImmersionBar.setTitleBar(this, viewArr);
        initTabs();
    }

    public final void onResumeFragment() {
    }

    @Override
    protected MainDanceFragmentHost createPresenter() {
        return new MainDanceFragmentHost();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_dance;
    }

    @Override
    protected void initData() {
    }

    public final void isCompleteAllTask(boolean complete) {
        View view = getView();
        MainRedPacketSearchView mainRedPacketSearchView = (MainRedPacketSearchView) (view == null ? null
                : view.findViewById(ViewIds.view_main_redPacket_search));
        if (mainRedPacketSearchView != null) {
            mainRedPacketSearchView.setRedPacketMode(complete);
        }
    }

    public final void onPauseFragment() {
    }

    public final void onRefresh() {
        Refreshable refreshableTab;
        // currentPosition must stay within the tab count, which is 0 or 1 here, or get() throws.
        // Only the current page is refreshed, and only if it implements Refreshable.
        Object page = this.tabPages.get(this.currentPosition).getSecond();
        // For example, with currentPosition 1 the page is MainMatchObjectFragment, which is
        // refreshed only if it implements Refreshable.
        if (page instanceof Refreshable) {
            refreshableTab = (Refreshable) page;
        } else {
            refreshableTab = null;
        }
        if (refreshableTab != null) {
            refreshableTab.newRefresh();
        }
    }
}
