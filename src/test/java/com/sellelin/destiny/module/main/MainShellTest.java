/*
 * Drives the main screen as ShellTestSupport.startMain opens it for a logged-in user, against the
 * in-process test server. The tests cover tab layout and switching, the task tab a female newcomer
 * lands on, the popups of the first load (H5 activity, auth red packet, notification prompt,
 * IP-location guide) and the two-step Back. Tabs and popups are decided during the first load, so
 * each test seeds server state and MMKV flags before startMain. skipIpLocationGuide and
 * partnerSwitchOff keep unrelated popups from becoming the latest one. Waits pair waitUntil with
 * main-looper idling, because server answers arrive in wall time while UI work follows the test
 * clock.
 */
package com.sellelin.destiny.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.widget.AuthRedPacketPopup;
import com.sellelin.destiny.module.main.widget.IpLocationPermissionDialog;
import com.sellelin.destiny.module.main.widget.NotifyOpenPopup;
import com.sellelin.destiny.module.main.widget.WebUrlPopup;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.view.CommonTipPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.event.MmkvProvider;
import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppTestSupport;

/**
 * The main screen as the launcher opens it for a logged-in user (StartupActivity ->
 * PushRouter.launchMain -> MainActivity): its tabs, the popups of its first load, and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Records every screen started in a test; tearDown destroys them so utilcode's activity list
     * does not carry screens into the next test.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // CodeSet survives between tests in the JVM, so the popup queue is reset to what a new
        // process registers.
        ShellTestSupport.freshPopupQueue();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    /**
     * A fragment counts as shown only if it is found by tag, added and not hidden; tab switching
     * hides fragments rather than removing them, so the hidden check is what tells pages apart.
     */
    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void tabsSwitchBetweenThePages() {
        AppTestSupport.logIn("15550002001", "Leo", 1);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();

        // For a male user the bar has four tabs and opens on dating, whose page is the
        // MainDanceFragment.
        assertEquals(Arrays.asList("home", "dating", "message", "mine"), ShellTestSupport.bar(main).getTabNames());
        assertEquals("dating", ShellTestSupport.bar(main).getSelectedTab());
        assertTrue(shown(main, "MainDanceFragment"));

        ShellTestSupport.tapTab(main, "mine");
        assertEquals("mine", ShellTestSupport.bar(main).getSelectedTab());
        assertTrue(shown(main, "MineTabFragment"));
        // Switching tabs must hide the previous page as well as show the new one.
        assertFalse(shown(main, "MainDanceFragment"));

        ShellTestSupport.tapTab(main, "message");
        assertTrue(shown(main, "MessageTabFragment"));
        assertFalse(shown(main, "MineTabFragment"));
    }

    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough for both task types
    public void aFemaleNewcomerOpensOnTheTaskTab() {
        // Gender 2 plus a fresh account is what makes the server report an unlocked-nothing tab
        // bar.
        Account me = AppTestSupport.logIn("15550002002", "Mia", 2);
        // An admirer's gift (a Heart, 10 roses) and ding (17 roses), sent as his app sends them.
        Account admirer = server.seedUser("+1", "15550002102", "Sam", 1, "1995-03-02");
        // 100 coins covers both sends; the two requests go through the server's own wallet
        // endpoints with the admirer's session, as a real client would.
        server.setCoins(admirer.id, 100);
        String admirerKey = server.sessionFor(admirer.id);
        server.request("wallet/send-gift-V2", admirerKey, "{\"targetUserID\":\"" + me.id + "\",\"giftID\":2,\"giftNum\":1}");
        server.request("wallet/send-ding", admirerKey, "{\"targetUserID\":\"" + me.id + "\"}");
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();

        // The tab info of a newcomer (system/tabbar-info) unlocks no page yet: tasks come first.
        AppTestSupport.waitUntil("the task tab selected", () -> "task".equals(ShellTestSupport.bar(main).getSelectedTab()));
        // The selection change posts a fragment transaction that only runs after the next frame.
        ShellTestSupport.nextFrame();
        assertEquals(Arrays.asList("task", "mine"), ShellTestSupport.bar(main).getTabNames());
        assertTrue(shown(main, "TaskFragment"));

        // Both task types with their tasks, as the server counts them for her: the preset avatar
        // and the gift are done, the rest to do.
        View page = taskPage(main);
        // The texts are collected depth-first through the view tree, so their order follows the
        // on-screen order of the task rows.
        List<String> texts = ShellTestSupport.findTexts(page);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Newcomer tasks", "Advanced tasks")));
        assertEquals(Arrays.asList("Upload an avatar(1/1)", "Pass real-person authentication(0/1)",
                        "Publish a post with pictures(0/1)", "Ask to be matched(0/1)",
                        "Set your video date price(0/1)", "Have a video date(0/1)", "Receive a gift(1/1)"),
                texts.stream().filter(t -> t.matches(".*\\(\\d+/\\d+\\)")).collect(Collectors.toList()));
        // Exactly two rows show the finished label: the preset avatar and the received gift.
        assertEquals(2, Collections.frequency(texts, main.getString(R.string.str_task_finished)));

        // The income: the four reward rows and their sum.
        int[][] rows = {{ViewIds.tv_task_reward_txt_1, ViewIds.tv_task_reward_num_1},
                {ViewIds.tv_task_reward_txt_2, ViewIds.tv_task_reward_num_2},
                {ViewIds.tv_task_reward_txt_3, ViewIds.tv_task_reward_num_3},
                {ViewIds.tv_task_reward_txt_4, ViewIds.tv_task_reward_num_4}};
        // Each entry joins a reward row's label and amount, so one assertion checks both columns.
        List<String> income = new ArrayList<>();
        for (int[] row : rows) {
            income.add(((TextView) page.findViewById(row[0])).getText() + " " + ((TextView) page.findViewById(row[1])).getText());
        }
        // The gift counts 10 and the ding 17, so the total is 10 + 17 = 27, while task rewards and
        // yesterday's income stay at 0.
        assertEquals(Arrays.asList("Newcomer task reward +0", "Advanced task reward +0", "Gifts received +10",
                "Other roses received +17"), income);
        assertEquals("27", ((TextView) page.findViewById(ViewIds.tv_money_num)).getText().toString());
        assertEquals("+0", ((TextView) page.findViewById(ViewIds.tv_yesterday_num)).getText().toString());
    }

    @Test
    public void aNewcomerTaskWaitsForTheEarlierOnes() {
        // Turning off the partner switch keeps the mine tab's warning popup from becoming the
        // latest popup, which the tip check reads.
        ShellTestSupport.partnerSwitchOff(AppTestSupport.logIn("15550002011", "Ava", 2));
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        View page = taskPage(main);

        // The post (task 3) while the authentication (task 2) is still to do: a tip, no new tab.
        RecyclerView types = page.findViewById(ViewIds.recycler_view);
        // The outer list holds one row per task type; the first is the newcomer type, whose nested
        // list holds its tasks, so child 2 is the third task, the post.
        RecyclerView newcomer = types.getChildAt(0).findViewById(ViewIds.recycler_view);
        newcomer.getChildAt(2).findViewById(ViewIds.tv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow tip = ShellTestSupport.latestPopup();
        assertTrue(tip instanceof CommonTipPopup && tip.isShowing());
        // The expected title is the resource string formatted with the type name followed by the
        // number of the task still blocking it.
        assertEquals(main.getString(R.string.str_no_priority_task, "Newcomer tasks2,"),
                ((TextView) tip.getContentView().findViewById(ViewIds.tv_title)).getText().toString());
        assertEquals(Arrays.asList("task", "mine"), ShellTestSupport.bar(main).getTabNames());
        // The post task's flag stays false, showing the tap only raised the tip and did not start
        // the post flow.
        assertFalse(MmkvStore.INSTANCE.getBoolean(UserRepository.INSTANCE.getUserId(), "MMKV_IS_IMAGE_DYNAMIC", false));
    }

    /** The task page once its first tasks and its income are shown. */
    private static View taskPage(MainActivity main) {
        // Waits for the tab, runs a frame so TaskFragment is attached, then polls until at least
        // four counted task rows and the fourth reward label have text, meaning both the task list
        // and the income response have been bound.
        AppTestSupport.waitUntil("the task tab selected", () -> "task".equals(ShellTestSupport.bar(main).getSelectedTab()));
        ShellTestSupport.nextFrame();
        View page = main.getSupportFragmentManager().findFragmentByTag("TaskFragment").getView();
        AppTestSupport.waitUntil("the tasks and income shown", () -> {
            ShellTestSupport.nextFrame();
            List<String> texts = ShellTestSupport.findTexts(page);
            return texts.stream().filter(t -> t.matches(".*\\(\\d+/\\d+\\)")).count() >= 4
                    && ((TextView) page.findViewById(ViewIds.tv_task_reward_txt_4)).length() > 0;
        });
        return page;
    }

    @Test
    public void anH5ActivityPopupOpensItsPage() {
        Account me = AppTestSupport.logIn("15550002003", "Leo", 1);
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        server.addActivity("h5-summer", "Summer party", 1, "https://destiny.test/summer", me.avatarUrl);
        // The finally block removes the activity from the shared server even on failure, so later
        // tests do not get this popup.
        try {
            openH5Activity();
        } finally {
            server.removeActivity("h5-summer");
        }
    }

    private void openH5Activity() {
        MainActivity main = app.startMain();

        // The popup is shown only after the server's activity list arrives, hence the wait instead
        // of a direct read.
        WebUrlPopup popup = ShellTestSupport.waitForPopup(WebUrlPopup.class);
        assertEquals("h5-summer", popup.getAdBean().getActivityID());
        popup.getContentView().findViewById(ViewIds.iv_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The web page is started from the main activity itself, so its shadow, not the
        // application's, records the intent.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertNotNull("no page opened", page);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://destiny.test/summer", page.getStringExtra("key_url"));
        assertFalse(popup.isShowing());
    }

    /** Starts the app for a man with no coins and one auth red packet waiting; returns its popup. */
    private AuthRedPacketPopup authRedPacket(Account me, String activityId, int type, int coins) {
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        server.setCoins(me.id, 0);
        server.addRedPacket(me.id, activityId, type, coins);
        app.startMain();
        return ShellTestSupport.waitForPopup(AuthRedPacketPopup.class);
    }

    /**
     * Each poll advances the looper 200 ms, giving the spin animation time to end and the amount
     * view time to be written.
     */
    private static void waitForAmountShown(AuthRedPacketPopup popup, String amount) {
        AppTestSupport.waitUntil("the amount shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return amount.contentEquals(((TextView) popup.getContentView().findViewById(ViewIds.tv_money)).getText());
        });
    }

    @Test
    public void anAuthRedPacketOpensIntoCoins() {
        Account me = AppTestSupport.logIn("15550002004", "Leo", 1);
        AuthRedPacketPopup popup = authRedPacket(me, "auth-real-person", 2, 30);
        popup.getContentView().findViewById(ViewIds.iv_open).performClick();

        // The server's wallet is checked first, then the popup's amount, so both credit and
        // display are verified.
        AppTestSupport.waitUntil("the packet's coins in the wallet", () -> server.coins(me.id) == 30);
        waitForAmountShown(popup, "30");
        // An auth red packet is offered once per type.
        assertTrue(AuthRedPacketPopup.hasShown(2));
    }

    @Test
    public void aSecondTapWhileTheRedPacketSpinsOpensItOnce() throws InterruptedException {
        Account me = AppTestSupport.logIn("15550002012", "Leo", 1);
        AuthRedPacketPopup popup = authRedPacket(me, "auth-real-person", 2, 30);
        View open = popup.getContentView().findViewById(ViewIds.iv_open);
        open.performClick();
        // Past the click debounce, while the packet still spins.
        Thread.sleep(550);
        // Without the debounce the second click would be ignored by ClickUtils anyway; sleeping
        // 550 ms makes it a real second request while the first is in flight.
        open.performClick();

        waitForAmountShown(popup, "30");
        // Extra wall time and test time let any duplicate request finish; the coins must stay 30,
        // not 60, and no error toast may appear.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30, server.coins(me.id));
        assertNull("a failure shown after the packet opened", AppTestSupport.latestToastText());
    }

    @Test
    public void theNotificationPromptLeadsToTheAppSettings() {
        ShellTestSupport.partnerSwitchOff(AppTestSupport.logIn("15550002005", "Leo", 1));
        ShellTestSupport.skipIpLocationGuide();
        Context context = RuntimeEnvironment.getApplication();
        // With notifications disabled, the first load queues the notification prompt.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = app.startMain();

        // A device's Settings app answers the app-details screen; the app asks for it only then.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.applications.InstalledAppDetails";
        // The resolve entry is registered for the same action and package URI the app builds, so
        // the app finds a handler and starts it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())),
                settingsApp);
        NotifyOpenPopup popup = ShellTestSupport.waitForPopup(NotifyOpenPopup.class);
        // Tapping open must start the app-details settings screen and dismiss the popup.
        popup.getContentView().findViewById(ViewIds.tv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(main).getNextStartedActivity();
        assertNotNull("the settings did not open", settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(popup.isShowing());
    }

    @Test
    public void theNotificationPromptWaits48HoursAfterItWasClosed() {
        AppTestSupport.logIn("15550002006", "Leo", 1);
        ShellTestSupport.skipIpLocationGuide();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Closed an hour ago.
        MmkvProvider.instance.getMmkv().encode(NotifyOpenPopup.getNotifyTimeKey(),
                System.currentTimeMillis() - 3_600_000L);

        // One hour is inside the 48-hour quiet period, so canShow is false.
        assertFalse(NotifyOpenPopup.helper.canShow());
        // 49 hours is past the 48-hour period, so the same check becomes true.
        MmkvProvider.instance.getMmkv().encode(NotifyOpenPopup.getNotifyTimeKey(),
                System.currentTimeMillis() - 49 * 3_600_000L);
        assertTrue(NotifyOpenPopup.helper.canShow());
    }

    @Test
    public void theIpLocationGuideAsksForTheLocationOnce() {
        AppTestSupport.logIn("15550002007", "Leo", 1);
        // Floating windows allowed: the mine tab's partner switch then has nothing to warn about.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = app.startMain();

        // No skipIpLocationGuide here, so the guide is queued on the first load.
        IpLocationPermissionDialog dialog = ShellTestSupport.waitForPopup(IpLocationPermissionDialog.class);
        // The flag is written when the guide is shown, which is what keeps it away on the next
        // start.
        assertTrue(MmkvStore.INSTANCE.getBoolean("MMKV_IS_SHOW_IP_LOCATION", "MMKV_IS_SHOW_IP_LOCATION", false));
        dialog.getContentView().findViewById(ViewIds.tv_allow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // utilcode asks for the permission from a screen of its own.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the permission was not asked for", ask);

        // Next start: the guide is not shown again.
        app.tearDown();
        ShellTestSupport.freshPopupQueue();
        // The popup from before the restart is kept so that identity comparison proves no new
        // popup was shown after it.
        PopupWindow before = ShellTestSupport.latestPopup();
        app.startMain();
        // Two seconds of test clock give the queue time to show any popup it would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow after = ShellTestSupport.latestPopup();
        assertTrue("shown on the next start: " + (after == null ? null : ShellTestSupport.findTexts(after.getContentView())),
                after == before);
    }

    @Test
    public void backTwiceSendsTheAppToTheBackground() {
        AppTestSupport.logIn("15550002008", "Leo", 1);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();

        // The first Back only shows the tap-again toast and leaves the task in place.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        assertEquals(main.getString(R.string.str_tap_again_to_return_to_desktop), AppTestSupport.latestToastText());

        main.onBackPressed();
        // A second Back within the window moves the task to the background without finishing the
        // activity.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceWithMoreThanOneAndAHalfSecondsBetweenOnlyWarnsAgain() throws InterruptedException {
        AppTestSupport.logIn("15550002009", "Leo", 1);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // 1600 ms of wall time is past the 1.5 s window, so the second press counts as a first
        // press again.
        Thread.sleep(1600);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shadowOf(main).isTaskMovedToBack());
        // Each press showed its own warning, so two toasts and no move to the background.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aRedPacketAlreadyOpenedElsewhereGivesNoCoins() {
        Account me = AppTestSupport.logIn("15550002010", "Leo", 1);
        // Type 3 with 50 coins, opened below through the endpoint directly with the user's own
        // session.
        AuthRedPacketPopup popup = authRedPacket(me, "auth-real-name", 3, 50);
        // Opened on another device meanwhile.
        server.request("activity/open-red-envelope", me.userKey, "{\"activityID\":\"auth-real-name\",\"type\":3}");
        // The direct open has already credited the 50 coins before the popup is tapped.
        assertEquals(50, server.coins(me.id));

        popup.getContentView().findViewById(ViewIds.iv_open).performClick();
        AppTestSupport.waitUntil("the server's answer shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return AppTestSupport.latestToastText() != null;
        });
        // The toast shows the server's refusal message as sent.
        assertEquals("This red packet has been opened or has expired", AppTestSupport.latestToastText());
        // The refused second open leaves the wallet unchanged at 50.
        assertEquals(50, server.coins(me.id));
    }
}
