package com.sellelin.destiny.module.groupChat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import app.group.chat.GroupNavigator;
import destinyserver.Account;
import testsupport.AppTestSupport;

/** What the group-chat tests share: opening screens as the app opens them. */
final class GroupTestSupport {
    final ShellTestSupport app = new ShellTestSupport();

    /** The app started by the launcher for the logged-in user (this logs the IM in). */
    MainActivity startMain(Account me) {
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        MainActivity main = app.startMain();
        ShellTestSupport.waitForImLogin(me);
        return main;
    }

    /**
     * Opens a group as the sister-group list does (GroupNavigator, asking the IM for the team
     * first), from the main screen.
     */
    Activity openGroup(Account me, String groupId, String teamId) {
        startMain(me);
        nextStarted();
        return openGroupFromMain(groupId, teamId);
    }

    /** Opens a group (GroupNavigator) once the main screen is up. */
    Activity openGroupFromMain(String groupId, String teamId) {
        GroupNavigator.INSTANCE.openGroup(groupId, teamId, false, true, false, "");
        return startNext();
    }

    /** The IM knows every user of the app: their profile as the IM keeps it. */
    static void knownToTheIm(Account... accounts) {
        for (Account a : accounts) {
            NimStandIn.putUser("destiny_" + a.id, a.nickname, a.avatarUrl,
                    a.gender == 1 ? GenderEnum.MALE : GenderEnum.FEMALE, "1996-02-03", "{}");
        }
    }

    /** Starts the screen the app asked for last (from any context), and lets it load. */
    Activity startNext() {
        Intent next = nextStarted();
        if (next == null) {
            throw new AssertionError("No screen was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return app.startActivity(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the app asked for last, left in the queue. */
    static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static Intent nextStarted() {
        idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(View view) {
        if (view == null) {
            throw new AssertionError("No such view");
        }
        view.performClick();
        idle(100);
    }

    static void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            idle(50);
            return condition.getAsBoolean();
        });
    }

    /**
     * A device draws a view's animation with the window's handler as its listener handler
     * (View.applyLegacyAnimation), so the end of a cancelled animation is told after the cancel
     * returns; Robolectric draws no frames and tells it inside cancel(). Gives the animation the
     * handler a drawn view gives it.
     */
    static void drawnOnScreen(Animation animation) {
        if (animation == null) {
            throw new AssertionError("No animation running");
        }
        try {
            Method set = Animation.class.getDeclaredMethod("setListenerHandler", Handler.class);
            set.setAccessible(true);
            set.invoke(animation, new Handler(Looper.getMainLooper()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** ClickUtils takes one tap per window per click interval, on the wall clock: let it pass. */
    static void pauseBetweenTaps() {
        idle(100);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at this adapter position, scrolled into view as a user scrolls to it. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("No row " + position + " on screen");
        }
        return holder.itemView;
    }
}
