package com.sellelin.destiny.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.module.startup.StartupActivity;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;
import com.sellelin.destiny.utils.CountdownManager;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.StoragePaths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.filter.CodeSet;
import app.event.EventSortHelper;
import app.resources.ViewIds;
import destinyserver.Account;
import testsupport.AppTestSupport;

/** Starting the app as the launcher does, and what the shell tests share. */
public final class ShellTestSupport {
    /** Every popup code the main screen's queue knows. */
    private static final int[] ALL_CODES = {1001, 1002, 1003, 1004, 1005, 1006, 1007, 1009, 1010, 1011, 1012};
    /** The codes a new process registers, in its order (CodeSet). */
    private static final int[] START_CODES = {1001, 1002, 1007, 1004, 1003, 1006, 1009, 1011};

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /** Screens the app asked for and the test has not opened yet, in order. */
    private final List<Intent> started = new ArrayList<>();

    /**
     * The popup queue as a newly started process has it: the JVM keeps CodeSet between tests, a
     * device starts each run with a new one.
     */
    public static void freshPopupQueue() {
        EventSortHelper codes = CodeSet.getCodes();
        for (int code : ALL_CODES) {
            codes.removeTag(code, false);
        }
        for (int code : START_CODES) {
            codes.addTag(code);
        }
    }

    /** The launcher starts StartupActivity; returns the screen it opens next (null for none). */
    public Intent launchFromLauncher(Intent launch) {
        freshCountdowns();
        // Android creates the manifest's content providers before any activity; Robolectric doesn't.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sellelin.destiny.FacebookInitProvider");
        ActivityController<StartupActivity> startup = track(Robolectric.buildActivity(StartupActivity.class, launch)).setup();
        // The install data arrives on the main thread, then the 100 ms poll goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(startup.get()).getNextStartedActivity();
    }

    /**
     * A new process has no countdown ticker. One an earlier test started waits on the main looper
     * that test had, which Robolectric reset, so the timers registered now would never tick.
     */
    private static void freshCountdowns() {
        try {
            java.lang.reflect.Field callbacks = CountdownManager.class.getDeclaredField("callbacks");
            callbacks.setAccessible(true);
            ((java.util.Map<?, ?>) callbacks.get(null)).clear();
            java.lang.reflect.Field job = CountdownManager.class.getDeclaredField("countdownJob");
            job.setAccessible(true);
            job.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the IM has logged in as me: the server's notices reach only the account logged in. */
    public static void waitForImLogin(Account me) {
        AppTestSupport.waitUntil("the IM logged in", () -> ("destiny_" + me.id).equals(NimStandIn.currentAccount()));
    }

    /** The row of a chat's message list (its adapter given) that shows this message, matched by uuid. */
    public static View messageRow(RecyclerView list, MessageListAdapter adapter, IMMessage message) {
        int index = 0;
        while (index < adapter.getData().size() && !adapter.getData().get(index).getUuid().equals(message.getUuid())) {
            index++;
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + adapter.getHeaderLayoutCount());
        if (holder == null) {
            throw new AssertionError("the row of " + message.getContent() + " in a list of " + list.getChildCount());
        }
        return holder.itemView;
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /** StartupActivity -> PushRouter.launchMain -> MainActivity, for the logged-in user. */
    public MainActivity startMain() {
        Intent next = launchFromLauncher(launcherIntent());
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("The launcher did not open the main screen but " + next);
        }
        return startActivity(MainActivity.class, next);
    }

    public <T extends Activity> T startActivity(Class<T> type, Intent intent) {
        ActivityController<T> controller = track(Robolectric.buildActivity(type, intent)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Opens a screen with the intent the app gave, and lets its first frame run. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = track(Robolectric.buildActivity(type, intent)).setup();
        nextFrame();
        return controller.get();
    }

    /** Waits until `from` (or the application, for null) starts a screen of this type, and opens it. */
    public <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, waitForStarted(from, type));
    }

    public Intent waitForStarted(Activity from, Class<? extends Activity> type) {
        AppTestSupport.waitUntil(type.getSimpleName() + " started", () -> {
            nextFrame();
            return findStarted(from, type) != null;
        });
        Intent intent = findStarted(from, type);
        started.remove(intent);
        return intent;
    }

    /** Whether the screen started any other screen since the last look (e.g. a picture selector's). */
    public boolean startedAny(Activity from) {
        int before = started.size();
        findStarted(from, Activity.class);
        return started.size() > before;
    }

    private Intent findStarted(Activity from, Class<? extends Activity> type) {
        Intent next;
        if (from != null) {
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                started.add(next);
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
        for (Intent intent : started) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The controller of a screen the test opened. */
    public ActivityController<?> controllerOf(Activity screen) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError("Not opened by the test: " + screen);
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** Ends every screen the test opened (the activity list of utilcode outlives a test). */
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the next frame run: a view change blocks the main queue's plain messages (fragment
     * transactions among them) until the frame, and frames follow the test clock.
     */
    public static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** When the last user tap went (wall clock, which ClickUtils' debounce reads). */
    private static long lastTap;

    /**
     * A user's tap on a shown view, at least this pause after the last one (ClickUtils ignores a
     * second tap within 500 ms of the wall clock; a user is slower), then a frame.
     */
    public static void tapAfter(Duration pause, View view) {
        if (view == null) {
            throw new AssertionError("no view to tap");
        }
        long wait = lastTap + pause.toMillis() - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        if (!view.isShown()) {
            throw new AssertionError("The view " + view + " is not shown, a user can't tap it");
        }
        view.performClick();
        nextFrame();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }


    /** The texts a view shows, for failure messages. */
    public static List<String> findTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(findTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The popup shown last, once it is of this type (waits for the queue and the server). */
    public static <T extends PopupWindow> T waitForPopup(Class<T> type) {
        AppTestSupport.waitUntil(type.getSimpleName() + " shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PopupWindow popup = latestPopup();
            return type.isInstance(popup) && popup.isShowing();
        });
        return type.cast(latestPopup());
    }

    /**
     * On a device one process keeps one external storage: the app's folders (StoragePaths, fixed
     * when the process first reads them) lie under the roots its FileProvider shares. Robolectric
     * gives every test new folders while the JVM keeps the paths of the first test: the storage
     * is set back to the one those paths lie on, and FileProvider's roots are read again.
     */
    public static void sameStorageAsTheApp() {
        java.nio.file.Path tmp = java.nio.file.Paths.get(StoragePaths.tmpDir);
        // <external storage>/Android/data/<package>/tmp
        ShadowEnvironment.setExternalStorageDirectory(tmp.getParent().getParent().getParent().getParent());
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void skipIpLocationGuide() {
        MmkvStore.INSTANCE.putBoolean("MMKV_IS_SHOW_IP_LOCATION", "MMKV_IS_SHOW_IP_LOCATION", true);
    }

    /**
     * A user whose partner switch is off: with it on and floating windows not allowed, the mine
     * tab warns in a popup of its own, which may come before the one a test waits for.
     */
    public static void partnerSwitchOff(Account me) {
        me.allowTableInvitation = false;
    }

    public static MainBottomTabBar bar(MainActivity main) {
        return main.findViewById(ViewIds.bottom_bar);
    }

    public static void tapTab(MainActivity main, String name) {
        MainBottomTabBar bar = bar(main);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (name.contentEquals(tab.getContentDescription())) {
                tab.performClick();
                ShellTestSupport.nextFrame();
                return;
            }
        }
        throw new AssertionError("No tab " + name + " in " + bar.getTabNames());
    }
}
