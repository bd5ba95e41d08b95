/*
 * Drives the task screens against the in-process server that AppTestSupport hands out. Each test
 * logs a user in, seeds server state (a table record, a gift, a picture post or profile fields),
 * starts the main or settings screen through the shared ShellTestSupport, and then taps views
 * while polling frame by frame until the server's accounts and the views agree. taskPage only
 * returns once the task tab is selected and the page shows its progress texts and income, so each
 * test reads a fully loaded page. follow drains the queue of started intents to launch the
 * expected screen. pause spaces out taps that would otherwise fall inside the app's click
 * debounce.
 */
package com.sellelin.destiny.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.activity.AuthRealActivity;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.mine.activity.MyEarnActivity;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;
import com.sellelin.destiny.module.taskCenter.activity.TaskCenterActivity;
import com.sellelin.destiny.module.userhome.activity.AvatarManagerActivity;
import com.sellelin.destiny.module.userhome.activity.EditPersonalInfoActivity;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.sellelin.destiny.module.userhome.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.MineArea;
import destinyserver.TaskArea;
import testsupport.AppTestSupport;

/** The task page of a female user (its rewards, income, match) and the task center of a male user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a screen tall enough for both task types
public class TaskJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own shell
     * helper and the screens it starts.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        // The accounts the server returns are live objects: fields such as earnings change in
        // place when the app's requests reach the server, which is why the tests can poll them
        // directly.
        server = AppTestSupport.server();
        // Popups and toasts are cleared so the popup lookups and latestToastText see only what
        // this test produced.
        ShellTestSupport.freshPopupQueue();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Closes the screens this test's shell helper started, so none of them leaks into the next
        // test.
        app.tearDown();
    }

    private static Account logIn(String phone, String nickname, int gender) {
        // The gender argument decides which screens the tests reach: 2 for the female task page
        // and 1 for the male task center.
        Account me = AppTestSupport.logIn(phone, nickname, gender);
        // Both settings are applied to the logged-in account before any screen is started, so each
        // test's first screen already sees them.
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        return me;
    }

    /** The task page once its tasks and income are shown. */
    private static View taskPage(MainActivity main) {
        // The tab must be selected first; otherwise the TaskFragment looked up by tag below may
        // not have a view yet, and getView would return null.
        AppTestSupport.waitUntil("the task tab selected", () -> "task".equals(ShellTestSupport.bar(main).getSelectedTab()));
        ShellTestSupport.nextFrame();
        View page = main.getSupportFragmentManager().findFragmentByTag("TaskFragment").getView();
        // The page counts as loaded when at least seven texts end in a progress mark such as
        // "(0/1)" or "(3/5)" and the fourth reward text is no longer empty; the regex must match
        // the whole text, so only texts that end in the mark count.
        waitFor("the tasks and income shown", () -> ShellTestSupport.findTexts(page).stream()
                .filter(t -> t.matches(".*\\(\\d+/\\d+\\)")).count() >= 7
                && ((TextView) page.findViewById(ViewIds.tv_task_reward_txt_4)).length() > 0);
        return page;
    }

    /**
     * One frame is run before each check so posted layout passes and server callbacks are
     * delivered between polls.
     */
    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            ShellTestSupport.nextFrame();
            return condition.getAsBoolean();
        });
    }

    /** The row of a task type (0 newcomer, 1 advanced). */
    private static ViewGroup typeRow(View page, int type) {
        // Children are taken by their laid-out index, which matches the type only while both rows
        // are on screen; the tall-screen qualifier on the class keeps them there.
        RecyclerView types = page.findViewById(ViewIds.recycler_view);
        return (ViewGroup) types.getChildAt(type);
    }

    /** The claim button of a task type (the row's own, not one of its tasks'). */
    private static TextView claimButton(ViewGroup row) {
        // Only the row's direct children are scanned: the tasks inside a row also carry a
        // tv_button (the match test taps one), and those sit deeper in the row's nested list.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getId() == ViewIds.tv_button) {
                return (TextView) row.getChildAt(i);
            }
        }
        throw new AssertionError("no claim button");
    }

    /** The screen the app started last, started as Android would. */
    private <T extends Activity> T follow(Class<T> type) {
        // Intents are popped in the order they were started. The first one naming the wanted class
        // is launched with its extras through the shell; any before it are consumed and only
        // listed in the failure message.
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return app.startActivity(type, next);
            }
            started.add(String.valueOf(next));
        }
        // Reached when the queue runs dry without a match, including when nothing was started at
        // all (the message then lists an empty set).
        throw new AssertionError("Expected " + type.getSimpleName() + " but the app started " + started);
    }

    /** ClickUtils ignores a second tap within 500 ms of wall-clock time. */
    private static void pause() {
        // Pending UI work runs first; the real sleep follows because the debounce reads the wall
        // clock, and 600 ms leaves a 100 ms margin over the 500 ms window.
        ShellTestSupport.nextFrame();
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting the next tap land inside the
            // debounce window.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theAdvancedRewardIsClaimedOnceEveryAdvancedTaskIsDone() {
        Account me = logIn("15551130001", "Mia", 2);
        // The price is set directly on the live account before the record and gift are seeded, so
        // the server sees it when it evaluates the advanced tasks.
        me.videoDatingPrice = 50;
        Account admirer = server.seedUser("+1", "15551130101", "Sam", 1, "1995-03-02");
        MineArea.addTableRecord(server, me.id, admirer.id, "Video date 5 min");
        server.setCoins(admirer.id, 100);
        server.request("wallet/send-gift-V2", server.sessionFor(admirer.id),
                "{\"targetUserID\":\"" + me.id + "\",\"giftID\":2,\"giftNum\":1}");
        // The earnings are read after the gift is received and before the page is opened, so the
        // only rise the wait below accepts is the advanced reward itself.
        long earnings = me.earnings;
        View page = taskPage(app.startMain());

        ViewGroup advanced = typeRow(page, 1);
        TextView claim = claimButton(advanced);
        assertEquals(View.VISIBLE, claim.getVisibility());
        assertEquals(page.getContext().getString(R.string.str_get_reward_money), claim.getText().toString());
        // The newcomer tasks are not all done: no claim button there.
        assertEquals(View.GONE, claimButton(typeRow(page, 0)).getVisibility());

        // This is the test's first tap, so no pause is needed before it.
        claim.performClick();
        // Both the server's balance and the page's reward text must change; waiting on only one
        // could pass before the page has refreshed.
        waitFor("the reward paid and shown", () -> me.earnings == earnings + TaskArea.ADVANCED_REWARD
                && "+100".contentEquals(((TextView) page.findViewById(ViewIds.tv_task_reward_num_2)).getText()));
        assertEquals("You earned 100", AppTestSupport.latestToastText());
        // The row is looked up again on every poll, because the list may rebind after the refresh
        // and replace the view read earlier.
        waitFor("the button shows the reward taken", () -> !claimButton(typeRow(page, 1)).isEnabled());
        assertEquals(page.getContext().getString(R.string.str_get_reward_money_finish),
                claimButton(typeRow(page, 1)).getText().toString());
    }

    @Test
    public void aRewardIsNotPaidTwice() {
        Account me = logIn("15551130002", "Ivy", 2);
        me.videoDatingPrice = 50;
        Account admirer = server.seedUser("+1", "15551130102", "Sam", 1, "1995-03-02");
        MineArea.addTableRecord(server, me.id, admirer.id, "Video date 5 min");
        server.setCoins(admirer.id, 100);
        server.request("wallet/send-gift-V2", server.sessionFor(admirer.id),
                "{\"targetUserID\":\"" + me.id + "\",\"giftID\":2,\"giftNum\":1}");
        String key = me.userKey;
        // The reward is claimed straight through the server with her own session key before the
        // app starts, so the page must show the claimed state from its first load.
        assertTrue(server.request("task/get-task-reward", key, "{\"taskType\":2}").contains("\"result\":true"));
        // Her page as the app shows it then: the button says the reward was taken, and is off.
        View page = taskPage(app.startMain());
        TextView claim = claimButton(typeRow(page, 1));
        assertFalse(claim.isEnabled());
        assertEquals(page.getContext().getString(R.string.str_get_reward_money_finish), claim.getText().toString());
        long earnings = me.earnings;
        // A second claim for the same task type must be refused by the server and leave her
        // earnings exactly as they were.
        String again = server.request("task/get-task-reward", key, "{\"taskType\":2}");
        assertTrue(again, again.contains("already been claimed"));
        assertEquals(earnings, me.earnings);
    }

    @Test
    public void theIncomeCardOpensMyEarnings() {
        Account me = logIn("15551130003", "Zoe", 2);
        Account admirer = server.seedUser("+1", "15551130103", "Sam", 1, "1995-03-02");
        server.setCoins(admirer.id, 100);
        server.request("wallet/send-gift-V2", server.sessionFor(admirer.id),
                "{\"targetUserID\":\"" + me.id + "\",\"giftID\":2,\"giftNum\":1}");
        View page = taskPage(app.startMain());

        // follow below launches MyEarnActivity from the intent the click queued, so that screen
        // actually loads its list.
        page.findViewById(ViewIds.ll_money).performClick();
        MyEarnActivity earn = follow(MyEarnActivity.class);
        RecyclerView list = earn.findViewById(R.id.rv_earn);
        waitFor("her gift listed", () -> ShellTestSupport.findTexts(list).stream().anyMatch(t -> t.contains("Heart from Sam")));
    }

    @Test
    public void theLastNewcomerTaskAsksForAMatch() {
        Account me = logIn("15551130004", "Amy", 2);
        me.profile.put("auth.1", 2); // her real-person authentication passed
        TaskArea.seedPicturePost(server, me.id);
        MainActivity main = app.startMain();
        View page = taskPage(main);
        // Before the tap, the bottom bar does not yet have the action tab; its appearance
        // afterwards is what marks the match request as done.
        assertFalse(ShellTestSupport.bar(main).getTabNames().contains(MainBottomTabBar.Companion.getActionTabName()));

        RecyclerView newcomer = typeRow(page, 0).findViewById(ViewIds.recycler_view);
        // The fourth laid-out row of the newcomer list is tapped through its own button, not
        // through the row itself.
        newcomer.getChildAt(3).findViewById(ViewIds.tv_button).performClick();
        // The match is asked for; then the home tab opens and the task's tip shows.
        waitFor("the home tab added", () -> ShellTestSupport.bar(main).getTabNames()
                .contains(MainBottomTabBar.Companion.getActionTabName()));
        String tasks = server.request("task/task-list-detail", me.userKey, "{}");
        // The server's task list is read back raw, so this check fails if any of these fields
        // differ or their order changes.
        assertTrue(tasks, tasks.contains("\"description\":\"Ask to be matched\",\"priority\":4,\"process\":1,\"finishedProcess\":1,\"status\":2"));
    }

    @Test
    public void theTaskCenterOpensTheScreenOfEachTask() {
        Account me = logIn("15551130005", "Leo", 1);
        me.locate = "New York"; // his basic information complete
        // The settings screen is started directly with an explicit intent, without going through
        // the main screen first.
        SettingActivity settings = app.startActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The row is looked up inside the wait, because it only exists once the settings screen
        // has laid out its rows.
        waitFor("the task center row", () -> settings.findViewById(R.id.item_task) != null);
        settings.findViewById(R.id.item_task).performClick();
        TaskCenterActivity center = follow(TaskCenterActivity.class);
        RecyclerView tasks = center.findViewById(ViewIds.recycler_task);
        // At least six rows must be laid out before children 0 to 4 are taken by index.
        waitFor("the tasks listed", () -> tasks.getChildCount() >= 6);

        // The basic information is done: its row does nothing.
        tasks.getChildAt(4).performClick();
        ShellTestSupport.nextFrame();
        // peekNextStartedActivity leaves the queue untouched, so a null here means the tap on the
        // completed row started no screen at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // follow consumed each earlier intent, so each follow below sees only the screen started
        // by the tap just before it.
        pause();
        tasks.getChildAt(0).performClick(); // real-person authentication
        follow(AuthRealActivity.class);
        pause();
        tasks.getChildAt(2).performClick(); // the album
        follow(AvatarManagerActivity.class);
        pause();
        tasks.getChildAt(3).performClick(); // what friend he looks for: his profile's editor
        follow(EditPersonalInfoActivity.class);
    }

    @Test
    public void theIdentityTaskAsksForTheRealPersonAuthenticationFirst() {
        logIn("15551130006", "Max", 1);
        TaskCenterActivity center = app.startActivity(TaskCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskCenterActivity.class));
        RecyclerView tasks = center.findViewById(ViewIds.recycler_task);
        // At least six rows must be laid out before child 1 is taken by index.
        waitFor("the tasks listed", () -> tasks.getChildCount() >= 6);

        tasks.getChildAt(1).performClick(); // real-name authentication
        ConfirmPopup ask = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        assertTrue(ShellTestSupport.findTexts(ask.getContentView()).contains(center.getString(R.string.str_auth_real_name_hint)));
        // Until the popup is answered, no screen may be queued.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The right-hand action of the confirm popup is the one that goes on to the authentication
        // screen.
        ask.getContentView().findViewById(R.id.tv_right_action).performClick();
        follow(AuthRealActivity.class);
    }
}
