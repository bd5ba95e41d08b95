/*
 * Drives each login and onboarding flow end to end under Robolectric against the test server from
 * AppTestSupport: a test opens the screen the app would open, taps and types through
 * LoginTestSupport, follows each screen the app starts, then checks both the views and the
 * server's account record. setUp fetches the server, installs the Facebook init provider and
 * clears toasts before each test, and tearDown hands cleanup to the support object. The helpers
 * loggedInAccount and askForCode hold steps several tests share: one maps the locally stored user
 * to its server account, the other walks from the entry screen to the SMS code screen.
 */
package com.sellelin.destiny.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.login.activity.AccountBindPhoneActivity;
import com.sellelin.destiny.module.login.activity.CountryCodeActivity;
import com.sellelin.destiny.module.login.activity.EnterCodeActivity;
import com.sellelin.destiny.module.login.activity.LoginEditUserInfoActivity;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;
import com.sellelin.destiny.module.login.activity.LoginRegisterActivity;
import com.sellelin.destiny.module.login.bean.CountryCodeBO;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.login.widget.NumberCodeView;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.startup.StartupActivity;
import com.sellelin.destiny.module.userhome.activity.LanguageSettingActivity;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.utils.LanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.config.WebUrls;
import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.StoredFile;
import testsupport.AppTestSupport;

