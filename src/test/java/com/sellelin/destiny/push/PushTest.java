/*
 * Tests how MTUserReceiver handles EngageLab pushes: custom messages that become notifications,
 * notification taps that open screens, an FCM IM payload on the launcher intent that opens a chat,
 * and a pushed call that sends a receipt to the server. Each test logs in a fresh phone number on
 * the server from AppTestSupport, delivers the message straight to the receiver, and runs the main
 * looper so the work the receiver posts there happens before the assertions. Robolectric shadows
 * of the NotificationManager, the PendingIntent and the application capture what was shown or
 * started.
 */
package com.sellelin.destiny.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.engagelab.privates.push.api.CustomMessage;
import com.engagelab.privates.push.api.NotificationMessage;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.chat.VideoMeetingAndCoverListUtils;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.message.activity.NoticeDetailsActivity;
import com.sellelin.destiny.module.startup.StartupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.helper.UserRepository;
import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppLauncher;
import testsupport.AppTestSupport;

/** EngageLab pushes as MTUserReceiver gets them: notifications, taps on them, and pushed calls. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set in setUp, before each test, to the Robolectric application.
     */
    private Context context;
    private DestinyServer server;
    /**
     * A receiver built here rather than registered, so tests call its callbacks directly without a
     * broadcast.
     */
    private final MTUserReceiver receiver = new MTUserReceiver();
    /**
     * Holds the activities a test opens through it; tearDown hands them back so the next test
     * starts without them.
     */
    private final ShellTestSupport app = new ShellTestSupport();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Calling server() also pauses the Choreographer, so frames only run when a test asks for
        // them.
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    private void push(String json) {
        // The nanoTime suffix gives each push its own message id, so two pushes in one test are
        // not taken as one.
        receiver.onCustomMessage(context, new CustomMessage("m-" + System.nanoTime(), "", json, new Bundle()));
        // Without this idle, work the receiver posts to the main thread, such as showing the
        // notification, would not have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRoseRewardArrivesAsANotificationThatOpensTheChat() {
        AppTestSupport.logIn("15550005001", "Mia", 2);
        push("{\"type\":\"overVideoChat\",\"earningInfo\":{\"userID\":\"100777\",\"earnings\":\"1250\",\"roseCount\":\"25\"}}");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The title must carry 12.5 for earnings of "1250", so the amount is read as hundredths;
        // roseCount 25 plays no part in the title.
        assertEquals(context.getString(R.string.str_tip_rose_reward_received, "12.5"),
                shadowOf(shown.get(0)).getContentTitle().toString());

        // getSavedIntent yields the intent the notification's PendingIntent wraps, which is what a
        // tap would send.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
        // The tap must name the chat partner by the prefixed form of earningInfo's userID, the
        // form the IM session ids take.
        assertEquals(UserRepository.INSTANCE.prefixUserId("100777"), tap.getStringExtra("sessionId"));
    }

    @Test
    public void tappingASystemNoticeOpensTheNotices() {
        AppTestSupport.logIn("15550005002", "Mia", 2);
        Bundle extras = new Bundle();
        extras.putString("pushJson", "{\"type\":\"systemNotice\"}");
        receiver.onNotificationClicked(context, new NotificationMessage("n1", 1, "Notice", "Your profile passed", extras));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", opened);
        assertEquals(NoticeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A "systemNotice" push opens the notices screen with notice_type 2.
        assertEquals(2, opened.getIntExtra("notice_type", 0));
    }

    @Test
    public void tappingAPlainNotificationOpensTheApp() {
        AppTestSupport.logIn("15550005003", "Mia", 2);
        // Empty extras carry no pushJson, so there is no type to route on and the app itself is
        // opened.
        receiver.onNotificationClicked(context, new NotificationMessage("n2", 2, "Hi", "", new Bundle()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", opened);
        assertEquals(StartupActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void tappingAnImPushFromFcmOpensItsChat() {
        AppTestSupport.logIn("15550005006", "Mia", 2);
        Account leo = server.seedUser("+1", "15550005007", "Leo", 1, "1998-01-01");
        // Gives the IM layer a profile for Leo's prefixed id, so his nickname is available to the
        // chat screen.
        NimStandIn.putUser(UserRepository.INSTANCE.prefixUserId(String.valueOf(leo.id)), "Leo", leo.avatarUrl,
                GenderEnum.MALE, "1998-01-01", "{}");
        ShellTestSupport.skipIpLocationGuide();
        Intent tap = ShellTestSupport.launcherIntent().putExtra(MixPushService.FCM_MESSAGE_ID_EXTRA, "fcm-1")
                .putExtra(MixPushService.FCM_PAYLOAD_EXTRA, "{\"sessionId\":\""
                        + UserRepository.INSTANCE.prefixUserId(String.valueOf(leo.id)) + "\",\"sessionType\":0}");
        MainActivity main = app.open(MainActivity.class, app.launchFromLauncher(tap));

        RoomChatActivity chat = app.follow(main, RoomChatActivity.class);
        // Frames run only when nextFrame is called, because the Choreographer is paused, so each
        // check first lets a frame draw the chat.
        AppTestSupport.waitUntil("Leo's chat shown", () -> {
            ShellTestSupport.nextFrame();
            return AppLauncher.visibleTexts(chat).contains("Leo");
        });
    }

    @Test
    public void aCallPushedInTheBackgroundIsReceiptedToTheServer() throws ReflectiveOperationException {
        Account me = AppTestSupport.logIn("15550005004", "Mia", 2);
        // Must come before the activity starts, or the counts left by earlier test classes would
        // still mark the app as in the foreground.
        newProcessForegroundCount();
        // The user opened the app and left it with Home: its screen is stopped, the app in the background.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, StartupActivity.class);
        // setup, pause and stop leave StartupActivity created but stopped, the state after the
        // user presses Home.
        Robolectric.buildActivity(StartupActivity.class, launcher).setup().pause().stop();
        push("{\"type\":\"videoChat\",\"roomID\":\"room-31\",\"chatType\":1,\"rose\":20,\"datingTime\":60,"
                + "\"sendTime\":" + System.currentTimeMillis() + ","
                + "\"userInfo\":{\"userID\":\"100888\",\"nickname\":\"Leo\",\"avatar\":\"\"}}");

        // The receipt goes out two seconds after the push, marked as received in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The receipt reaches the server off the main thread, so the test waits until the account
        // records it.
        AppTestSupport.waitUntil("the receipt on the server", () -> !me.pushReceipts.isEmpty());
        Map<String, Object> receipt = me.pushReceipts.get(0);
        assertEquals("room-31", receipt.get("roomID"));
        assertEquals(2, ((Number) receipt.get("isInApp")).intValue());
    }

    /**
     * On a device each test would be a new process; Robolectric keeps library statics for the whole
     * JVM, so blankj's count of started activities (which AppUtils.isAppForeground() follows) still
     * holds those earlier test classes started and never stopped. Back to a new process's count.
     */
    private static void newProcessForegroundCount() throws ReflectiveOperationException {
        // The lifecycle singleton is read through its static INSTANCE field, since no accessor is
        // used here.
        Class<?> type = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = type.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object lifecycle = instance.get(null);
        // Both counters go back to zero, as in a process that has started no activity.
        for (String name : new String[] {"mForegroundCount", "mConfigCount"}) {
            Field count = type.getDeclaredField(name);
            count.setAccessible(true);
            count.setInt(lifecycle, 0);
        }
        Field background = type.getDeclaredField("mIsBackground");
        background.setAccessible(true);
        // The background flag is cleared too, matching the counters.
        background.setBoolean(lifecycle, false);
    }

    @Test
    public void pushesReachingALoggedOutAppAreDropped() {
        Account me = AppTestSupport.logIn("15550005005", "Mia", 2);
        // Logging out after logIn keeps the server account, so the receipt list can still be
        // checked, while the device holds no session.
        UserRepository.INSTANCE.logout(false);
        push("{\"type\":\"videoChat\",\"roomID\":\"room-32\",\"userInfo\":{\"userID\":\"100888\",\"nickname\":\"Leo\"}}");
        // Idles past the two-second receipt delay, so an empty list means no receipt was sent, not
        // that it was still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Logged out the receipt couldn't reach the server anyway; the call itself must not be taken up.
        assertFalse(VideoMeetingAndCoverListUtils.INSTANCE.isRoomHandled("room-32"));
        assertTrue(me.pushReceipts.isEmpty());
    }
}
