/*
 * Robolectric tests that drive the login screens the way a user would and check the results
 * against the test server. Each test asks for SMS codes, opens screens, signs in with Google or
 * binds a phone through LoginTestSupport, which taps, types and lets the main looper run frame by
 * frame. The test then reads what the server recorded: codes sent, the SMS log and accounts,
 * whether seeded beforehand or created by a login. It checks that a refused or unfinished step
 * shows its message, logs nobody in and opens no screen.
 */
package com.sellelin.destiny.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.standin.NimStandIn;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.login.activity.AccountBindPhoneActivity;
import com.sellelin.destiny.module.login.activity.EnterCodeActivity;
import com.sellelin.destiny.module.login.activity.LoginEditUserInfoActivity;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;
import com.sellelin.destiny.module.login.activity.LoginRegisterActivity;
import com.sellelin.destiny.module.login.widget.NumberCodeView;
import com.sellelin.destiny.module.login.widget.b.PrivacyPolicyPopup;
import com.sellelin.destiny.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppTestSupport;

/** The rules the login jobs rest on, and what the screens do with a mistake or a refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTestSupport.ShadowPlayServices.class)
public class LoginRulesTest {
    /**
     * Holds every screen opened in a test and the intents they started, so it is created fresh for
     * each test and closed in tearDown.
     */
    private final LoginTestSupport app = new LoginTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        // Taken before any screen opens, so that later calls to the server read state for this
        // test only.
        server = AppTestSupport.server();
        LoginTestSupport.installFacebookInitProvider();
        // The toast assertions read the latest toast, so one left over from an earlier test would
        // pass a wait for a toast at once.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys each screen opened through the helper, so none outlives its
        // test.
        app.tearDown();
    }

    /**
     * Taps the phone icon on the entry screen, waits until the register screen is started, checks
     * its class and opens it over the entry screen.
     */
    private LoginRegisterActivity openPhoneLogin() {
        LoginEntryActivity entry = app.openEntry();
        app.tap(entry.findViewById(ViewIds.iv_login_entry_by_phone));
        return app.follow(app.waitForStarted(entry, LoginRegisterActivity.class), LoginRegisterActivity.class);
    }

    /**
     * Ticks the agreement before asking for the code, so no privacy popup stands in the way. The
     * code screen is returned only after the server has been asked to send a code to this phone.
     */
    private EnterCodeActivity askForCode(String phone) {
        LoginRegisterActivity register = openPhoneLogin();
        app.type(register.findViewById(ViewIds.et_register_phone), phone);
        app.tap(register.findViewById(ViewIds.ll_agreement));
        app.tap(register.findViewById(ViewIds.tv_register_get_code));
        return app.follow(app.waitForStarted(register, EnterCodeActivity.class), EnterCodeActivity.class);
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndShown() {
        EnterCodeActivity enter = askForCode("15550008001");
        String sent = server.lastCaptcha("15550008001");
        // Picks a six-digit code that can't match the one sent: if the server sent 111111 this
        // gives 222222, and otherwise it gives 111111.
        String wrong = sent.equals("111111") ? "222222" : "111111";
        // Counted after the code screen itself is collected, so any screen opened by the wrong
        // code would raise the count.
        int screensBefore = app.startedScreens(enter).size();

        NumberCodeView code = enter.findViewById(ViewIds.view_code_into);
        app.type(code.getInputView(), wrong);

        LoginTestSupport.waitUntil("the refusal shown", () -> AppTestSupport.latestToastText() != null);
        assertEquals("The verification code is wrong", AppTestSupport.latestToastText());
        assertFalse(UserRepository.INSTANCE.isLoggedIn());
        // The phone number had no account before, so a refused code must not create one.
        assertNull(server.accountByPhone("15550008001"));
        assertEquals("a screen was opened", screensBefore, app.startedScreens(enter).size());
    }

    @Test
    public void theCodeIsOnlyAskedForAPhoneNumberOfTheRightLength() {
        LoginRegisterActivity register = openPhoneLogin();
        TextView getCode = register.findViewById(ViewIds.tv_register_get_code);
        TextView phone = register.findViewById(ViewIds.et_register_phone);

        // Only the exactly eleven-digit entry enables the button. Empty, one digit and twelve
        // digits all leave it disabled, and so does clearing the field again.
        assertFalse("empty phone", getCode.isEnabled());
        app.type(phone, "5");
        assertFalse("one digit", getCode.isEnabled());
        app.type(phone, "15550008002");
        assertTrue(getCode.isEnabled());
        app.type(phone, "155500080021");
        assertFalse("twelve digits", getCode.isEnabled());
        app.type(phone, "");
        assertFalse("emptied again", getCode.isEnabled());
        // Matches both the eleven- and the twelve-digit entry. Typing alone must send no SMS,
        // since the button is never tapped.
        assertTrue(server.smsLog().stream().noneMatch(sms -> sms.phone.startsWith("15550008002")));
    }

    @Test
    public void askingForACodeWithoutTheAgreementShowsItFirst() {
        LoginRegisterActivity register = openPhoneLogin();
        app.type(register.findViewById(ViewIds.et_register_phone), "15550008003");

        app.tap(register.findViewById(ViewIds.tv_register_get_code));
        // Lets 300 ms of main-looper time pass, far more than one 17 ms frame, before the latest
        // popup window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PrivacyPolicyPopup);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(ViewIds.tv_user_agreement).getVisibility());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(ViewIds.tv_privacy_clause).getVisibility());
        // The tap without the agreement must only show the popup, not send a code.
        assertNull("a code was sent before agreeing", server.lastCaptcha("15550008003"));

        // Agreeing in the popup carries on with the code request the first tap began, without a
        // second tap on the button.
        app.tap(popup.getContentView().findViewById(ViewIds.tv_agree));

        Intent codeScreen = app.waitForStarted(register, EnterCodeActivity.class);
        assertEquals("15550008003", codeScreen.getStringExtra("phone"));
        assertNotNull(server.lastCaptcha("15550008003"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aReturningUserWithAProfileGoesToTheMainScreen() {
        // Seeds an account with a nickname, a gender value and a birthday, so logging in by code
        // finds a complete profile.
        Account me = server.seedUser("1", "15550008004", "Ann", 2, "1996-03-04");

        EnterCodeActivity enter = askForCode("15550008004");
        NumberCodeView code = enter.findViewById(ViewIds.view_code_into);
        app.type(code.getInputView(), server.lastCaptcha("15550008004"));

        // Reads the code the server sent, so this login succeeds and goes straight to the main
        // screen.
        app.waitForStarted(enter, MainActivity.class);
        assertEquals(String.valueOf(me.id), UserRepository.INSTANCE.getUserId());
        assertEquals("Ann", UserRepository.INSTANCE.getUser().getNickname());
        assertTrue(UserRepository.INSTANCE.getUser().isEditInfo());
        // A user who already has a profile must never be sent through the profile editing screen,
        // even on the way to the main screen.
        for (Intent screen : app.startedScreens(enter)) {
            assertFalse(LoginEditUserInfoActivity.class.getName().equals(screen.getComponent().getClassName()));
        }
    }

    @Test
    public void theProfileCanOnlyBeSentWhenComplete() {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);
        // A new Google account has no profile yet, so the sign-in leads to the profile editing
        // screen.
        app.signInWithGoogle(entry, "google-8005", "google-id-token-8005");
        LoginEditUserInfoActivity edit = app.follow(app.waitForStarted(entry, LoginEditUserInfoActivity.class), LoginEditUserInfoActivity.class);
        View avatar = edit.findViewById(R.id.iv_avatar);
        // The avatar appears only after the screen loads it. Checks made before that could see a
        // screen that isn't ready.
        LoginTestSupport.waitUntil("a preset avatar shown", () -> avatar.getVisibility() == View.VISIBLE);
        View next = edit.findViewById(R.id.tv_next);

        assertFalse(next.isEnabled());
        app.tap(edit.findViewById(R.id.tv_female));
        assertFalse("no nickname, no birthday", next.isEnabled());
        app.type(edit.findViewById(R.id.et_name), "Zoe");
        assertFalse("no birthday", next.isEnabled());
        app.tap(edit.findViewById(R.id.tv_birth));
        // Confirms the dialog opened by the birthday tap as it is, which fills in a birthday and
        // completes the profile.
        app.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        assertTrue(next.isEnabled());
        // A nickname of only spaces counts as empty, so the button turns off again.
        app.type(edit.findViewById(R.id.et_name), "  ");
        assertFalse("a blank nickname", next.isEnabled());
    }

    @Test
    public void aPhoneBoundToAnotherAccountCannotBeBound() {
        server.seedUser("1", "15550008006", "Bea", 2, "1995-01-01");
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);
        app.signInWithGoogle(entry, "google-8006", "google-id-token-8006");
        LoginEditUserInfoActivity profile = app.follow(app.waitForStarted(entry, LoginEditUserInfoActivity.class), LoginEditUserInfoActivity.class);

        // Opens the bind screen from the profile screen, with the flags for the binding flow used
        // by this test.
        AccountBindPhoneActivity.navigator.start(profile, false, false, true);
        AccountBindPhoneActivity bind = app.follow(app.waitForStarted(profile, AccountBindPhoneActivity.class), AccountBindPhoneActivity.class);
        app.type(bind.findViewById(R.id.et_bind_phone), "15550008006");
        // Counted before the tap, so any SMS sent after it would show up as a change in size.
        int sent = server.smsLog().size();
        app.tap(bind.findViewById(R.id.tv_bind_get_code));

        LoginTestSupport.waitUntil("the refusal shown", () -> AppTestSupport.latestToastText() != null);
        assertEquals("This phone number is already bound to another account", AppTestSupport.latestToastText());
        // The server refuses before sending, so the SMS log does not grow.
        assertEquals(sent, server.smsLog().size());
        // The user can try another number: the button stays usable and the screen stays open.
        assertTrue(bind.findViewById(R.id.tv_bind_get_code).isEnabled());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void aGoogleSignInThatGivesNoAccountLogsNobodyIn() {
        LoginEntryActivity entry = app.openEntry();
        app.tickAgreement(entry);
        app.tap(entry.findViewById(ViewIds.iv_login_entry_by_google));
        // The tap opens Google's sign-in screen for a result. Its request is taken here so the
        // test can answer it.
        ShadowActivity.IntentForResult signIn = shadowOf(entry).getNextStartedActivityForResult();
        // Counted after the sign-in request is taken, so the comparison below sees only screens
        // started in answer to the cancelled result.
        int screensBefore = app.startedScreens(entry).size();

        // A cancelled result with an empty intent carries no Google account, just like a user
        // backing out of sign-in.
        shadowOf(entry).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        LoginTestSupport.idle();

        assertEquals(entry.getString(R.string.str_login_fail), AppTestSupport.latestToastText());
        assertFalse(UserRepository.INSTANCE.isLoggedIn());
        // The chat account also stays empty, not just the app's own login.
        assertNull(NimStandIn.currentAccount());
        assertEquals("a screen was opened", screensBefore, app.startedScreens(entry).size());
    }
}
