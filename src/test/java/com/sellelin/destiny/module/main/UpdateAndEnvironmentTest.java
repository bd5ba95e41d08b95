/*
 * Drives the app's update paths and its server-environment screen under Robolectric. A
 * FakeAppUpdateManager from the shadowed factory plays Google Play's in-app update, version
 * records published on the shared test server drive the app's own download-and-install dialogs,
 * and a SecurityManager subclass catches the process exit that follows an environment switch.
 * setUp and tearDown reset the static and server-side state the tests touch: the factory's field,
 * the popup queue, toasts and the two server settings. Tests arrange that state before starting
 * the screen that reads it.
 */
package com.sellelin.destiny.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.version.DownloadFinishDialogActivity;
import com.sellelin.destiny.module.version.NewVersionDialogActivity;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppConfig;
import app.resources.ViewIds;
import testsupport.AppTestSupport;

/** Updates of the app (Play's in-app update, the app's own APK) and the developer's server switch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class,
        instrumentedPackages = "com.google.android.play.core.appupdate")
public class UpdateAndEnvironmentTest {
    /**
     * One helper per test instance; it starts screens, follows the activities they open and is
     * released in tearDown.
     */
    private final ShellTestSupport app = new ShellTestSupport();

    @Before
    public void setUp() {
        // The returned server is not kept here; every later step calls AppTestSupport.server()
        // again when it needs it.
        AppTestSupport.server();
        ShellTestSupport.freshPopupQueue();
        // Clears the static field so no update manager from an earlier test stays in the shared
        // factory.
        ShadowAppUpdateManagerFactory.fake = null;
        // Drops toasts from earlier tests so they do not count in this one.
        ShadowToast.reset();
        MmkvStore.INSTANCE.putBoolean("MMKV_IS_SHOW_IP_LOCATION", "MMKV_IS_SHOW_IP_LOCATION", true);
    }

    @After
    public void tearDown() {
        app.tearDown();
        // Turns the prompt setting off and clears the version setting, because the server is
        // shared across tests and a left-over value would reach the next test's main screen.
        AppTestSupport.server().setSetting("isAndroidUpdateTip", false);
        AppTestSupport.server().setSetting("androidVersion", null);
    }

    /** Lets time pass in frame-sized steps, so that what the screen posts meanwhile runs too. */
    private static void passFrameByFrame(Duration time) {
        // One nextFrame per 100 ms of the duration: 1500 ms gives 15 calls (ms = 0, 100, ...,
        // 1400), 50 ms gives one and zero gives none.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            ShellTestSupport.nextFrame();
        }
    }

    @Test
    public void aPlayUpdateDownloadsThenRestartsTheApp() {
        AppTestSupport.logIn("15550003001", "Leo", 1);
        // The server's configuration asks for update prompts (ConfigHelper keeps it in MMKV, where
        // an earlier start of the app left it).
        AppTestSupport.server().setSetting("isAndroidUpdateTip", true);
        MmkvStore.INSTANCE.putBoolean("MMKV_IS_UPDATE_TIP", "MMKV_IS_UPDATE_TIP", true);
        // Set up before startMain, because the screen asks about a second after its first load;
        // setUpdateAvailable offers version code 200 as a flexible update.
        FakeAppUpdateManager play = (FakeAppUpdateManager) ShadowAppUpdateManagerFactory.create(RuntimeEnvironment.getApplication());
        play.setUpdateAvailable(200, AppUpdateType.FLEXIBLE);
        MainActivity main = app.startMain();

        // One second after the first load the main screen asks Play for a flexible update.
        passFrameByFrame(Duration.ofMillis(1500));
        // 1500 ms leaves half a second of room beyond the one-second delay before this check.
        assertTrue("Play's update dialog was not opened", play.isConfirmationDialogVisible());
        // The update manager's state has to move in this order (accepted, download started,
        // download completed) before the app's "downloaded" prompt can appear.
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();

        ConfirmPopup restart = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        assertEquals(main.getString(R.string.str_update_patch_downloaded),
                ((TextView) restart.getContentView().findViewById(ViewIds.tv_content)).getText().toString());
        // The prompt's right action leads to the update being completed; idling the main looper
        // runs the posted work so the update manager reports its install splash screen.
        restart.getContentView().findViewById(ViewIds.tv_right_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the update was not installed", play.isInstallSplashScreenVisible());
    }

    @Test
    public void noPlayUpdateIsAskedForWhenTheServerDoesNotWantPrompts() {
        AppTestSupport.logIn("15550003002", "Leo", 1);
        // The same update is offered as above, but neither the server setting nor the MMKV flag is
        // turned on, so after the same 1500 ms no dialog may show.
        FakeAppUpdateManager play = (FakeAppUpdateManager) ShadowAppUpdateManagerFactory.create(RuntimeEnvironment.getApplication());
        play.setUpdateAvailable(200, AppUpdateType.FLEXIBLE);
        app.startMain();
        passFrameByFrame(Duration.ofMillis(1500));
        assertFalse(play.isConfirmationDialogVisible());
    }

    @Test
    public void aForcedUpdateDownloadsAndAsksToInstall() {
        AppTestSupport.logIn("15550003003", "Leo", 1);
        // Version code 110 with its last argument true: the dialog must offer no close button, as
        // asserted below.
        AppTestSupport.server().publishAndroidVersion(110, "1.1.0", "Faster matching", true);
        // The phone has room for the download, on the storage the app's folders lie on.
        ShellTestSupport.sameStorageAsTheApp();
        // Registers the tmp folder with 100 total, free and available blocks in Robolectric's
        // StatFs shadow.
        ShadowStatFs.registerStats(StoragePaths.tmpDir, 100, 100, 100);
        MainActivity main = app.startMain();

        NewVersionDialogActivity dialog = app.follow(main, NewVersionDialogActivity.class);
        assertEquals("Faster matching", ((TextView) dialog.findViewById(ViewIds.tv_describe)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.iv_update_close).getVisibility());
        // After the tap the button's own text switches to the downloading string, which is how the
        // test sees the download start.
        dialog.findViewById(ViewIds.tv_update_now).performClick();
        assertEquals(dialog.getString(R.string.str_downloading),
                ((TextView) dialog.findViewById(ViewIds.tv_update_now)).getText().toString());

        DownloadFinishDialogActivity install = app.follow(null, DownloadFinishDialogActivity.class);
        // With no left action on the finish dialog for a forced update, installing is the only way
        // on.
        assertEquals(View.GONE, install.findViewById(ViewIds.tv_left_action).getVisibility());
        install.findViewById(ViewIds.tv_right_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The install request must go out as ACTION_VIEW with the APK MIME type, the standard
        // Android way of handing a package file to the system installer.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the installer was not asked", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void anOptionalUpdateCanBeClosed() {
        AppTestSupport.logIn("15550003004", "Leo", 1);
        // Last argument false this time, so the close icon is shown and works.
        AppTestSupport.server().publishAndroidVersion(111, "1.1.1", "Smaller download", false);
        MainActivity main = app.startMain();

        NewVersionDialogActivity dialog = app.follow(main, NewVersionDialogActivity.class);
        dialog.findViewById(ViewIds.iv_update_close).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theDeveloperSwitchesTheServerAndTheAppRestarts() {
        // Before any choice the current label names the release pack.
        EnvironmentSettingActivity screen = app.startActivity(EnvironmentSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnvironmentSettingActivity.class));
        assertEquals(screen.getString(R.string.str_release_pack),
                ((TextView) screen.findViewById(ViewIds.tv_current)).getText().toString());

        ((RadioButton) screen.findViewById(R.id.btn_gray)).setChecked(true);
        // System.exit becomes an ExitRequested thrown out of performClick; the catch swallows it,
        // and finally restores the previous manager even if something else is thrown, so later
        // tests run without the guard.
        ExitGuard guard = ExitGuard.install();
        try {
            screen.findViewById(ViewIds.btn_ok).performClick();
        } catch (ExitGuard.ExitRequested expected) {
            // the restart ends the process
        } finally {
            guard.uninstall();
        }

        // These hold even though the click ended in the exit exception, so the build type was
        // changed and the screen finished before System.exit was reached.
        assertEquals("gray", AppConfig.Companion.getBuildType());
        assertTrue(screen.isFinishing());
        assertTrue("the app did not ask to end the process", guard.exitRequested);
    }

    @Test
    public void confirmingWithoutAServerChangesNothing() {
        EnvironmentSettingActivity screen = app.startActivity(EnvironmentSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnvironmentSettingActivity.class));
        // No radio button is checked, so the click is refused with a toast.
        screen.findViewById(ViewIds.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.str_select_an_environment), AppTestSupport.latestToastText());
        // The build type stays "publish" and the screen stays open.
        assertEquals("publish", AppConfig.Companion.getBuildType());
        assertFalse(screen.isFinishing());
    }

    /** Catches System.exit, which utilcode's relaunchApp calls after starting the app again. */
    static final class ExitGuard extends SecurityManager {
        /**
         * Extends SecurityException so that, thrown from checkExit, it leaves System.exit and
         * reaches the test's catch without being declared.
         */
        static final class ExitRequested extends SecurityException {
        }

        /**
         * The manager active before install, put back by uninstall.
         */
        private final SecurityManager previous;
        /**
         * volatile because checkExit runs on whatever thread calls System.exit, while the test
         * thread reads the flag.
         */
        volatile boolean exitRequested;

        private ExitGuard(SecurityManager previous) {
            this.previous = previous;
        }

        @SuppressWarnings("removal")
        static ExitGuard install() {
            // Captures the current manager first so uninstall can restore exactly that one.
            ExitGuard guard = new ExitGuard(System.getSecurityManager());
            System.setSecurityManager(guard);
            return guard;
        }

        @SuppressWarnings("removal")
        void uninstall() {
            System.setSecurityManager(previous);
        }

        @Override
        public void checkExit(int status) {
            // Set before throwing, so the test still sees the request after the exception has been
            // caught.
            exitRequested = true;
            throw new ExitRequested();
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }
}