/**
 * The login and onboarding jobs, one test each, driven from the screen the app opens for them:
 * the entry screen for a logged-out user, the launcher for a logged-in one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTestSupport.ShadowPlayServices.class)
public class LoginJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own support
     * object, and tearDown releases it.
     */
    private final LoginTestSupport app = new LoginTestSupport();
    /**
     * Assigned in setUp, so each test reads the server as AppTestSupport hands it out at that
     * moment.
     */
    private DestinyServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Done before any test calls openEntry, so every screen started afterwards finds the
        // provider already installed.
        LoginTestSupport.installFacebookInitProvider();
        // Clears toasts left by an earlier test, so the toast assertion in the agreement test can
        // only match a toast shown during that test.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    /** The account the app is logged in as now, on the server's side. */
    private Account loggedInAccount() {
        // Looks the account up by the stored user's key instead of by phone, so it also works
        // after Google or Facebook logins, where the account has no phone.
        UserBO user = UserRepository.INSTANCE.getUser();
        assertNotNull("nobody is logged in", user);
        return server.accountBySession(user.getUserKey());
    }

    /** From the entry screen to the SMS code screen for this phone (country code +1). */
    private EnterCodeActivity askForCode(String phone) {
        // The steps follow the user's path in order: phone option, register screen, number,
        // agreement row, get-code button; each tap lands on the screen that the step before it
        // opened.
        LoginEntryActivity entry = app.openEntry();
        app.tap(entry.findViewById(ViewIds.iv_login_entry_by_phone));
        // waitForStarted returns the Intent the entry screen started, and follow starts that
        // Intent as a real activity, so the next lookups act on the register screen.
        LoginRegisterActivity register = app.follow(app.waitForStarted(entry, LoginRegisterActivity.class), LoginRegisterActivity.class);
        app.type(register.findViewById(ViewIds.et_register_phone), phone);
        app.tap(register.findViewById(ViewIds.ll_agreement));
        app.tap(register.findViewById(ViewIds.tv_register_get_code));
        return app.follow(app.waitForStarted(register, EnterCodeActivity.class), EnterCodeActivity.class);
    }

    @Test
    public void theAgreementIsTickedBeforeLoggingInAndItsPagesOpen() {
        LoginEntryActivity entry = app.openEntry();

        app.tap(entry.findViewById(ViewIds.iv_login_entry_by_google));
        // Tapping Google before the agreement is ticked must show the agree-first toast and reveal
        // the private tip.
        assertEquals(entry.getString(R.string.str_login_agree_deal_first), AppTestSupport.latestToastText());
        assertEquals(View.VISIBLE, entry.findViewById(ViewIds.login_private_tip).getVisibility());
        // A null here proves that no sign-in screen was started for a result while the agreement
        // was unticked.
        assertNull("a sign-in started without the agreement", shadowOf(entry).getNextStartedActivityForResult());

        app.tickAgreement(entry);
        // Ticking the agreement hides the tip again, which shows that the tip follows the tick
        // state.
        assertEquals(View.GONE, entry.findViewById(ViewIds.login_private_tip).getVisibility());

        TextView tip = entry.findViewById(ViewIds.tv_agreement_tip);
        // The tip's text must carry exactly two clickable spans: the first opens the service
        // agreement, the second the privacy page.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(tip);
        Intent agreement = app.waitForStarted(entry, CommonWebViewActivity.class);
        assertEquals(WebUrls.INSTANCE.getServiceUrlExtra(), agreement.getStringExtra("key_url"));
        CommonWebViewActivity page = app.follow(agreement, CommonWebViewActivity.class);
        String loaded = shadowOf((WebView) page.findViewById(ViewIds.common_webView)).getLastLoadedUrl();
        // Only the prefix is checked, because the web screen appends a query with a=1 and a userID
        // whose value is not fixed here.
        assertTrue(loaded, loaded.startsWith(WebUrls.INSTANCE.getServiceUrlExtra() + "?a=1&userID="));

        links[1].onClick(tip);
        // The privacy page is read from the last screen started, since the service page's Intent
        // came earlier in the same list.
        List<Intent> screens = app.startedScreens(entry);
        assertEquals(WebUrls.INSTANCE.getPrivacyUrl(), screens.get(screens.size() - 1).getStringExtra("key_url"));
    }

    @Test
    public void theEntryScreenShowsTheLoginChoicesTheAgreementAndTheLanguage() {
        LoginEntryActivity entry = app.openEntry();
        View window = entry.getWindow().getDecorView();
        // Each control must be shown with a nonzero size and lie fully inside the decor view; for
        // example, a view at x=300 that is 200 wide fails in a 480-wide window, because
        // 300+200=500 is more than 480.
        int[] controls = {ViewIds.iv_login_entry_by_facebook, ViewIds.iv_login_entry_by_google,
                ViewIds.iv_login_entry_by_phone, ViewIds.ll_agreement, ViewIds.iv_check,
                ViewIds.tv_agreement_tip, ViewIds.tv_language};
        for (int id : controls) {
            View control = entry.findViewById(id);
            String name = entry.getResources().getResourceEntryName(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(name + " is not shown", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
            assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
            // Controls that are TextViews must also show some text; the other controls are only
            // checked for size and place.
            if (control instanceof TextView) {
                assertTrue(name + " has no words", ((TextView) control).length() > 0);
            }
        }
    }

    @Test
    public void logInWithGoogle() {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);

        // The Google account id and token given here are the ones the server is then expected to
        // record for the account.
        app.signInWithGoogle(entry, "google-7001", "google-id-token-7001");

        app.waitForStarted(entry, LoginEditUserInfoActivity.class);
        Account account = loggedInAccount();
        // The server records the third-party id behind a prefix, and the Facebook test checks a
        // different prefix for its own id.
        assertTrue(account.thirdLogins.contains("6:google-7001"));
        // The IM account name is "destiny_" followed by the server account id, which proves that
        // the login also logged the user into the IM.
        assertEquals("destiny_" + account.id, NimStandIn.currentAccount());
    }

    @Test
    public void logInWithFacebook() {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);

        app.signInWithFacebook(entry, "facebook-7002", "facebook-token-7002");

        app.waitForStarted(entry, LoginEditUserInfoActivity.class);
        Account account = loggedInAccount();
        assertTrue(account.thirdLogins.contains("5:facebook-7002"));
        assertEquals("destiny_" + account.id, NimStandIn.currentAccount());
    }

    @Test
    public void enterAPhoneNumberAndPickACountryCode() {
        LoginEntryActivity entry = app.openEntry();
        app.tap(entry.findViewById(ViewIds.iv_login_entry_by_phone));
        LoginRegisterActivity register = app.follow(app.waitForStarted(entry, LoginRegisterActivity.class), LoginRegisterActivity.class);

        app.tap(register.findViewById(ViewIds.ll_register_country));
        // The country picker is started for a result with request code 221. Robolectric does not
        // pass results between activities, so the test hands the result back itself further down.
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(221, pick.requestCode);
        CountryCodeActivity countries = app.follow(pick.intent, CountryCodeActivity.class);
        RecyclerView list = countries.findViewById(ViewIds.rv_country);
        // Keeps the last row whose name starts with "China+"; if no row matches, the index stays
        // -1 and the row lookup at the tap fails.
        int china = -1;
        List<CountryCodeBO> rows = countries.getCountryCodes();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getName().startsWith("China+")) {
                china = i;
            }
        }
        list.scrollToPosition(china);
        // Idling lets the RecyclerView lay out the scrolled row, so
        // findViewHolderForAdapterPosition can return its holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        app.tap(list.findViewHolderForAdapterPosition(china).itemView);
        assertTrue(countries.isFinishing());
        ShadowActivity picked = shadowOf(countries);
        // Passes the picker's result code and Intent into the register screen, the same data a
        // device would deliver on return.
        shadowOf(register).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        LoginTestSupport.idle();
        // The screen shows the code with a plus sign, while the extras and the server's SMS log
        // below carry the bare "86".
        assertEquals("+86", ((TextView) register.findViewById(ViewIds.area_code_tv)).getText().toString());

        app.type(register.findViewById(ViewIds.et_register_phone), "13800138001");
        app.tap(register.findViewById(ViewIds.ll_agreement));
        app.tap(register.findViewById(ViewIds.tv_register_get_code));

        Intent codeScreen = app.waitForStarted(register, EnterCodeActivity.class);
        assertEquals("13800138001", codeScreen.getStringExtra("phone"));
        assertEquals("86", codeScreen.getStringExtra("countryCode"));
        // The last SMS log entry shows that the code request reached the server with the picked
        // country and not the default +1.
        assertEquals("86", server.smsLog().get(server.smsLog().size() - 1).countryCode);
        assertNotNull(server.lastCaptcha("13800138001"));
    }

    @Test
    public void receiveAndEnterTheSmsCodeAndResendAfterAMinute() {
        EnterCodeActivity enter = askForCode("15550007003");
        TextView resend = enter.findViewById(ViewIds.tv_enter_code_get_code);
        // Resend stays disabled right after a code is sent; moving the main looper on by 60
        // seconds runs the countdown to its end.
        assertFalse(resend.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        // The count is taken before the tap, so the wait below needs exactly one more SMS, not
        // just any SMS.
        int sent = server.smsLog().size();
        app.tap(resend);
        LoginTestSupport.waitUntil("a second code sent", () -> server.smsLog().size() == sent + 1);
        // the server logs the code before its answer reaches the app, which then restarts the wait
        LoginTestSupport.waitUntil("the resend waiting again", () -> !resend.isEnabled());

        NumberCodeView code = enter.findViewById(ViewIds.view_code_into);
        // Types the code the server last issued for this phone; filling in the code is what moves
        // the app on to the profile screen.
        app.type(code.getInputView(), server.lastCaptcha("15550007003"));

        app.waitForStarted(enter, LoginEditUserInfoActivity.class);
        Account account = server.accountByPhone("15550007003");
        // The locally stored user id must match the server account found by phone, which ties the
        // local login to that account.
        assertEquals(String.valueOf(account.id), UserRepository.INSTANCE.getUserId());
        assertEquals("destiny_" + account.id, NimStandIn.currentAccount());
    }

    @Test
    public void bindAPhoneAfterAThirdPartyLogin() {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);
        app.signInWithFacebook(entry, "facebook-7004", "facebook-token-7004");
        LoginEditUserInfoActivity profile = app.follow(app.waitForStarted(entry, LoginEditUserInfoActivity.class), LoginEditUserInfoActivity.class);
        Account account = loggedInAccount();
        // An account made by a third-party login starts with an empty phone, which is why binding
        // a phone has something to check.
        assertEquals("", account.phone);

        AccountBindPhoneActivity.navigator.start(profile, false, false, false);
        AccountBindPhoneActivity bind = app.follow(app.waitForStarted(profile, AccountBindPhoneActivity.class), AccountBindPhoneActivity.class);
        app.type(bind.findViewById(R.id.et_bind_phone), "15550007004");
        app.tap(bind.findViewById(R.id.tv_bind_get_code));
        // Sending the code is asynchronous, so the test waits for the server to hold a captcha
        // before it reads it.
        LoginTestSupport.waitUntil("the code sent", () -> server.lastCaptcha("15550007004") != null);
        app.type(bind.findViewById(R.id.et_bind_code), server.lastCaptcha("15550007004"));
        app.tap(bind.findViewById(R.id.tv_bind_phone));

        // Polls the phone field on the Account object that loggedInAccount returned, so the check
        // depends on the server changing that same object.
        LoginTestSupport.waitUntil("the phone bound", () -> "15550007004".equals(account.phone));
        LoginTestSupport.waitUntil("the bind screen closed", bind::isFinishing);
        // The local user copy must pick up the bound phone as well, not only the server's record.
        assertEquals("15550007004", UserRepository.INSTANCE.getUser().getPhone());
    }

    @Test
    public void setUpANewProfileWithARandomAvatar() throws Exception {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);
        app.signInWithGoogle(entry, "google-7005", "google-id-token-7005");
        LoginEditUserInfoActivity edit = app.follow(app.waitForStarted(entry, LoginEditUserInfoActivity.class), LoginEditUserInfoActivity.class);
        View avatar = edit.findViewById(R.id.iv_avatar);
        // The preset avatar arrives asynchronously; the test waits until it is visible before
        // filling in the form.
        LoginTestSupport.waitUntil("a preset avatar shown", () -> avatar.getVisibility() == View.VISIBLE);

        app.tap(edit.findViewById(R.id.tv_male));
        app.type(edit.findViewById(R.id.et_name), "Leo");
        app.tap(edit.findViewById(R.id.tv_birth));
        // Confirming the birthday picker without scrolling keeps its starting date, which the next
        // assertion shows is 2000-01-01.
        Dialog picker = ShadowDialog.getLatestDialog();
        app.tap(picker.findViewById(R.id.tv_ensure));
        assertEquals("2000-01-01", ((TextView) edit.findViewById(R.id.tv_birth)).getText().toString());

        app.tap(edit.findViewById(R.id.tv_next));
        // Next opens a confirm popup rather than a screen; its right-hand action is what sends the
        // profile.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        app.tap(confirm.getContentView().findViewById(ViewIds.tv_right_action));

        app.waitForStarted(edit, MainActivity.class);
        Account account = loggedInAccount();
        assertEquals("Leo", account.nickname);
        assertEquals(1, account.gender);
        // The server stores the birthday in epoch milliseconds, here midnight of 2000-01-01 in the
        // JVM's default time zone as SimpleDateFormat parses it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2000-01-01").getTime(), (long) account.birthday);
        // The avatar file's intent marks that a preset avatar was used and no gallery upload took
        // place.
        assertEquals("preset-avatar", server.file(account.avatarId).intent);
        assertTrue(account.editInfo);
        assertTrue(UserRepository.INSTANCE.getUser().isEditInfo());
    }

    @Test
    public void setUpANewProfileWithAGalleryAvatarUploadedToOss() throws Exception {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);
        app.signInWithGoogle(entry, "google-7011", "google-id-token-7011");
        LoginEditUserInfoActivity edit = app.follow(app.waitForStarted(entry, LoginEditUserInfoActivity.class), LoginEditUserInfoActivity.class);
        app.tap(edit.findViewById(R.id.tv_female));
        app.type(edit.findViewById(R.id.et_name), "Mia");
        app.tap(edit.findViewById(R.id.tv_birth));
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));

        // The gallery: the user allows the storage and taps the avatar; the picture selector's own
        // screen then hands the photo picked there to the callback the app gave it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted before the tap so the app goes straight to the gallery without
        // a permission prompt.
        app.tap(edit.findViewById(R.id.iv_avatar));
        // Reading the next started activity takes the gallery's Intent out of the queue and only
        // checks that it exists.
        assertNotNull("the gallery did not open", shadowOf(edit).getNextStartedActivity());
        File photo = new File(edit.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4x4 PNG in the cache dir serves as the picked photo; the last assertion compares
            // its bytes with the uploaded object.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(photo.getPath());
        // Calls the callback the app registered on the picture selector with one picked item,
        // whose compress path is the only field set.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        LoginTestSupport.idle();
        // The resubmit label becomes visible once the app has taken the picked photo as the
        // avatar.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_resubmit).getVisibility());

        app.tap(edit.findViewById(R.id.tv_next));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        app.tap(confirm.getContentView().findViewById(ViewIds.tv_right_action));

        app.waitForStarted(edit, MainActivity.class);
        Account account = loggedInAccount();
        StoredFile avatar = server.file(account.avatarId);
        assertEquals(account.id, avatar.ownerId);
        // The upload must be stored under image/avatar/, owned by the new account, with exactly
        // the bytes of the local file.
        assertTrue(avatar.key, avatar.key.startsWith("image/avatar/"));
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), server.object(avatar.bucket, avatar.key)));
    }

    @Test
    public void goStraightToTheMainScreenWhenAlreadyLoggedIn() {
        // The account is logged in and stored before launch, so the startup screen sees a
        // logged-in user.
        Account me = AppTestSupport.logIn("15550007006", "Mia", 2);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartupActivity startup = app.start(StartupActivity.class, launcher);
        // Lets the startup screen's delayed work run before the test looks for the screen it
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        app.waitForStarted(startup, MainActivity.class);
        LoginTestSupport.waitUntil("logged in to IM", () -> ("destiny_" + me.id).equals(NimStandIn.currentAccount()));
        // Every screen that startup started is checked, so even a brief stop at the login entry
        // screen would fail the test.
        for (Intent screen : app.startedScreens(startup)) {
            assertFalse(screen.toString(), LoginEntryActivity.class.getName().equals(screen.getComponent().getClassName()));
        }
    }

    @Test
    public void chooseTheAppLanguage() {
        LoginEntryActivity entry = app.openEntry();
        // English is the language shown before the user picks one.
        assertEquals(entry.getString(R.string.str_language_english),
                ((TextView) entry.findViewById(ViewIds.tv_language)).getText().toString());
        app.tap(entry.findViewById(ViewIds.tv_language));
        LanguageSettingActivity languages = app.follow(app.waitForStarted(entry, LanguageSettingActivity.class), LanguageSettingActivity.class);

        app.tap(languages.findViewById(R.id.tv_language_chinese));

        // The choice is stored as "zh" under KEY_APP_LANGUAGE, and the app then restarts from
        // StartupActivity.
        assertEquals("zh", LanguageUtils.helper.getStoredValue(languages, "KEY_APP_LANGUAGE"));
        Intent restart = app.waitForStarted(languages, StartupActivity.class);
        assertNotNull(restart);
    }

    @Test
    public void aWeChatLoginBroadcastIsReceivedButItsTokensAreDropped() throws Exception {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);

        Intent wx = new Intent("BROADCAST_WEIXIN_LOGIN")
                .putExtra("OPENID", "wx-open-7007").putExtra("ACCESS_TOKEN", "wx-token-7007").putExtra("UNIONID", "wx-union-7007");
        entry.sendBroadcast(wx);
        // The looper runs before and after a 300 ms wall-clock sleep, so any work the broadcast
        // starts off the main thread has time to post back and be handled.
        LoginTestSupport.idle();
        Thread.sleep(300);
        LoginTestSupport.idle();

        // Nobody is logged in, locally or in the IM, no screen was started, and the entry screen
        // stays open: the broadcast's tokens led to no login.
        assertFalse(UserRepository.INSTANCE.isLoggedIn());
        assertNull(NimStandIn.currentAccount());
        assertTrue(app.startedScreens(entry).isEmpty());
        assertFalse(entry.isFinishing());
    }
}
