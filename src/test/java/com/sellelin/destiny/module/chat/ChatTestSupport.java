/*
 * Helpers for Robolectric tests of the 1:1 chat screen. They log in a user and the IM client, seed
 * a peer both on the test server and in NimStandIn's profiles, and open RoomChatActivity through
 * its launcher, waiting until its ChatSubView holds chat info. Other helpers then find views, tap
 * or touch them, and read the message list or recent contacts. Time moves only when frames idles
 * the main looper in 100 ms steps, so most helpers call it to let posted work run.
 */
package com.sellelin.destiny.module.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sellelin.destiny.module.chat.subview.ChatSubView;
import com.sellelin.destiny.module.main.ShellTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.helper.UserRepository;
import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppTestSupport;

/** What the 1:1 chat tests share: a logged-in user, an IM peer, the opened chat screen. */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /** Logs in a fresh account, and to IM as the app's start leaves it. */
    static Account logIn(String phone, String nickname, int gender) {
        Account me = AppTestSupport.logIn(phone, nickname, gender);
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        // The IM login uses whatever account UserRepository holds at this point, which is why it
        // follows the app login steps; idle then lets the login callbacks run.
        NIMClient.getService(AuthService.class).login(new LoginInfo(UserRepository.INSTANCE.getCurrentAccount(), "im-token"));
        AppTestSupport.idle();
        return me;
    }

    /** A user on the server whose IM profile the stand-in knows. */
    static Account peer(DestinyServer server, String phone, String nickname, int gender) {
        Account peer = server.seedUser("+1", phone, nickname, gender, "1999-04-12");
        // Marks the peer online on the server before its IM profile is registered.
        peer.online = true;
        // Gender 1 maps to MALE and any other value to FEMALE, so 2 gives FEMALE. The profile is
        // keyed by the same prefixed string that account returns.
        NimStandIn.putUser(account(peer), nickname, peer.avatarUrl, gender == 1 ? GenderEnum.MALE : GenderEnum.FEMALE,
                "1999-04-12", "{}");
        return peer;
    }

    /**
     * The IM account id is ACCOUNT_PREFIX followed by the server id.
     */
    static String account(Account a) {
        return UserRepository.ACCOUNT_PREFIX + a.id;
    }

    /** The 1:1 chat with the peer, as RoomChatActivity.launcher opens it (type 3). */
    static RoomChatActivity openChat(ShellTestSupport app, Account peer) {
        // The launcher's start is recorded on the shadow application, so the intent is taken from
        // there and the activity is started explicitly with it.
        RoomChatActivity.launcher.launch(3, String.valueOf(peer.id));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RoomChatActivity chat = app.startActivity(RoomChatActivity.class, intent);
        // Polls one 100 ms frame at a time until the sub view exists and has chat info. Six more
        // frames (600 ms) then let the work posted after entering settle.
        AppTestSupport.waitUntil("the chat entered", () -> {
            frames(1);
            ChatSubView sub = subView(chat);
            return sub != null && sub.getMChatInfo() != null;
        });
        frames(6);
        return chat;
    }

    static ChatSubView subView(RoomChatActivity chat) {
        return find(chat.getWindow().getDecorView(), ChatSubView.class);
    }

    /**
     * Depth-first and pre-order: root is checked before its children, and children in index order,
     * so the first match wins. Returns null when nothing matches, including a non-ViewGroup leaf
     * of another type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view; taps through ClickUtils are debounced on the wall clock, so wait that out. */
    static void tap(View view) {
        if (view == null) {
            throw new AssertionError("No such view");
        }
        frames(1);
        try {
            // Sleeps 1100 ms of real time because the debounce reads the wall clock, which idling
            // the looper does not advance.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        frames(2);
    }

    /** A finger put down on the view (or lifted from it). */
    static void touch(View view, int action) {
        // The down and event times are both now, and the point is the view's centre in its own
        // coordinates. The event comes from a pool, so it is recycled after dispatch.
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action,
                view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    /**
     * Each poll first advances one frame, so the condition sees work posted since the last check.
     */
    static void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            frames(1);
            return condition.getAsBoolean();
        });
    }

    /** The messages the chat lists, oldest first. */
    static java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage> shown(RoomChatActivity chat) {
        // Requires the chat to have entered: a null sub view or panel throws here.
        return subView(chat).getMMessagePanel().getMessageAdapter().getData();
    }

    /** The row of the chat's list that shows this message. */
    static View row(RoomChatActivity chat, com.netease.nimlib.sdk.msg.model.IMMessage message) {
        frames(2);
        return ShellTestSupport.messageRow(chat.findViewById(com.sellelin.destiny.R.id.messageListView),
                subView(chat).getMMessagePanel().getMessageAdapter(), message);
    }

    /** The screen started last from the app, or an error. */
    static Intent nextStarted() {
        frames(1);
        // getNextStartedActivity removes the intent it returns, so each started screen is returned
        // only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("Nothing was started");
        }
        return next;
    }

    /** The IM's recent chat with this account (the last message of it), or null. */
    static com.netease.nimlib.sdk.msg.model.RecentContact recentContact(String account) {
        java.util.List<com.netease.nimlib.sdk.msg.model.RecentContact> contacts = new java.util.ArrayList<>();
        // The list fills only if the query answers within the single frame that follows. On
        // failure, exception or no answer it stays empty and the method returns null.
        NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class).queryRecentContacts().setCallback(
                new com.netease.nimlib.sdk.RequestCallback<java.util.List<com.netease.nimlib.sdk.msg.model.RecentContact>>() {
                    @Override
                    public void onSuccess(java.util.List<com.netease.nimlib.sdk.msg.model.RecentContact> list) {
                        contacts.addAll(list);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable e) {
                    }
                });
        frames(1);
        for (com.netease.nimlib.sdk.msg.model.RecentContact c : contacts) {
            if (account.equals(c.getContactId())) {
                return c;
            }
        }
        return null;
    }

    static void frames(int n) {
        // Advances the main looper's clock by n × 100 ms and runs the tasks that come due, so
        // frames(6) moves 600 ms; n = 0 moves no time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L * n));
    }
}
