/*
 * Checks that an app-opening link is handled once the main screen is up. The link is a view intent
 * whose newJumpType query parameter carries a shared-room JSON payload. Each test seeds the
 * in-process test server, logs in, builds the link with roomLink and passes it to openFromLink,
 * which requires the startup screen to forward to MainActivity before starting it. Results are
 * read from the latest toast and the MMKV_IS_USER_OPENINSTALL flag. The launcher-only test checks
 * that a start with no login leads to the login entry instead.
 */
package com.sellelin.destiny.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;
import com.sellelin.destiny.utils.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppTestSupport;

/**
 * A link that opened the app (OpenInstall's wake-up data) is routed once the main screen is up:
 * StartupActivity -> PushRouter.launchMain -> MainActivity -> PushRouter.handleIntent.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteLinkTest {
    /**
     * Keeps the controller of every screen a test starts, so tearDown can destroy them in reverse
     * order.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        ShellTestSupport.freshPopupQueue();
        ShadowToast.reset();
        // Marks the IP-location guide as already shown, so its dialog does not take a place in the
        // popup queue while the link is routed.
        MmkvStore.INSTANCE.putBoolean("MMKV_IS_SHOW_IP_LOCATION", "MMKV_IS_SHOW_IP_LOCATION", true);
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    private static Intent roomLink(int roomId, int creatorId) {
        String room = "{\"type\":\"shareEnterDateRoom\",\"jsonData\":{\"channel\":\"link\",\"roomID\":" + roomId
                + ",\"shareType\":1,\"creatorID\":\"" + creatorId + "\",\"creatorAvatar\":\"\",\"creatorName\":\"Mia\","
                + "\"creatorGender\":2,\"isOpen\":true,\"shareUserID\":" + creatorId + "}}";
        Intent link = new Intent(Intent.ACTION_VIEW);
        link.setData(new Uri.Builder().scheme("https").authority("destiny.test").path("/open")
                .appendQueryParameter("newJumpType", room).build());
        return link;
    }

    /**
     * Fails the test unless the startup screen started MainActivity, so every later assertion runs
     * against a main screen that got the link through the launch path.
     */
    private MainActivity openFromLink(Intent link) {
        Intent next = app.launchFromLauncher(link);
        assertNotNull("the link opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return app.startActivity(MainActivity.class, next);
    }

    @Test
    public void aSharedRoomLinkIsAcceptedOnTheMainScreen() {
        Account mia = server.seedUser("+1", "15550004101", "Mia", 2, "1997-03-03");
        server.addFriendRoom(77, mia.id, true);
        AppTestSupport.logIn("15550004001", "Leo", 1);

        MainActivity main = openFromLink(roomLink(77, mia.id));

        // The room's status comes from the server; this version answers that the room is not open.
        AppTestSupport.waitUntil("the room answered", () -> AppTestSupport.latestToastText() != null);
        assertEquals(main.getString(R.string.str_version_not_open), AppTestSupport.latestToastText());
        // The flag is only set once the link's room request was handled, so it proves the link
        // reached the main screen rather than being dropped at startup.
        assertTrue(MmkvStore.INSTANCE.getBoolean("MMKV_IS_USER_OPENINSTALL", "MMKV_IS_USER_OPENINSTALL", false));
    }

    @Test
    public void aLinkToARoomThatIsGoneOpensNothing() {
        Account mia = server.seedUser("+1", "15550004102", "Mia", 2, "1997-03-03");
        AppTestSupport.logIn("15550004002", "Leo", 1);

        // Room 404 was never added on the server, so the room status request is refused.
        openFromLink(roomLink(404, mia.id));
        // The room status request goes out and is refused; give it time to come back.
        for (int i = 0; i < 20; i++) {
            // Test-clock idling alone would not let the refusal in, because the server answers in
            // wall time. Each round therefore advances the looper 100 ms and sleeps 50 ms, about 2
            // s of test clock and 1 s of wall clock over 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        // A refused room must not produce the "not open" toast that an existing room gets.
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.str_version_not_open),
                AppTestSupport.latestToastText());
        assertFalse(MmkvStore.INSTANCE.getBoolean("MMKV_IS_USER_OPENINSTALL", "MMKV_IS_USER_OPENINSTALL", false));
    }

    @Test
    public void withoutALoginTheLauncherOpensTheLoginScreen() {
        // No logIn here, so the startup screen has no session and chooses the login entry.
        Intent next = app.launchFromLauncher(ShellTestSupport.launcherIntent());
        assertNotNull(next);
        assertEquals(LoginEntryActivity.class.getName(), next.getComponent().getClassName());
    }
}
