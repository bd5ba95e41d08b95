package com.sellelin.destiny.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.resources.ViewIds;
import testsupport.AppTestSupport;

/** Opening the login screens as the app does, tapping and typing as a user does, and waiting. */
final class LoginTestSupport {
    /** ClickUtils ignores a second tap in the same window within 500 ms; a user is slower. */
    private static final long TAP_PAUSE_MS = 550;
    /** One frame of a 60 Hz screen. */
    private static final long FRAME_MS = 17;

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    private long lastTap;

    /**
     * A device with Google Play services: the sign-in service itself is not rebuilt, so its
     * availability check answers as on a phone that has it.
     */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Android starts the manifest's FacebookInitProvider before the app (it initialises the
     * Facebook SDK); Robolectric installs no content providers, so a test does it.
     */
    static void installFacebookInitProvider() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sellelin.destiny.FacebookInitProvider");
    }

    /** Opens a screen over the ones open so far, which stop as they do under a new screen. */
    <T extends Activity> T start(Class<T> type, Intent intent) {
        for (ActivityController<?> below : controllers) {
            if (isAtLeast(below, Lifecycle.State.RESUMED)) {
                below.pause().stop();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The login entry screen as LoginEntryActivity.Launcher starts it for a logged-out user. */
    LoginEntryActivity openEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginEntryActivity.class);
        intent.putExtra("EXT_NEED_BOTTOM_TOP_STYLE", false);
        return start(LoginEntryActivity.class, intent);
    }

    /** Opens the screen that an intent started by `from` names. */
    <T extends Activity> T follow(Intent intent, Class<T> type) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    private static boolean isAtLeast(ActivityController<?> controller, Lifecycle.State state) {
        return ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState().isAtLeast(state);
    }

    void tap(View view) {
        long wait = lastTap + TAP_PAUSE_MS - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        if (!view.isEnabled()) {
            throw new AssertionError("The view " + view + " is disabled, a tap does nothing");
        }
        view.performClick();
        idle();
    }

    void type(TextView field, String text) {
        field.setText(text);
        idle();
    }

    /**
     * Lets one frame's time pass on the main looper. The Choreographer follows the test clock
     * (AppTestSupport.server()): after a view changes, ViewRootImpl holds the plain messages
     * (Handler.post) behind its traversal until the next frame, which needs the clock to move;
     * idle() alone never gets past it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }

    /** Waits (real time for the server, frame by frame on the main looper) until the condition holds; fails after 10 s. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("Timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits (for the server and the main thread) until `from` or the application starts a screen
     * of this type, and returns its intent.
     */
    Intent waitForStarted(Activity from, Class<? extends Activity> type) {
        waitUntil(type.getSimpleName() + " started", () -> findStarted(from, type) != null);
        return findStarted(from, type);
    }

    /** Every screen started so far by `from` or by the application, in order. */
    List<Intent> startedScreens(Activity from) {
        collect(from);
        return Collections.unmodifiableList(started);
    }

    private Intent findStarted(Activity from, Class<? extends Activity> type) {
        collect(from);
        for (Intent intent : started) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private void collect(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            started.add(next);
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
    }


    /** Ticks the agreement box of the entry screen. */
    void tickAgreement(LoginEntryActivity entry) {
        tap(entry.findViewById(ViewIds.ll_agreement));
    }

    /**
     * Google: taps the button, then answers the sign-in screen it opened as Google's would, with
     * the account of this Google user (its id and ID token).
     */
    void signInWithGoogle(LoginEntryActivity entry, String googleId, String idToken) {
        tap(entry.findViewById(ViewIds.iv_login_entry_by_google));
        ShadowActivity.IntentForResult signIn = shadowOf(entry).getNextStartedActivityForResult();
        if (signIn == null) {
            throw new AssertionError("No Google sign-in screen was opened");
        }
        // GoogleSignInAccount's factory is minified in the served play-services-auth.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(googleId, idToken, googleId + "@gmail.test",
                "Google User", "Google", "User", null, Long.MAX_VALUE / 1000, googleId, Collections.emptySet());
        Intent result = new Intent().putExtra("googleSignInAccount", account);
        shadowOf(entry).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Facebook: taps the button, then answers the Facebook login screen it opened as Facebook's
     * would, with an access token of this Facebook user.
     */
    void signInWithFacebook(LoginEntryActivity entry, String facebookUserId, String accessToken) {
        tap(entry.findViewById(ViewIds.iv_login_entry_by_facebook));
        ShadowActivity.IntentForResult login = shadowOf(entry).getNextStartedActivityForResult();
        if (login == null) {
            throw new AssertionError("No Facebook login screen was opened");
        }
        LoginClient.Request request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken(accessToken, FacebookSdk.getApplicationId(), facebookUserId,
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        Intent result = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        shadowOf(entry).receiveResult(login.intent, Activity.RESULT_OK, result);
        idle();
    }

    void tearDown() {
        for (ActivityController<?> controller : controllers) {
            try {
                if (isAtLeast(controller, Lifecycle.State.RESUMED)) {
                    controller.pause();
                }
                if (isAtLeast(controller, Lifecycle.State.STARTED)) {
                    controller.stop();
                }
                controller.destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        controllers.clear();
        idle();
    }
}
