/*
 * Hosts a two-page ViewPager2 linked to a tab layout, titled for messages and for intimate
 * relationships, plus a search icon that opens user search. initView builds the pager, its adapter
 * and the tab titles, while initListener wires the search click; both look their views up in the
 * fragment's current view. The presenter adds no behavior of its own.
 */
package com.sellelin.destiny.module.message.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.module.message.activity.SearchUserActivity;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class MessageWrapFragment extends BasePresenterWrapper<MessageWrapPresenter> {

    /**
     * Static helper used by the click lambda to reach the host activity; the result may be null.
     */
    public static final Activity activityOf(MessageWrapFragment owner) {
        return owner.getHostActivity();
    }

    private void initViewPager() {
        View view = getView();
        ((ViewPager2) (view == null ? null : view.findViewById(ViewIds.message_view_pager)))
                .setAdapter(new FragmentStateAdapter(this) {
                    @Override
                    public Fragment createFragment(int position) {
                        // Both positions create a new MessageFragment; the state adapter asks for
                        // pages on demand and may ask again after a page is destroyed.
                        if (position == 0) return new MessageFragment();
                        return new  MessageFragment();
                    }

                    @Override
                    public int getItemCount() {
                        return 2;
                    }
                });
        View view2 = getView();
        View view3 = getView();

        // Attached only after the adapter is set, because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        new TabLayoutMediator(
                (TabLayout) (view2 == null ? null : view2.findViewById(ViewIds.tab_layout)),
                (ViewPager2) (view3 == null ? null : view3.findViewById(ViewIds.message_view_pager)),
                 (tab,  position) ->
                        configureTab(MessageWrapFragment.this, tab, position)).attach();

        // A limit of one page on each side keeps both pages alive, so switching tabs does not
        // recreate them.
        View view4 = getView();
        ((ViewPager2) (view4 == null ? null : view4.findViewById(ViewIds.message_view_pager)))
                .setOffscreenPageLimit(1);

        View view5 = getView();
        ((ViewPager2) (view5 == null ? null : view5.findViewById(ViewIds.message_view_pager)))
                .setCurrentItem(0);
    }

    private static final void configureTab(MessageWrapFragment this$, TabLayout.Tab tab,
                                           int position) {
        Intrinsics.checkNotNullParameter(this$, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Position 0 gets the message title and every other position the intimate relationship
        // title.
        if (position == 0) {
            tab.setText(this$.getString(R.string.str_message));
            return;
        }
        tab.setText(this$.getString(R.string.str_intimate_relationship));
    }

    @Override
    protected void initView() {
        initViewPager();
    }

    @Override
    protected MessageWrapPresenter createPresenter() {
        return new MessageWrapPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_wrap;
    }

    @Override
    protected void initListener() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        View view = getView();
        View searchView = view == null ? null : view.findViewById(ViewIds.iv_search);
        // Throws if the view or the search icon is missing.
        Intrinsics.checkNotNullExpressionValue(searchView, "iv_search");
        clickUtils.setClickListener(searchView
                , (iv_search) -> {
                    Intrinsics.checkNotNullParameter(iv_search, "it");
                    Activity activity = activityOf(MessageWrapFragment.this);
                    // No activity is started when no host activity is returned.
                    if (activity != null) {
                        SearchUserActivity.companion.start(activity);
                    }
                    return Unit.INSTANCE;
                });
    }

    @Override
    protected void initData() {
    }
}
