package com.sellelin.destiny.module.tabmain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO;
import com.sellelin.destiny.module.tabmain.fragment.MainRoomListFragment;
import com.sellelin.destiny.module.tabmain.fragment.MainTabFragment;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import app.resources.ViewIds;
import testsupport.AppTestSupport;

/** Reaching the home tab's feeds and their rows as a user does. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Launcher -> main screen -> the home tab (its recommended feed is the page shown first). */
    static MainActivity openHome(ShellTestSupport app) {
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        ShellTestSupport.tapTab(main, "home");
        return main;
    }

    static MainTabFragment homeTab(MainActivity main) {
        return (MainTabFragment) main.getSupportFragmentManager().findFragmentByTag("MainTabFragment");
    }

    /** The feed page shown now: the recommended one, or the following one once picked. */
    static MainRoomListFragment shownFeed(MainActivity main) {
        MainTabFragment tab = homeTab(main);
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("f" + tab.getCurrentIndex());
        return page instanceof MainRoomListFragment && page.getView() != null ? (MainRoomListFragment) page : null;
    }

    /** The row of a feed that shows this text, once the feed has loaded and laid it out. */
    static View waitForRow(MainActivity main, String text) {
        View[] found = new View[1];
        AppTestSupport.waitUntil("a feed row showing '" + text + "'", () -> {
            ShellTestSupport.nextFrame();
            MainRoomListFragment feed = shownFeed(main);
            found[0] = feed == null ? null : row(feed.getRecyclerView(), text);
            if (feed != null && found[0] == null) {
                // The user scrolls the list to the post.
                List<MainAccostRoomBO> data = feed.getAdapter().getData();
                for (int i = 0; i < data.size(); i++) {
                    if (text.equals(data.get(i).getContent())) {
                        feed.getRecyclerView().scrollToPosition(i + feed.getAdapter().getHeaderLayoutCount());
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of the posts a feed holds, in its order. */
    static List<String> contents(List<MainAccostRoomBO> data) {
        List<String> out = new ArrayList<>();
        for (MainAccostRoomBO bo : data) {
            out.add(bo.getContent());
        }
        return out;
    }

    static View row(RecyclerView list, String text) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tip = child.findViewById(ViewIds.tv_room_tip);
            if (tip != null && text.contentEquals(tip.getText())) {
                return child;
            }
        }
        return null;
    }

    static void tap(View view) {
        if (view == null) {
            throw new AssertionError("no such view to tap");
        }
        // A user does not tap twice within the app's click interval (500 ms of the wall clock,
        // which its debounce reads).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        ShellTestSupport.nextFrame();
    }

    /** The next screen the app started, once it is of this type. */
    static Intent waitForStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        AppTestSupport.waitUntil(type.getSimpleName() + " started", () -> {
            ShellTestSupport.nextFrame();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The popup shown last, once it shows a view with this id. */
    static PopupWindow waitForPopupWith(int viewId) {
        AppTestSupport.waitUntil("a popup with view " + viewId, () -> {
            ShellTestSupport.nextFrame();
            PopupWindow popup = ShellTestSupport.latestPopup();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(viewId) != null;
        });
        return ShellTestSupport.latestPopup();
    }

    /** The messages of the chat with this IM account, as the IM stand-in keeps them. */
    static List<IMMessage> sentTo(String account) {
        List<IMMessage> found = new ArrayList<>();
        boolean[] done = new boolean[1];
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, Long.MAX_VALUE),
                QueryDirectionEnum.QUERY_OLD, 50, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (result != null) {
                    found.addAll(result);
                }
                done[0] = true;
            }
        });
        AppTestSupport.waitUntil("the IM history", () -> {
            ShellTestSupport.nextFrame();
            return done[0];
        });
        return found;
    }
}
