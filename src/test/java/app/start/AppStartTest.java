/*
 * Checks that the Application the manifest names is the one Robolectric creates, and that
 * AppLauncher reaches the login entry when no one is logged in, or the main screen for a logged-in
 * user.
 */
package app.start;

import android.app.Activity;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;
import com.sellelin.destiny.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppLauncher;
import testsupport.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: the manifest's Application, then the launcher's way to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theManifestsApplicationIsTheOneCreated() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    }

    @Test
    public void loggedOutTheLauncherOpensTheLoginEntry() {
        // The server is started but no one is logged in, so the launcher finds no session.
        AppTestSupport.server();
        Activity screen = AppLauncher.launch();
        assertEquals(LoginEntryActivity.class, screen.getClass());
    }

    @Test
    public void loggedInWithAFinishedProfileTheLauncherOpensTheMainScreen() {
        // logIn with a name and gender 2 gives a profile complete enough for the launcher to go to
        // the main screen.
        AppTestSupport.logIn("5550100", "Amy", 2);
        Activity screen = AppLauncher.launch();
        assertEquals(MainActivity.class, screen.getClass());
    }
}
