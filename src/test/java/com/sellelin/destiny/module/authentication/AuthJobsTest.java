/*
 * Walks the authentication screens against the DestinyServer started in setUp and checks both what
 * the screens show and what the server recorded. The tests set profile entries directly on the
 * logged-in Account: "auth.1" for the real-person check, "auth.6" for identity, "auth.5" for the
 * other-platform certification. By the assertions, 2 means passed, 1 under review, and 0 not
 * applied. Screens are opened and followed through AuthTestSupport, popups are awaited through
 * ShellTestSupport, and each upload is compared byte for byte with the file the test wrote.
 */
package com.sellelin.destiny.module.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.activity.ApplyPartnerActivity;
import com.sellelin.destiny.module.authentication.activity.ApplyPartnerSuccessActivity;
import com.sellelin.destiny.module.authentication.activity.AuthCertificationActivity;
import com.sellelin.destiny.module.authentication.activity.AuthLoadIdentificationActivity;
import com.sellelin.destiny.module.authentication.activity.AuthOtherPlatformFanActivity;
import com.sellelin.destiny.module.authentication.activity.AuthRealActivity;
import com.sellelin.destiny.module.authentication.activity.AuthenticationActivity;
import com.sellelin.destiny.module.authentication.activity.SubmitAuthRealInfoActivity;
import com.sellelin.destiny.module.authentication.fragment.LoadAuthPhotoFragment;
import com.sellelin.destiny.module.authentication.view.AfterAuthHintPopup;
import com.sellelin.destiny.module.login.widget.b.PrivacyPolicyPopup;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.StoredFile;
import testsupport.AppTestSupport;

