/*
 * Wires a TabLayout to a ViewPager2 from one list of pairs. Each pair's first element is the tab
 * title and its second is the page Fragment. bindTabs installs a pager adapter over that list,
 * turns off the pager's overscroll glow, then attaches a mediator whose callback reads the title
 * from the same list, so tab i and page i always come from the same pair.
 */
package com.sellelin.destiny.module.dance;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;

@Metadata
public final class DanceTabBinder {
    public static final DanceTabBinder INSTANCE = new DanceTabBinder();

    private DanceTabBinder() {
    }

    private static final void setTabText(List list, TabLayout.Tab tab, int position) {
        tab.setText((CharSequence) ((Pair) list.get(position)).getFirst());
    }

    public final void bindTabs(Fragment fragment, TabLayout tabLayout, ViewPager2 viewPager2, List<? extends Pair<String, ? extends Object>> list) {
        // The adapter must be set before the mediator is attached below, because
        // TabLayoutMediator.attach requires the ViewPager2 to already have an adapter.
        viewPager2.setAdapter(new DanceTabPagerAdapter(list, fragment));
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child; the type check
        // skips the overscroll change if that child is something else.
        View childAt = viewPager2.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            ((RecyclerView) childAt).setOverScrollMode(2);
        }
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> setTabText(list, tab, position)).attach();
    }

    @Metadata
    public static final class DanceTabPagerAdapter extends FragmentStateAdapter {
        final List<Pair<String, Object>> params;

        DanceTabPagerAdapter(List<? extends Pair<String, ? extends Object>> list, Fragment fragment) {
            super(fragment);
            // Keeps the caller's list itself, so the item count and pages follow later changes to
            // that list; every second element must be a Fragment or createFragment's cast fails.
            this.params = (List<Pair<String, Object>>) (List) list;
        }

        @Override
        public Fragment createFragment(int position) {
            return (Fragment) this.params.get(position).getSecond();
        }

        @Override
        public int getItemCount() {
            return this.params.size();
        }
    }
}
