/*
 * Robolectric tests that open CommonWebViewActivity against the test DestinyServer and drive it
 * the way a WebView and its page script would: through the WebView client and chrome-client
 * callbacks and the bridge object registered as "android". Each test logs in first, by phone
 * through AppTestSupport or by the Google-style login built here, then opens the page directly
 * with an intent or by tapping through the main screen. Controllers built here are kept so
 * tearDown can destroy them after app.tearDown, and idle() flushes the main looper wherever posted
 * UI work must finish before an assertion.
 */
package com.sellelin.destiny.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.module.web.jsbridge.WebJsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.WebUrls;
import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import testsupport.AppTestSupport;

/** H5 pages in CommonWebViewActivity: what a page gets, and closing the account from its page. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {
    /**
     * Only screens built by open() are listed; screens reached through app.follow are not in this
     * list.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final ShellTestSupport app = new ShellTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Android starts the manifest's FacebookInitProvider before the app; Robolectric doesn't.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sellelin.destiny.FacebookInitProvider");
        // Clears toasts recorded by an earlier test, so one test cannot see another's toast.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.tearDown();
        for (ActivityController<?> controller : controllers) {
            try {
                // A controller whose activity already finished can throw on these lifecycle steps;
                // the catch lets the remaining controllers still be torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Runs whatever the teardown posted, so none of it spills into the next test.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted work such as a title change
        // or a popup being shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user who signed up with Google (no phone), logged in on this device as a login leaves it. */
    private Account logInWithGoogleAccount(String googleId) {
        // Logs in through the server's account endpoint as a Google sign-in would; the token is
        // derived from the id, so "google-9002" sends accessToken "token-google-9002".
        String answer = server.request("user-account/common-account-login", null,
                "{\"openID\":\"" + googleId + "\",\"accessToken\":\"token-" + googleId + "\",\"type\":6}");
        // Reads data.userInfo from the reply; a reply missing any key read below fails the test
        // with an exception rather than an assertion.
        JsonObject info = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("userInfo");
        UserBO user = new UserBO();
        user.setUserID(info.get("id").getAsString());
        user.setUuid(info.get("uuid").getAsString());
        user.setUserKey(info.get("userKey").getAsString());
        // Empty phone and area code stand for an account signed up without a phone.
        user.setPhone("");
        user.setAreaCode("");
        user.setEditInfo(true);
        // Saving the user makes the app treat this device as logged in, which the cancellation
        // tests later watch turn false.
        UserRepository.INSTANCE.saveUser(user);
        // The server-side account is looked up by session key so tests can read its banned flag
        // and coins.
        return server.accountBySession(user.getUserKey());
    }

    /** The page as the app opens it, e.g. Settings -> Cancel account. */
    private CommonWebViewActivity open(String url) {
        // The URL travels in the "key_url" extra, as the app passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("key_url", url);
        ActivityController<CommonWebViewActivity> controller = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        controllers.add(controller);
        // Flushes the looper so the WebView's first load has been recorded before tests read
        // getLastLoadedUrl.
        idle();
        return controller.get();
    }

    private static WebView webView(CommonWebViewActivity page) {
        return page.findViewById(ViewIds.common_webView);
    }

    private static PopupWindow latestPopup() {
        // Returns null until the application has shown a popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aPageGetsTheUserAndShowsItsTitle() {
        Account me = AppTestSupport.logIn("15550009001", "Leo", 1);
        CommonWebViewActivity page = open(WebUrls.INSTANCE.getWealthUrl());

        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // startsWith lets the page add more parameters after these; the user id and user key come
        // from the server, so the URL can only match for the logged-in account.
        assertTrue(loaded, loaded.startsWith(WebUrls.INSTANCE.getWealthUrl() + "?a=1&userID=" + me.id
                + "&userKey=" + server.account(me.id).userKey + "&appVersion=109"));

        // Delivers a page title as the WebView would when the page reports one; the banner title
        // should then show it.
        shadowOf(webView(page)).getWebChromeClient().onReceivedTitle(webView(page), "Wealth level");
        idle();
        assertEquals("Wealth level", ((TextView) page.findViewById(ViewIds.tv_banner_title)).getText().toString());
    }

    @Test
    public void aPageWhoseCertificateCannotBeVerifiedIsNotLoaded() {
        AppTestSupport.logIn("15550009005", "Leo", 1);
        CommonWebViewActivity page = open(WebUrls.INSTANCE.getWealthUrl());
        List<String> answers = new ArrayList<>();
        // This handler only records which choice the client makes, so the test can check it.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };

        // The page's certificate has expired: its load stops, with nothing left for the user to let through.
        shadowOf(webView(page)).getWebViewClient().onReceivedSslError(webView(page), handler, new SslError(SslError.SSL_EXPIRED,
                new SslCertificate("page", "page CA", "", ""), shadowOf(webView(page)).getLastLoadedUrl()));
        idle();

        // Exactly one answer, "cancel": the client never called proceed.
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    @Test
    public void aPageShowsItsToast() {
        ShellTestSupport.partnerSwitchOff(AppTestSupport.logIn("15550009004", "Leo", 1));
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        ShellTestSupport.tapTab(main, "mine");
        View mine = main.getSupportFragmentManager().findFragmentByTag("MineTabFragment").getView();
        // The mine tab lays out over several frames, so the test waits for nobleView before
        // clicking it.
        AppTestSupport.waitUntil("the mine page laid out", () -> {
            ShellTestSupport.nextFrame();
            return mine.findViewById(ViewIds.nobleView) != null;
        });
        mine.findViewById(ViewIds.nobleView).performClick();
        CommonWebViewActivity page = app.follow(main, CommonWebViewActivity.class);

        ((WebJsBridge) shadowOf(webView(page)).getJavascriptInterface("android")).showToast("Noble card saved");
        // The toast may be posted rather than shown at once, so frames are advanced until it
        // appears.
        AppTestSupport.waitUntil("the toast shown", () -> {
            ShellTestSupport.nextFrame();
            return "Noble card saved".equals(AppTestSupport.latestToastText());
        });
    }

    @Test
    public void cancelMyAccountFromItsPage() {
        Account me = logInWithGoogleAccount("google-9002");
        // appendUserParams adds the logged-in user's parameters to the cancel-account page URL.
        CommonWebViewActivity page = open(WebUrls.INSTANCE.appendUserParams(WebUrls.INSTANCE.getLogoutUrl()));
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView(page)).getJavascriptInterface("android");

        // The page's request to cancel the account first shows a confirmation popup.
        bridge.cancelAcount();
        AppTestSupport.waitUntil("the confirmation shown", () -> latestPopup() != null && latestPopup().isShowing());
        // tv_right_action is the confirming choice.
        latestPopup().getContentView().findViewById(ViewIds.tv_right_action).performClick();

        // The test waits for logout and then expects the server account to be banned and the login
        // entry screen to have been started.
        AppTestSupport.waitUntil("logged out", () -> !UserRepository.INSTANCE.isLoggedIn());
        assertTrue(me.banned);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginEntryActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void rosesLeftAreWarnedOfAndTheAccountStaysWhenTheUserStops() {
        Account me = logInWithGoogleAccount("google-9003");
        // Gives the account 50 coins, which the warning below reports as 50 roses.
        server.setCoins(me.id, 50);
        CommonWebViewActivity page = open(WebUrls.INSTANCE.appendUserParams(WebUrls.INSTANCE.getLogoutUrl()));
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView(page)).getJavascriptInterface("android");

        bridge.cancelAcount();
        AppTestSupport.waitUntil("the warning shown", () -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow warning = latestPopup();
        String text = ((TextView) warning.getContentView().findViewById(ViewIds.tv_content)).getText().toString();
        assertTrue(text, text.startsWith("You still have 50 roses"));
        // tv_left_action is the choice to stop; after it the popup is closed and the account,
        // login and coins stay as they were.
        warning.getContentView().findViewById(ViewIds.tv_left_action).performClick();
        idle();

        assertFalse(warning.isShowing());
        assertFalse(me.banned);
        assertTrue(UserRepository.INSTANCE.isLoggedIn());
        assertEquals(50, server.coins(me.id));
    }
}