/** The authentication list, real-person and identity authentication, becoming a partner. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    /**
     * Holds the ShellTestSupport whose screens tearDown closes after each test.
     */
    private final AuthTestSupport app = new AuthTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        // The server is kept so tests can set server settings and read back stored files and
        // objects.
        server = AppTestSupport.server();
        // A fresh popup queue means waitForPopup and latestPopup see only this test's popups.
        ShellTestSupport.freshPopupQueue();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** My authentications as SettingActivity opens them (AuthenticationActivity.start), once listed. */
    private AuthenticationActivity openList() {
        // The list fills asynchronously. Each poll advances a frame and waits for both rows, real
        // person and identity, to be laid out.
        AuthenticationActivity list = app.open(AuthenticationActivity.class, new Intent(context(), AuthenticationActivity.class));
        RecyclerView rows = list.findViewById(ViewIds.rv_auth_list);
        AppTestSupport.waitUntil("the authentications listed", () -> {
            ShellTestSupport.nextFrame();
            return rows.getChildCount() == 2;
        });
        return list;
    }

    /**
     * Searches only the laid-out children for the row whose texts include the title. If there is
     * none, it throws with every text on the list, so a failing test shows what was there instead.
     */
    private static View row(AuthenticationActivity list, int titleRes) {
        RecyclerView rows = list.findViewById(ViewIds.rv_auth_list);
        String title = list.getString(titleRes);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ShellTestSupport.findTexts(rows.getChildAt(i)).contains(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("No row '" + title + "' in " + ShellTestSupport.findTexts(rows));
    }

    private void grant(String... permissions) {
        // Granting on the application shadow makes the app's runtime permission checks pass
        // without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void seeMyAuthenticationsAndTheirStatus() {
        Account me = AppTestSupport.logIn("15551120001", "Ada", 2);
        // auth.1=2 (real person passed) and auth.6=1 (identity under review) are set before the
        // list loads them.
        me.profile.put("auth.1", 2);
        me.profile.put("auth.6", 1);

        AuthenticationActivity list = openList();

        View person = row(list, R.string.str_auth_real_tip);
        View identity = row(list, R.string.str_auth_real_name);
        // Real person passed: the pass mark, no "Verify" button; identity under review: the
        // in-review mark, no button either.
        assertTrue(person.findViewById(R.id.iv_auth_pass).isShown());
        assertFalse(person.findViewById(R.id.tv_to_auth).isShown());
        assertTrue(identity.findViewById(R.id.iv_auth_pass).isShown());
        assertFalse(identity.findViewById(R.id.tv_to_auth).isShown());
        // The banner title is the authentication string.
        assertEquals(list.getString(R.string.str_authentication),
                ((TextView) list.findViewById(ViewIds.tv_banner_title)).getText().toString());
    }

    @Test
    public void passRealPersonAuthenticationWithASelfie() throws Exception {
        Account me = AppTestSupport.logIn("15551120002", "Bea", 2);
        AuthenticationActivity list = openList();
        // With no auth.1 entry, the real-person row offers its Verify button.
        assertTrue(row(list, R.string.str_auth_real_tip).findViewById(R.id.tv_to_auth).isShown());

        app.tap(row(list, R.string.str_auth_real_tip));
        AuthRealActivity selfie = app.follow(list, AuthRealActivity.class);
        // Must come before the tap, so the capture intent has an activity to resolve to and the
        // app's media-store insert has a provider.
        AuthTestSupport.installCameraAndMediaStore();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap(selfie.findViewById(R.id.tv_take_selfie));

        // The camera app takes the selfie into the place the app gave it.
        ShadowActivity.IntentForResult capture = shadowOf(selfie).getNextStartedActivityForResult();
        assertNotNull("the camera did not open", capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File picture = AuthTestSupport.photo("selfie.png", Color.RED);
        // Copies the test picture into the file behind the media-store row that EXTRA_OUTPUT
        // names.
        AuthTestSupport.takePicture(selfie, capture.intent, picture);
        // The result intent is empty, so the app has to read the picture from the output place it
        // gave the camera.
        shadowOf(selfie).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        SubmitAuthRealInfoActivity submit = app.follow(selfie, SubmitAuthRealInfoActivity.class);
        app.tap(submit.findViewById(ViewIds.cl_submit_auth));

        // Stops on either outcome: success, where auth.1 reaches 2, or the error view showing. A
        // failure then ends the wait early, and the next assert prints the latest toast.
        AppTestSupport.waitUntil("the selfie answered", () -> {
            ShellTestSupport.nextFrame();
            return me.profileInt("auth.1") == 2 || submit.findViewById(ViewIds.tv_error).isShown();
        });
        assertEquals("toast: " + AppTestSupport.latestToastText(), 2, me.profileInt("auth.1"));
        // auth.1.image holds a server file id; the stored file must belong to this account and its
        // object must hold the selfie's bytes.
        StoredFile stored = server.file(((Number) me.profile.get("auth.1.image")).longValue());
        assertEquals(me.id, stored.ownerId);
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), server.object(stored.bucket, stored.key)));
        // The submit screen closes only after the answer, so the test waits for it frame by frame.
        AppTestSupport.waitUntil("the submit screen closed", () -> {
            ShellTestSupport.nextFrame();
            return submit.isFinishing();
        });
    }

    @Test
    public void passIdentityAuthenticationWithThreePhotosAndTheForm() throws Exception {
        Account me = AppTestSupport.logIn("15551120003", "Cleo", 2);
        // Real person already passed; without it the identity row asks for that first, as the
        // later test shows.
        me.profile.put("auth.1", 2);
        AuthenticationActivity list = openList();

        app.tap(row(list, R.string.str_auth_real_name));
        AuthLoadIdentificationActivity form = app.follow(list, AuthLoadIdentificationActivity.class);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photos fragment is found by its tag, the fragment's class name.
        View photos = form.getSupportFragmentManager().findFragmentByTag(LoadAuthPhotoFragment.class.getName()).getView();
        File back = AuthTestSupport.photo("id-back.png", Color.BLUE);
        File front = AuthTestSupport.photo("id-front.png", Color.GREEN);
        File holding = AuthTestSupport.photo("id-holding.png", Color.YELLOW);
        // Each slot is a tap that must open the gallery, then a pick handed to the selector's
        // listener; the slot's add button hides once its photo is in place.
        app.tap(photos.findViewById(ViewIds.iv_add_back_img));
        assertTrue("the gallery did not open", app.galleryOpened(form));
        AuthTestSupport.pickFromGallery(back);
        assertFalse(photos.findViewById(ViewIds.iv_add_back_img).isShown());
        app.tap(photos.findViewById(ViewIds.iv_add_front_img));
        assertTrue("the gallery did not open", app.galleryOpened(form));
        AuthTestSupport.pickFromGallery(front);
        assertFalse(photos.findViewById(ViewIds.iv_add_front_img).isShown());
        app.tap(photos.findViewById(ViewIds.iv_add_hand_img));
        assertTrue("the gallery did not open", app.galleryOpened(form));
        AuthTestSupport.pickFromGallery(holding);
        assertFalse(photos.findViewById(ViewIds.iv_add_hand_img).isShown());
        ((EditText) form.findViewById(ViewIds.et_real_name)).setText("Cleo Park");
        // A mistyped ID number (17 characters) keeps Submit off.
        ((EditText) form.findViewById(ViewIds.et_real_information)).setText("11010519491231002");
        // Submit is the banner's right action and stays disabled while the number is invalid.
        assertFalse(form.findViewById(ViewIds.ll_banner_right).isEnabled());
        ((EditText) form.findViewById(ViewIds.et_real_information)).setText("11010519491231002X");
        // 18 characters ending in X enable it.
        assertTrue(form.findViewById(ViewIds.ll_banner_right).isEnabled());

        app.tap(form.findViewById(ViewIds.ll_banner_right));

        // The hint popup appears once the submission has gone through, so the server entries can
        // be read right after.
        ShellTestSupport.waitForPopup(AfterAuthHintPopup.class);
        // The form leaves the identity check under review (1), not passed.
        assertEquals(1, me.profileInt("auth.6"));
        assertEquals("Cleo Park", me.profileText("auth.6.name"));
        assertEquals("11010519491231002X", me.profileText("auth.6.idCardNumber"));
        // The back photo was picked first, yet each stored id must hold the bytes of the picture
        // picked for its own slot.
        StoredFile frontFile = server.file(((Number) me.profile.get("auth.6.front")).longValue());
        StoredFile backFile = server.file(((Number) me.profile.get("auth.6.back")).longValue());
        StoredFile holdingFile = server.file(((Number) me.profile.get("auth.6.holding")).longValue());
        assertTrue(Arrays.equals(Files.readAllBytes(front.toPath()), server.object(frontFile.bucket, frontFile.key)));
        assertTrue(Arrays.equals(Files.readAllBytes(back.toPath()), server.object(backFile.bucket, backFile.key)));
        assertTrue(Arrays.equals(Files.readAllBytes(holding.toPath()), server.object(holdingFile.bucket, holdingFile.key)));
    }

    @Test
    public void identityAuthenticationAsksForRealPersonFirst() {
        // No auth.1 entry, so the real-person check is not passed.
        Account me = AppTestSupport.logIn("15551120004", "Dora", 2);
        AuthenticationActivity list = openList();

        app.tap(row(list, R.string.str_auth_real_name));

        // A confirm popup with the real-person hint appears instead of the form.
        ConfirmPopup ask = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        assertTrue(ShellTestSupport.findTexts(ask.getContentView()).contains(list.getString(R.string.str_auth_real_name_hint)));
        // The right action sends the user to the selfie screen and leaves auth.6 at 0.
        app.tap(ask.getContentView().findViewById(ViewIds.tv_right_action));
        app.waitForStarted(list, AuthRealActivity.class);
        assertEquals(0, me.profileInt("auth.6"));
    }

    @Test
    public void applyToBeAPartnerThenGetTheirWeChatAndLeaveMine() {
        Account me = AppTestSupport.logIn("15551120005", "Eve", 2);
        me.profile.put("auth.1", 2);
        // The partner id the success screen shows comes from this server setting.
        server.setSetting("partnerWeChat", "dm-partner-01");

        // As the friend-room guide opens it (GirlFriendDatingCreateHelp).
        ApplyPartnerActivity.Companion.start();
        // start is called without an activity, so follow with null waits on the application for
        // the screen.
        ApplyPartnerActivity apply = app.follow(null, ApplyPartnerActivity.class);
        app.tap(apply.findViewById(ViewIds.btn_submit_apply));
        // The agreement comes first; agreeing sends the application.
        PrivacyPolicyPopup agreement = ShellTestSupport.waitForPopup(PrivacyPolicyPopup.class);
        app.tap(agreement.getContentView().findViewById(ViewIds.tv_agree));

        ApplyPartnerSuccessActivity done = app.follow(apply, ApplyPartnerSuccessActivity.class);
        // Agreeing recorded the partner application on the server.
        assertEquals(Boolean.TRUE, me.profile.get("partner"));
        assertEquals(done.getString(R.string.str_wechat_id, "dm-partner-01"),
                ((TextView) done.findViewById(ViewIds.tv_weixin_no)).getText().toString());
        // Tapping add copies the shown id to the clipboard.
        app.tap(done.findViewById(ViewIds.tv_add_weixin));
        ClipboardManager clipboard = (ClipboardManager) done.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dm-partner-01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((EditText) done.findViewById(ViewIds.et_submit_my_weixin)).setText("eve_wx_88");
        // Sending the user's own id is asynchronous; the button's text turning to the sent string
        // marks the answer.
        app.tap(done.findViewById(ViewIds.tv_submit_my_weixin));
        AppTestSupport.waitUntil("the button says sent", () -> {
            ShellTestSupport.nextFrame();
            return done.getString(R.string.str_sent).contentEquals(((TextView) done.findViewById(ViewIds.tv_submit_my_weixin)).getText());
        });
        // The id is stored under weChatNumber, and the input is disabled so it cannot be sent
        // twice.
        assertEquals("eve_wx_88", me.profile.get("weChatNumber"));
        assertFalse(done.findViewById(ViewIds.et_submit_my_weixin).isEnabled());
    }

    @Test
    public void aPartnerApplicationWithoutRealPersonGoesToTheSelfie() {
        // No auth.1 entry: the real-person check has not passed.
        Account me = AppTestSupport.logIn("15551120006", "Fay", 2);

        ApplyPartnerActivity.Companion.start();
        ApplyPartnerActivity apply = app.follow(null, ApplyPartnerActivity.class);
        // Ticking the agreement box sends the application without the popup.
        app.tap(apply.findViewById(ViewIds.iv_check));
        app.tap(apply.findViewById(ViewIds.btn_submit_apply));

        // The selfie screen opens flagged IS_APPLY_PARTNER, and no partner flag is set on the
        // server.
        Intent selfie = app.waitForStarted(apply, AuthRealActivity.class);
        assertTrue(selfie.getBooleanExtra("IS_APPLY_PARTNER", false));
        assertNull(me.profile.get("partner"));
        // The latest popup may be null or another type; the assert fails only if an agreement
        // popup is showing.
        PopupWindow popup = ShellTestSupport.latestPopup();
        assertFalse(popup instanceof PrivacyPolicyPopup && popup.isShowing());
    }

    @Test
    public void certifyMyFansOnAnotherPlatform() throws Exception {
        Account me = AppTestSupport.logIn("15551120007", "Gia", 2);
        me.profile.put("auth.1", 2);
        // Nothing present starts the certification screen (its caller is missing): opened as its
        // start() does, for the other-platform certification (type 5) after real-person passed.
        AuthCertificationActivity certification = app.open(AuthCertificationActivity.class,
                new Intent(context(), AuthCertificationActivity.class).putExtra("AUTH_TYPE", 5).putExtra("IS_REAL_AUTH_STATUS", 2));
        // The apply button stays disabled until the fan proof has been given.
        View apply = certification.findViewById(ViewIds.tv_register_get_code);
        assertFalse(apply.isEnabled());

        app.tap(certification.findViewById(ViewIds.cl_auth_other_platform_fan));
        AuthOtherPlatformFanActivity fans = app.follow(certification, AuthOtherPlatformFanActivity.class);
        RecyclerView shots = fans.findViewById(R.id.rv_report_image);
        // Before any picture, the grid holds only the add cell.
        AppTestSupport.waitUntil("the add cell", () -> {
            ShellTestSupport.nextFrame();
            return shots.getChildCount() == 1;
        });
        app.tap(shots.getChildAt(0));
        assertTrue("the gallery did not open", app.galleryOpened(fans));
        File shot = AuthTestSupport.photo("fans.png", Color.MAGENTA);
        AuthTestSupport.pickFromGallery(shot);
        ((EditText) fans.findViewById(R.id.et_platform_name)).setText("PhotoGram 12k");
        app.tap(fans.findViewById(R.id.tv_submit));
        // Submit closes the fans screen at once, with no wait.
        assertTrue(fans.isFinishing());

        // Back on the certification screen, the given proof enables apply.
        assertTrue(apply.isEnabled());
        app.tap(apply);
        // Both must hold: auth.5 is under review (1) and the certification screen has closed.
        AppTestSupport.waitUntil("the certification sent", () -> {
            ShellTestSupport.nextFrame();
            return me.profileInt("auth.5") == 1 && certification.isFinishing();
        });
        assertEquals("PhotoGram 12k", me.profileText("auth.5.content"));
        // auth.5.images is a list of server file ids; the single entry must hold the picked
        // screenshot's bytes.
        java.util.List<?> images = (java.util.List<?>) me.profile.get("auth.5.images");
        assertEquals(1, images.size());
        StoredFile stored = server.file(((Number) images.get(0)).longValue());
        assertTrue(Arrays.equals(Files.readAllBytes(shot.toPath()), server.object(stored.bucket, stored.key)));
    }
}
