package com.sellelin.destiny.module.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.message.activity.SearchUserByAnyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppTestSupport;

/** What the message tab tests share: IM peers, the message tab and its rows. */
final class MessageTestSupport {
    private MessageTestSupport() {
    }

    /**
     * Logs in a fresh account, and to IM as the app's start leaves it.
     */
    static Account logIn(String phone, String nickname, int gender) {
        Account me = AppTestSupport.logIn(phone, nickname, gender);
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        NIMClient.getService(AuthService.class).login(new LoginInfo(UserRepository.INSTANCE.getCurrentAccount(), "im-token"));
        AppTestSupport.idle();
        return me;
    }

    /** A user on the server whose IM profile the stand-in knows; returns the account. */
    static Account peer(DestinyServer server, String phone, String nickname, int gender, boolean online) {
        Account peer = server.seedUser("+1", phone, nickname, gender, "1999-04-12");
        peer.online = online;
        NimStandIn.putUser(account(peer), nickname, peer.avatarUrl, gender == 1 ? GenderEnum.MALE : GenderEnum.FEMALE,
                "1999-04-12", "{}");
        return peer;
    }

    static String account(Account a) {
        return UserRepository.ACCOUNT_PREFIX + a.id;
    }

    /** The message tab's list, once the tab is shown. */
    static RecyclerView messageList(MainActivity main) {
        ShellTestSupport.tapTab(main, "message");
        View page = main.getSupportFragmentManager().findFragmentByTag("MessageTabFragment").getView();
        return page.findViewById(ViewIds.rv_message);
    }

    /** Taps in one window count once per click interval, on the wall clock: a user's pause. */
    static void pauseBetweenTaps() {
        ShellTestSupport.nextFrame();
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The unread badge of the main screen's message tab. */
    static TextView tabBadge(MainActivity main) {
        ShellTestSupport.nextFrame();
        ViewGroup bar = ShellTestSupport.bar(main);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("message".contentEquals(bar.getChildAt(i).getContentDescription())) {
                return bar.getChildAt(i).findViewWithTag("badge");
            }
        }
        throw new AssertionError("No message tab");
    }

    /** The shown row whose name is this one, or null. */
    static View row(RecyclerView list, String nickname) {
        ShellTestSupport.nextFrame();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(ViewIds.tv_nickname);
            if (name != null && nickname.contentEquals(name.getText())) {
                return child;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The names of the rows, top to bottom. */
    static List<String> names(RecyclerView list) {
        ShellTestSupport.nextFrame();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds.tv_nickname);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The screen the action starts from this one. */
    static Intent nextStarted(Activity from, Runnable action) {
        action.run();
        AppTestSupport.idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("Nothing started from " + from);
        }
        return next;
    }

    /** Types the words in the search field and presses the keyboard's search key. */
    static void search(SearchUserByAnyActivity screen, String words) {
        EditText field = screen.findViewById(ViewIds.et_content);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle();
    }

    /** The ding banner goes by itself a few seconds after it came (one banner at a time). */
    static void letTheBannerGo(PopupWindow banner) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        if (banner.isShowing()) {
            throw new AssertionError("the ding banner is still showing");
        }
    }

    /** The IM's recent chat with this account (the last message of it), or null. */
    static RecentContact recentContact(String account) {
        List<RecentContact> contacts = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> list) {
                contacts.addAll(list);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable e) {
            }
        });
        ShellTestSupport.nextFrame();
        for (RecentContact c : contacts) {
            if (account.equals(c.getContactId())) {
                return c;
            }
        }
        return null;
    }
}
