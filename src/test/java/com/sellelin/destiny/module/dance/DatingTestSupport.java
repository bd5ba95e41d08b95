package com.sellelin.destiny.module.dance;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sellelin.destiny.base.SmartLoadListView;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.tabmain.fragment.MainTabFragment;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;
import com.sellelin.destiny.utils.MmkvStore;

import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppTestSupport;

/** Reaching the video-dating page (the home tab's third page) and its member list. */
final class DatingTestSupport {
    private DatingTestSupport() {
    }

    /** A member who takes video dates, online and active just now, so that she comes first. */
    static Account onlineMember(DestinyServer server, String phone, String nickname, int gender, int price) {
        Account member = server.seedUser("+1", phone, nickname, gender, "1999-02-10");
        member.online = true;
        member.lastActive = System.currentTimeMillis() + 60_000;
        member.videoDatingPrice = price;
        return member;
    }

    /** Home tab, then the "video" header tab: the page once it shows. */
    static MainNewDanceFragment openVideoPage(MainActivity main) {
        ShellTestSupport.tapTab(main, "home");
        MainTabFragment tab = (MainTabFragment) main.getSupportFragmentManager().findFragmentByTag("MainTabFragment");
        ViewPager2 pager = tab.requireView().findViewById(ViewIds.view_pager2);
        // A user taps the header once the feeds are on screen.
        AppTestSupport.waitUntil("the feeds laid out", () -> {
            ShellTestSupport.nextFrame();
            return pager.getChildAt(0).getWidth() > 0;
        });
        tab.requireView().findViewById(ViewIds.tv_video).performClick();
        AppTestSupport.waitUntil("the video page shown", () -> {
            ShellTestSupport.nextFrame();
            return videoPage(tab) != null;
        });
        return videoPage(tab);
    }

    private static MainNewDanceFragment videoPage(MainTabFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MainNewDanceFragment && f.getView() != null && f.isResumed()) {
                return (MainNewDanceFragment) f;
            }
        }
        return null;
    }

    static SmartLoadListView<?> memberList(MainNewDanceFragment page) {
        return page.requireView().findViewById(ViewIds.v_record_list);
    }

    /** The row of the member with this nickname, once the list shows it. */
    static View memberRow(MainNewDanceFragment page, String nickname) {
        RecyclerView list = memberList(page).getRecyclerView();
        View[] row = new View[1];
        AppTestSupport.waitUntil(nickname + " listed", () -> {
            ShellTestSupport.nextFrame();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                for (String text : ShellTestSupport.findTexts(child)) {
                    if (text.startsWith(nickname + ",")) {
                        row[0] = child;
                        return true;
                    }
                }
            }
            return false;
        });
        return row[0];
    }

    /**
     * A woman whose tab info (system/tabbar-info) shows the home tab with the video page (dynamic
     * tab 22), with this video price.
     */
    static Account womanWithTheVideoPage(Account me, int price) {
        me.tabbar.add(MainBottomTabBar.TabItem.HOME.getTabId());
        me.dynamicTabs.add(22);
        me.videoDatingPrice = price;
        return me;
    }

    /** The mine tab keeps the user's home-page info (price, settings) that the switch reads. */
    static void visitMineTab(MainActivity main) {
        AppTestSupport.waitUntil("the home tab offered", () -> {
            ShellTestSupport.nextFrame();
            return ShellTestSupport.bar(main).getTabNames().contains("home");
        });
        ShellTestSupport.tapTab(main, "mine");
        AppTestSupport.waitUntil("the home-page info kept", () -> {
            ShellTestSupport.nextFrame();
            return MmkvStore.INSTANCE.getObject(UserRepository.INSTANCE.getUserId(), "KEY_HOME_PAGE_USER_INFO") != null;
        });
    }

    /** A finger's tap: down, then up (the switch looks at the touch before the click). */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0);
        view.dispatchTouchEvent(down);
        ShellTestSupport.nextFrame();
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShellTestSupport.nextFrame();
    }
}
