package com.sellelin.destiny.module.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import destinyserver.Account;
import destinyserver.LiveArea;
import testsupport.AppTestSupport;

/** Opening the chat screen for a video date as the app does, tapping as a user does. */
final class VideoDatingTestSupport {
    /** ClickUtils ignores a second tap within 500 ms; a user is slower. */
    private static final Duration TAP_PAUSE = Duration.ofMillis(600);

    final ShellTestSupport shell = new ShellTestSupport();

    /** A logged-in user with the main screen open; mic and camera granted as the call guide asks. */
    MainActivity startAs(Account me) {
        ShellTestSupport.freshPopupQueue();
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = shell.startMain();
        // The start settles as on a phone before the test goes on: the IM logs in, and a second
        // later the app asks for a date or room to rejoin.
        ShellTestSupport.waitForImLogin(me);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** The screen the app asked to start from the given one, now running. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        AppTestSupport.waitUntil(type.getSimpleName() + " started", () -> {
            ShellTestSupport.nextFrame();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " but the app started " + next);
        }
        return shell.startActivity(type, next);
    }

    /** The 1:1 chat with the partner, opened as the message list opens it. */
    RoomChatActivity openChat(MainActivity main, Account partner) {
        NimStandIn.putUser("destiny_" + partner.id, partner.nickname, partner.avatarUrl,
                partner.gender == 2 ? GenderEnum.FEMALE : GenderEnum.MALE, "1999-03-02", "{}");
        RoomChatActivity.launcher.launch(3, String.valueOf(partner.id));
        RoomChatActivity chat = follow(main, RoomChatActivity.class);
        AppTestSupport.waitUntil("the chat entered", () -> {
            ShellTestSupport.nextFrame();
            return chat.findViewById(app.resources.ViewIds.cl_action_video_dating) != null;
        });
        return chat;
    }

    /** ClickUtils reads the wall clock: a user's taps are at least this far apart. */
    static void tap(View view) {
        ShellTestSupport.tapAfter(TAP_PAUSE, view);
    }

    /** The popup of this type showing on the screen (the latest popup may be a helper of it). */
    static <T extends android.widget.PopupWindow> T shown(Activity screen, Class<T> type) {
        AppTestSupport.waitUntil(type.getSimpleName() + " shown", () -> {
            ShellTestSupport.nextFrame();
            return find(screen, type) != null;
        });
        return find(screen, type);
    }

    private static <T> T find(Activity screen, Class<T> type) {
        for (Object popup : com.ixveno.baselibrary.popup.TBasePopupWindow.getPopupsByActivity()
                .getOrDefault(screen, java.util.Collections.emptySet())) {
            if (type.isInstance(popup) && ((android.widget.PopupWindow) popup).isShowing()) {
                return type.cast(popup);
            }
        }
        return null;
    }

    static List<LiveArea.Dating> datings() {
        return LiveArea.datings(AppTestSupport.server());
    }

    static LiveArea.Dating lastDating() {
        List<LiveArea.Dating> all = datings();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Someone calls me: the server holds the date, and the IM system notification (type 4) that
     * the server sends with it arrives; returns the date.
     */
    static LiveArea.Dating incomingCall(Account caller, Account me) {
        String answer = AppTestSupport.server().request("live/create-video-dating",
                AppTestSupport.server().sessionFor(caller.id),
                "{\"targetUserID\":\"" + me.id + "\",\"type\":1}");
        LiveArea.Dating dating = lastDating();
        if (dating == null || dating.callerId != caller.id) {
            throw new AssertionError("no date created: " + answer);
        }
        NimStandIn.putUser("destiny_" + caller.id, caller.nickname, caller.avatarUrl, GenderEnum.MALE, "1990-01-01", "{}");
        String content = "{\"type\":4,\"videoChatInfo\":{\"chatType\":1,\"sendTime\":" + System.currentTimeMillis()
                + ",\"rose\":" + dating.price + ",\"roomID\":\"" + dating.roomId + "\",\"rtcRoomID\":\"" + dating.roomId
                + "\",\"userInfo\":{\"userID\":\"" + caller.id + "\",\"nickname\":\"" + caller.nickname + "\",\"avatar\":\"\"}}}";
        NimStandIn.receiveCustomNotification("destiny_" + caller.id, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P,
                "destiny_" + caller.id, content);
        return dating;
    }

    void tearDown() {
        shell.tearDown();
        // A new process starts with no chat session kept (the cache outlives a test in the JVM).
        // The same for the RTC session and the incoming calls the IM pushed.
        ChatViewCache.INSTANCE.clearAll();
        com.sellelin.destiny.rtc.RtcManager.INSTANCE.reset();
        List<com.sellelin.destiny.push.bean.RoomChatUserInfoBO> calls =
                VideoMeetingAndCoverListUtils.INSTANCE.getRoomChatUserList();
        if (calls != null) {
            for (com.sellelin.destiny.push.bean.RoomChatUserInfoBO call : new java.util.ArrayList<>(calls)) {
                VideoMeetingAndCoverListUtils.INSTANCE.removeUser(String.valueOf(call.getUserID()), String.valueOf(call.getRoomID()), null);
            }
        }
        AppTestSupport.idle();
    }
}
