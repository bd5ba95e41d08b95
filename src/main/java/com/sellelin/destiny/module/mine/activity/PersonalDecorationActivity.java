/*
 * Screen that shows avatar-frame and car decorations in two swipeable pages under a tab strip,
 * with a back button that closes it. initView builds the pager, and afterInit wires the back
 * button. initData is empty, so everything shown comes from the two fragments. Callers open the
 * screen through Companion.start.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.module.mine.fragement.AvatarDecorationFragment;
import com.sellelin.destiny.module.mine.fragement.CarDecorationFragment;

import app.resources.ViewIds;

public final class PersonalDecorationActivity extends BaseActivity<PersonalDecorationPresenter> {
    public static final Companion Companion = new Companion();
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;

    @Override
    protected void afterInit() {
        ((ImageView) this.findViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersonalDecorationActivity.this.finish();
            }
        });
    }

    @Override
    protected PersonalDecorationPresenter createPresenter() {
        return new PersonalDecorationPresenter();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEnv() {
        // Status and navigation bars use the page's dark colour with light status icons, and
        // fitsSystemWindows keeps the content clear of the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.c_1A1B20).statusBarDarkFont(false).navigationBarColor(R.color.c_1A1B20).fitsSystemWindows(true).init();
    }

    @Override
    protected void initView() {
        this.initViewPager();
    }

    /**
     * The pager adapter and the tab titles both map position 0 to avatar frames and position 1 to
     * cars, so changing one mapping means changing the other.
     */
    private final void initViewPager() {
        ((ViewPager2) this.findViewById(ViewIds.view_pager_2)).setOffscreenPageLimit(1);
        ((ViewPager2) this.findViewById(ViewIds.view_pager_2)).setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                Fragment fragment;
                // Any position other than 0 yields the car page, which is correct only because
                // getItemCount limits positions to 0 and 1.
                if (position == 0) {
                    fragment = new AvatarDecorationFragment();
                } else {
                    fragment = new CarDecorationFragment();
                }

                return fragment;
            }

            @Override
            public int getItemCount() {
                // The tab mediator creates one tab per item, so this count also sets the number of
                // tabs.
                return 2;
            }
        });
        (new TabLayoutMediator((TabLayout) this.findViewById(ViewIds.tab_layout), (ViewPager2) this.findViewById(ViewIds.view_pager_2), new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public final void onConfigureTab(TabLayout.Tab tab, int position) {
                PersonalDecorationActivity activity = PersonalDecorationActivity.this;
                if (position == 0) {
                    tab.setText(activity.getString(R.string.str_avatar_frame));
                } else {
                    tab.setText(activity.getString(R.string.str_car));
                }

            }
        })).attach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_decoration;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the screen from any context with a plain intent and no extras.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, PersonalDecorationActivity.class));
        }
    }
}
