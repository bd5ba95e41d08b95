package com.sellelin.destiny.module.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import destinyserver.Account;
import destinyserver.DestinyServer;
import com.sellelin.destiny.utils.MmkvStore;
import testsupport.AppTestSupport;

/** Opening the mine tab for a fresh account, and following the screens it starts. */
final class MineTestSupport {
    final ShellTestSupport app = new ShellTestSupport();
    final DestinyServer server = AppTestSupport.server();
    Account me;
    MainActivity main;

    /** Logs in a fresh account (phone in 1555110xxxx) on this device. */
    Account logIn(String phone, String nickname, int gender) {
        me = AppTestSupport.logIn(phone, nickname, gender);
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        return me;
    }

    /** Opens the main screen as the launcher does, then its mine tab; returns the tab's page. */
    View openMineTab() {
        main = app.startMain();
        // A woman's main screen opens the tab her tab info names once it comes: she taps after that.
        if (me.gender == 2) {
            AppTestSupport.waitUntil("her tab info applied", () -> {
                ShellTestSupport.nextFrame();
                return MmkvStore.INSTANCE.getObject(String.valueOf(me.id), "MMKV_MAIN_TAB_INFO") != null;
            });
        }
        ShellTestSupport.tapTab(main, "mine");
        View page = main.getSupportFragmentManager().findFragmentByTag("MineTabFragment").getView();
        // The rows (wallet, customer service, income, table record) are the menu list's header.
        AppTestSupport.waitUntil("the mine page laid out", () -> {
            ShellTestSupport.nextFrame();
            return page.findViewById(com.sellelin.destiny.R.id.item_my_wallet) != null;
        });
        return page;
    }

    /** The session key the app holds for me (asking the server for a new one would end the app's). */
    String key() {
        return me.userKey;
    }

    /** The screen the app started last from anywhere, started as Android would. */
    <T extends Activity> T follow(Class<T> type) {
        List<String> started = new java.util.ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return app.startActivity(type, next);
            }
            started.add(String.valueOf(next));
        }
        throw new AssertionError("Expected " + type.getSimpleName() + " but the app started " + started);
    }

    /** Waits for the condition while frames and app time pass (answers and posted work arrive). */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            ShellTestSupport.nextFrame();
            return condition.getAsBoolean();
        });
    }

    /**
     * Lets a second pass, as between two taps of a user: ClickUtils ignores a second tap in one
     * window within 500 ms of wall-clock time.
     */
    static void pause() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the view shows a text containing the given one. */
    static void waitForText(View view, String text) {
        AppTestSupport.waitUntil("'" + text + "' shown", () -> {
            ShellTestSupport.nextFrame();
            List<String> texts = ShellTestSupport.findTexts(view);
            return texts.stream().anyMatch(t -> t.contains(text));
        });
    }
}
