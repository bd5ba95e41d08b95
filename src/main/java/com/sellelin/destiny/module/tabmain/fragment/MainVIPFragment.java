/*
 * Hosts three child room lists in a pager set with setNoScroll(true), and changes pages through
 * selectTab when the switch tab view reports a tab. initView builds the children, hooks up the tab
 * callbacks, selects the default tab, and then posts a margin change that moves the tab view below
 * the status bar and header. selectTab sets currentFragment, the shared state through which
 * getRecyclerView, hideLoading3 and showEmpty reach the visible child. That field stays null until
 * the first selection.
 */
package com.sellelin.destiny.module.tabmain.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.module.girlfriend.bean.ChooseFriendBean;
import com.sellelin.destiny.module.mine.bean.AllowTableStatus;
import com.sellelin.destiny.module.tabmain.adapter.FragmentListPagerAdapter;
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean;
import com.sellelin.destiny.module.tabmain.bean.MainWaitingRoomBO;
import com.sellelin.destiny.module.tabmain.dynamic2.MainListPresenter;
import com.sellelin.destiny.module.tabmain.widget.MainVIPSwitchTabView;
import com.sellelin.destiny.module.tabmain.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class MainVIPFragment extends BaseMainFragment<MainWaitingRoomBO> {
    /**
     * Null until selectTab first runs; getRecyclerView then returns null, and the forwarding
     * methods do nothing.
     */
    private ChildVIPFragment currentFragment;
    private int currentIndex;
    /**
     * Never assigned in this class, so it keeps its default of 0 and the first tab is selected at
     * start.
     */
    private int defaultTabIndex;
    private final int franceTabIndex;
    private final String franceTag;
    private List<ChildVIPFragment> childFragments;
    private final int japaneseTabIndex;
    private final String japaneseTag;
    private final String allTag;
    private final Lazy topOffset$delegate;

    public MainVIPFragment()
    {
        this.allTag = "TAG_FRAGMENT_ALL";
        this.japaneseTag = "TAG_FRAGMENT_JAPANESE";
        this.franceTag = "TAG_FRAGMENT_FRANCE";
        this.japaneseTabIndex = 1;
        this.franceTabIndex = 2;
        this.childFragments = new ArrayList<>();
        // Status bar height plus the 44dp header
        this.topOffset$delegate = LazyKt.lazy(new Function0<Integer>() {
            @Override
            public Integer invoke()
            {
                // requireActivity throws if the fragment is detached when the offset is first
                // read; after that the cached value is used.
                return ImmersionBar.getStatusBarHeight(MainVIPFragment.this.requireActivity()) + AutoSizeUtils.dp2px(MainVIPFragment.this.getHostActivity(), 44.0f);
            }
        });
        return;
    }

    private final void applyDefaultTab()
    {
        // The tab view is told its starting index before selectTab moves the pager, so both show
        // the same tab.
        View view = this.getView();
        ((MainVIPSwitchTabView) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.view_small_header_switch_tab_vip))).setDefaultIndex(this.defaultTabIndex);
        this.selectTab(this.defaultTabIndex, false);
        return;
    }

    private final int getSwitchTabTopMargin()
    {
        return ((Number) this.topOffset$delegate.getValue()).intValue();
    }

    private final void bindTabAction()
    {
        View view = this.getView();
        ((MainVIPSwitchTabView) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.view_small_header_switch_tab_vip))).setAction(new MainVIPSwitchTabView.VIPTabSwitchCallback() {
            @Override
            public void onPageSwitched(int position)
            {
                // The empty state is shown on whichever child was selected last, since
                // currentFragment changes only in selectTab.
                BaseRoomListFragment fragment = MainVIPFragment.this.currentFragment;
                if (fragment != null) {
                    fragment.showEmpty();
                }
                return;
            }

            @Override
            public void onSwitchTab(int position)
            {
                // Tabs chosen by the user scroll smoothly, unlike the default tab picked during
                // setup.
                MainVIPFragment.this.selectTab(position, true);
                return;
            }
        });
        return;
    }

    private static final void adjustTabMargin(MainVIPFragment fragment)
    {
        int top = fragment.getSwitchTabTopMargin();
        View view = fragment.getView();
        ViewGroup.LayoutParams layoutParams = ((MainVIPSwitchTabView) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.view_small_header_switch_tab_vip))).getLayoutParams();
        LinearLayout.LayoutParams params;
        // The margin is set only when the tab view's parent is a LinearLayout; with other parent
        // params nothing changes.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            params = (LinearLayout.LayoutParams) layoutParams;
        } else {
            params = null;
        }
        if (params != null) {
            params.setMargins(0, top, 0, 0);
            View root = fragment.getView();
            ((MainVIPSwitchTabView) (root == null ? null : root.findViewById(com.sellelin.destiny.R.id.view_small_header_switch_tab_vip))).setLayoutParams(params);
        }
        return;
    }

    private final void setupChildFragments()
    {
        // Clearing first means that running setup again rebuilds the list instead of adding a
        // second set of children.
        this.childFragments.clear();
        // A child already held by the child fragment manager under this tag is reused; otherwise a
        // new one is made.
        Fragment existingAll = this.getChildFragmentManager().findFragmentByTag(this.allTag);
        ChildVIPFragment allFragment = null;
        if (existingAll instanceof ChildVIPFragment) {
            allFragment = (ChildVIPFragment) existingAll;
        }
        if (allFragment == null) {
            allFragment = new ChildVIPFragment();
        }
        // Fresh arguments are set on every child, including reused ones, so each child's
        // "vipRoomType" matches its slot.
        Bundle allArgs = new Bundle();
        allArgs.putInt("vipRoomType", 0);
        allFragment.setArguments(allArgs);
        Fragment existingJapanese = this.getChildFragmentManager().findFragmentByTag(this.japaneseTag);
        ChildVIPFragment japaneseFragment = null;
        if (existingJapanese instanceof ChildVIPFragment) {
            japaneseFragment = (ChildVIPFragment) existingJapanese;
        }
        if (japaneseFragment == null) {
            japaneseFragment = new ChildVIPFragment();
        }
        Bundle japaneseArgs = new Bundle();
        japaneseArgs.putInt("vipRoomType", 2);
        japaneseFragment.setArguments(japaneseArgs);
        Fragment existingFrance = this.getChildFragmentManager().findFragmentByTag(this.franceTag);
        ChildVIPFragment franceFragment = null;
        if (existingFrance instanceof ChildVIPFragment) {
            franceFragment = (ChildVIPFragment) existingFrance;
        }
        if (franceFragment == null) {
            franceFragment = new ChildVIPFragment();
        }
        Bundle franceArgs = new Bundle();
        franceArgs.putInt("vipRoomType", 3);
        franceFragment.setArguments(franceArgs);
        // add with an index on a just-cleared list needs each index to be at most the current
        // size; 0, 1 and 2 in this order give the list [all, Japanese, France].
        this.childFragments.add(this.defaultTabIndex, allFragment);
        this.childFragments.add(this.japaneseTabIndex, japaneseFragment);
        this.childFragments.add(this.franceTabIndex, franceFragment);
        // The adapter gets the list of children in tab order, so pager page n is childFragments
        // entry n.
        View view = this.getView();
        ((NoScrollViewPager) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.viewPager_vip))).setAdapter(new FragmentListPagerAdapter(this.getChildFragmentManager(), (List) this.childFragments));
        View root = this.getView();
        ((NoScrollViewPager) (root == null ? null : root.findViewById(com.sellelin.destiny.R.id.viewPager_vip))).setNoScroll(true);
        return;
    }

    private final void selectTab(int position, boolean smoothScroll)
    {
        // An index outside the child list, or any index while the list is empty, is ignored, and
        // the current selection stays unchanged.
        if (position >= 0 && position < this.childFragments.size()) {
            View view = this.getView();
            ((NoScrollViewPager) (view == null ? null : view.findViewById(com.sellelin.destiny.R.id.viewPager_vip))).setCurrentItem(position, smoothScroll);
            ChildVIPFragment fragment = this.childFragments.get(position);
            this.currentFragment = fragment;
            // hideLoading3 runs only when the tab really changes. At setup, currentIndex and the
            // default index are both 0, so the first child is not called.
            if (this.currentIndex != position && fragment != null) {
                fragment.hideLoading3();
            }
            this.currentIndex = position;
            // Scroll the lists of the other tabs back to the top
            int last = this.childFragments.size() - 1;
            // With three tabs and position 1, last is 2 and the loop visits 0, 1 and 2, scrolling
            // only 0 and 2; once next passes last, the return ends the method.
            if (last >= 0) {
                int index = 0;
                while (true) {
                    int next = index + 1;
                    if (index != position) {
                        BaseRoomListFragment other = this.childFragments.get(index);
                        if (other != null) {
                            RecyclerView recyclerView = other.getRecyclerView();
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    }
                    if (next > last) {
                        return;
                    }
                    index = next;
                }
            }
        }
        return;
    }

    @Override
    protected void initView()
    {
        // Children are set up first because selectTab checks against the child list size; with an
        // empty list, applyDefaultTab would select nothing.
        this.setupChildFragments();
        this.bindTabAction();
        this.applyDefaultTab();
        View view = this.getView();
        View switchTab = view == null ? null : view.findViewById(com.sellelin.destiny.R.id.view_small_header_switch_tab_vip);
        // The tab margin is posted so that it runs after initView returns, once the tab view
        // handles its queued messages.
        MainVIPFragment fragment = this;
        ((MainVIPSwitchTabView) switchTab).post(() -> adjustTabMargin(fragment));
        return;
    }

    @Override
    protected int getLayoutId()
    {
        return com.sellelin.destiny.R.layout.fragment_main_vip;
    }

    @Override
    public RecyclerView getRecyclerView()
    {
        // Returns the visible child's list, so callers act on the tab currently on screen.
        BaseRoomListFragment current = this.currentFragment;
        return current == null ? null : current.getRecyclerView();
    }

    @Override
    public void getDataError()
    {
        return;
    }

    @Override
    protected void initData()
    {
        return;
    }

    @Override
    public void onFriendSelected(ChooseFriendBean bean, boolean selected)
    {
        return;
    }

    @Override
    public void onListLoaded(MMListBaseBean<MainWaitingRoomBO> list)
    {
        return;
    }

    @Override
    public void onTableStatus(AllowTableStatus allowTableStatus)
    {
        return;
    }

    @Override
    protected MainListPresenter<MainWaitingRoomBO> createPresenter()
    {
        return new MainListPresenter<>();
    }

    @Override
    public void hideLoading3()
    {
        // Forwarded only to the current child; the other tabs keep their own loading state.
        BaseRoomListFragment current = this.currentFragment;
        if (current != null) {
            current.hideLoading3();
        }
        return;
    }

    @Override
    public void showEmpty()
    {
        BaseRoomListFragment current = this.currentFragment;
        if (current != null) {
            current.showEmpty();
        }
        return;
    }

    @Override
    public void showRetry()
    {
        return;
    }
}
