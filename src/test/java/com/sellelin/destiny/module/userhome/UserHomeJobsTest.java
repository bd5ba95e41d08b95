/*
 * Drives a user's home page, the profile editor, the follow lists and the settings screens against
 * the in-process server, through UserHomeTestSupport, which opens screens, taps with debounce
 * spacing, follows started intents and turns picker wheels. Each test logs in, seeds accounts
 * (seedLily builds one with profile fields, two photos and a post), opens a screen, and then
 * alternates taps with waitUntil polls on either the server's live Account objects or the views.
 * Expected texts and links come from the app's string resources and from WebUrls, so the
 * assertions follow the app's own wording. setUp creates the Facebook init provider and clears
 * popups and toasts; tearDown releases whatever the helper started.
 */
package com.sellelin.destiny.module.userhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.internal.FacebookInitProvider;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.activity.AuthenticationActivity;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.mine.activity.FeedbackActivity;
import com.sellelin.destiny.module.mine.activity.PersonalDecorationActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;
import com.sellelin.destiny.module.userhome.activity.EditNicknameActivity;
import com.sellelin.destiny.module.userhome.activity.EditPersonalInfoActivity;
import com.sellelin.destiny.module.userhome.activity.FansFollowActivity;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.sellelin.destiny.module.userhome.activity.SettingActivity;
import com.sellelin.destiny.module.userhome.activity.AvatarManagerActivity;
import com.sellelin.destiny.module.userhome.activity.LanguageSettingActivity;
import com.sellelin.destiny.module.userhome.activity.PhotoGalleryActivity;
import com.sellelin.destiny.module.userhome.activity.SettingMessageNoticeActivity;
import com.sellelin.destiny.module.userhome.activity.ShareUserInfoActivity;
import com.sellelin.destiny.module.userhome.adapter.UserHomeMediaPagerAdapter;
import com.sellelin.destiny.utils.LanguageUtils;
import com.sellelin.destiny.utils.MmkvStore;
import com.sellelin.destiny.utils.StoragePaths;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.standin.ImStore;
import com.sellelin.destiny.module.userhome.activity.VerifyBindPhoneActivity;
import com.sellelin.destiny.module.userhome.view.CheckBindPhonePopWindow;
import com.sellelin.destiny.module.login.activity.AccountBindPhoneActivity;
import com.sellelin.destiny.module.web.jsbridge.WebJsBridge;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.userhome.view.ReportUserPopup;
import com.sellelin.destiny.view.UserNobleNickView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.config.WebUrls;
import app.helper.FeedStore;
import app.helper.UserRepository;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.DynamicArea;
import destinyserver.StoredFile;
import testsupport.AppTestSupport;

/** A user's home page, my profile and the settings, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeJobsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own helper and the
     * screens it opened.
     */
    private final UserHomeTestSupport app = new UserHomeTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        // The accounts this server returns are the same objects the app's requests update, so the
        // tests read fields like following, profile or banned straight from them.
        server = AppTestSupport.server();
        // Android creates the manifest's content providers before the app; Robolectric doesn't.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sellelin.destiny.FacebookInitProvider");
        // Popups and toasts are cleared before each test so the latest popup and toast always
        // belong to this test.
        ShellTestSupport.freshPopupQueue();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Closes the screens this test's helper opened, so none carries over into the next test.
        app.tearDown();
    }

    /** Lily: a woman with a filled-in profile, two photos and one post. */
    private Account seedLily(String phone) {
        // The arguments are country code, phone, nickname, gender and birth date; the other tests
        // seed accounts in the same way.
        Account lily = server.seedUser("+1", phone, "Lily", 2, "1997-04-12");
        // These fields are set straight on the live account; the home page later shows them as
        // "Hangzhou", "165cm" and "50kg".
        lily.hometown = "Hangzhou";
        lily.profile.put("stature", 165);
        lily.profile.put("weight", 50);
        lily.profile.put("detail", "Tea and long walks");
        // A session of her own, so the photo list and the post below are sent as her rather than
        // as the logged-in user.
        String key = server.sessionFor(lily.id);
        // Her photos: her avatar and another of the server's preset pictures for women.
        long second = lily.avatarId + 1;
        // The test stops here if the file id just after her avatar is not a preset female picture,
        // since the photo list below would otherwise hold some other file.
        assertTrue(server.file(second).key.contains("female"));
        // The list is the two ids joined by a comma: an avatar id of 10 gives "10,11"; the home
        // page then counts two photos, with the avatar first.
        server.request("user-info/modify-user-info", key, "{\"key\":\"avatarIDList\",\"value\":\"" + lily.avatarId + "," + second + "\"}");
        // This is the one post that the home page test waits to see listed.
        server.request("dynamic/post-dynamic", key, "{\"content\":\"Sunset at the lake\"}");
        return lily;
    }

    /**
     * Formats with the default time zone; a null birthday gives null, so the equals check in a
     * wait simply fails until the birthday is saved.
     */
    private static String day(Long millis) {
        return millis == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
    }

    /**
     * Web screens get their page address in the "key_url" extra; the settings tests compare that
     * extra against WebUrls.
     */
    private static String webUrl(Intent intent) {
        return intent.getStringExtra("key_url");
    }

    /**
     * Assumes the id names a TextView on that screen; any other view type fails with a cast error.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersHomeShowsTheirProfileAndPosts() {
        AppTestSupport.logIn("15551110001", "Leo", 1);
        Account lily = seedLily("15551110101");

        UserHomePageActivity home = app.openHome(lily.id);

        assertEquals("Lily", text(home, R.id.tv_nickname_top));
        assertEquals("Lily", ((UserNobleNickView) home.findViewById(R.id.tv_nickname)).getText().toString());
        // The uuid is shown wrapped as "(ID:<uuid>)", not as the plain number.
        assertEquals("(ID:" + lily.uuid + ")", text(home, R.id.tv_uuid));
        assertEquals("Hangzhou", text(home, R.id.tv_hometown));
        assertEquals("165cm", text(home, R.id.tv_height_value));
        assertEquals("50kg", text(home, R.id.tv_weight_value));
        assertEquals("Tea and long walks", text(home, R.id.tv_describe));
        assertEquals(home.getString(R.string.str_other_dynamic), text(home, R.id.tv_dynamic_title));
        ViewPager photos = home.findViewById(R.id.view_pager);
        // Two pages, one per id in the avatar list that seedLily set.
        assertEquals(2, photos.getAdapter().getCount());
        // The first media entry is her avatar's url, so the strip keeps the order of the avatar id
        // list.
        assertEquals(lily.avatarUrl, ((UserHomeMediaPagerAdapter) photos.getAdapter()).getMediaList().get(0).getUrl());
        // The pager creates its pages after layout, so the wait is needed before child 0 can be
        // tapped.
        AppTestSupport.waitUntil("her first photo shown", () -> photos.getChildCount() > 0);
        app.tap(photos.getChildAt(0).findViewById(R.id.iv_bg));
        PhotoGalleryActivity gallery = app.follow(home, PhotoGalleryActivity.class);
        // "1/2": the gallery opens on the first of her two photos.
        assertEquals("1/2", text(gallery, R.id.banner_text));
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
        RecyclerView posts = home.findViewById(R.id.rv_dynamic);
        // The post list loads on its own request, so it is polled with a frame run before each
        // check.
        AppTestSupport.waitUntil("her post listed", () -> {
            ShellTestSupport.nextFrame();
            return ShellTestSupport.findTexts(posts).contains("Sunset at the lake");
        });
    }

    @Test
    public void herProfileVideoShowsItsCoverInThePhotoStrip() {
        AppTestSupport.logIn("15551110032", "Leo", 1);
        Account lily = seedLily("15551110132");
        // Her profile's video url is set to the url of a freshly seeded video post, so the first
        // tile of the strip is built from that video.
        lily.profile.put("flvUrl", DynamicArea.videoUrlOf(server, DynamicArea.seedVideoPost(server, lily.id, "Dance class")));

        UserHomePageActivity home = app.openHome(lily.id);

        RecyclerView strip = home.findViewById(R.id.rv_photo);
        // The strip fills after its data arrives, so the wait runs frames until a first child
        // exists.
        AppTestSupport.waitUntil("the photo strip shown", () -> {
            ShellTestSupport.nextFrame();
            return strip.getChildCount() > 0;
        });
        // The first tile shows both its tv_live marker and its cover image.
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.tv_live).getVisibility());
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.iv_photo).getVisibility());
    }

    @Test
    public void followAndUnfollowFromTheHomePage() {
        Account me = AppTestSupport.logIn("15551110002", "Leo", 1);
        Account lily = seedLily("15551110102");
        UserHomePageActivity home = app.openHome(lily.id);
        TextView follow = home.findViewById(R.id.tv_follow_btn);
        // Before any tap, the button shows the follow text, since the logged-in user does not yet
        // follow her.
        assertEquals(home.getString(R.string.str_follow), follow.getText().toString());

        app.tap(follow);
        // The server's record changes first; the button's selected state and text follow once the
        // response reaches the page, so the two are waited for separately.
        AppTestSupport.waitUntil("followed", () -> me.following.contains(lily.id));
        AppTestSupport.waitUntil("the button shows it", () -> follow.isSelected());
        assertEquals(home.getString(R.string.str_followed), follow.getText().toString());
        // The follow shows on both sides: his following list and her fans.
        assertTrue(lily.fans.contains(me.id));

        // tap waits out the click debounce, so this second tap on the same button is not dropped
        // and undoes the follow.
        app.tap(follow);
        AppTestSupport.waitUntil("unfollowed", () -> !me.following.contains(lily.id));
        AppTestSupport.waitUntil("the button shows it", () -> !follow.isSelected());
        assertEquals(home.getString(R.string.str_follow), follow.getText().toString());
    }

    @Test
    public void chatOrVideoChatWithThem() {
        AppTestSupport.logIn("15551110003", "Leo", 1);
        Account lily = seedLily("15551110103");
        lily.videoDatingPrice = 30;
        UserHomePageActivity home = app.openHome(lily.id);
        // The price set just above on her account appears in the label's second line: 30 gives "30
        // roses/min".
        assertEquals("Drink online together\n30 roses/min", text(home, R.id.tv_spell_table));

        app.tap(home.findViewById(R.id.spell_table_ll));
        // waitForStarted only reads the intent without launching the chat screen, so the page
        // stays in front for the next tap.
        Intent video = app.waitForStarted(home, RoomChatActivity.class);
        assertEquals(String.valueOf(lily.id), video.getStringExtra("KEY_USER_ID"));
        // The video entry marks the chat to show the dating state, which the plain chat intent
        // below is not checked for.
        assertTrue(video.getBooleanExtra("KEY_NEED_SHOW_DATING_STATE", false));

        app.tap(home.findViewById(R.id.hello_text_ll));
        Intent chat = app.waitForStarted(home, RoomChatActivity.class);
        assertEquals(String.valueOf(lily.id), chat.getStringExtra("KEY_USER_ID"));
        // The plain chat records where it was opened from, in the KEY_FROM_PAGE extra.
        assertEquals("user_home_page", chat.getStringExtra("KEY_FROM_PAGE"));
    }

    @Test
    public void blockThemFromTheMoreMenu() {
        AppTestSupport.logIn("15551110004", "Leo", 1);
        Account lily = seedLily("15551110104");
        UserHomePageActivity home = app.openHome(lily.id);

        // On another user's page this button opens the report menu; on one's own page the same id
        // opens the profile editor.
        app.tap(home.findViewById(R.id.iv_edit_data));
        PopupWindow menu = ShellTestSupport.latestPopup();
        assertTrue(menu instanceof ReportUserPopup && menu.isShowing());
        app.tap(menu.getContentView().findViewById(R.id.tv_shield_user));
        PopupWindow confirm = ShellTestSupport.latestPopup();
        // Choosing block closes the menu and replaces it with a confirm popup, so the latest popup
        // is now the confirm.
        assertFalse(menu.isShowing());
        assertTrue(confirm.isShowing());
        assertEquals(home.getString(R.string.str_confirm_block_this_user),
                ((TextView) confirm.getContentView().findViewById(R.id.tv_content)).getText().toString());
        app.tap(confirm.getContentView().findViewById(R.id.tv_right_action));

        assertEquals(home.getString(R.string.str_blocked), AppTestSupport.latestToastText());
        // After blocking, her id is kept as a string among FeedStore's feed ids.
        assertTrue(FeedStore.instance.getFeedIds().contains(String.valueOf(lily.id)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reportThemWithAReason() {
        Account me = AppTestSupport.logIn("15551110005", "Leo", 1);
        Account lily = seedLily("15551110105");
        UserHomePageActivity home = app.openHome(lily.id);
        app.tap(home.findViewById(R.id.iv_edit_data));
        app.tap(ShellTestSupport.latestPopup().getContentView().findViewById(R.id.tv_report_user));
        ReportActivity report = app.follow(home, ReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rv_reason);

        // Submitting before a reason is picked only asks for one.
        app.tap(report.findViewById(R.id.tv_submit));
        assertEquals(report.getString(R.string.str_report_select_reason), AppTestSupport.latestToastText());
        // No reports entry is written to his profile while no reason is picked.
        assertTrue(me.profile.get("reports") == null);

        // The reasons arrive after the screen opens, so at least three rows must be laid out
        // before the third is tapped.
        AppTestSupport.waitUntil("the reasons listed", () -> reasons.getChildCount() >= 3);
        app.tap(reasons.getChildAt(2));
        ((TextView) report.findViewById(R.id.et_report_detail)).setText("Asks for money");
        app.tap(report.findViewById(R.id.tv_submit));

        AppTestSupport.waitUntil("the report kept", () -> me.profile.get("reports") != null);
        // The first kept report is the one just sent, since the earlier empty submission stored
        // nothing.
        Map<String, Object> kept = ((List<Map<String, Object>>) me.profile.get("reports")).get(0);
        // Both sides are compared as strings, so the stored relationID matches whether it was kept
        // as a number or as text.
        assertEquals(String.valueOf(lily.id), String.valueOf(kept.get("relationID")));
        // "Harassment" is the reason in the third row that was tapped above.
        assertEquals("Harassment", kept.get("reportReason"));
        assertEquals("Asks for money", kept.get("reportDetail"));
        // The screen closes itself once the report is accepted, and the success toast follows.
        AppTestSupport.waitUntil("the screen closed", report::isFinishing);
        assertEquals(report.getString(R.string.str_report_success), AppTestSupport.latestToastText());
    }

    @Test
    public void myFollowsAndFansAndUnfollow() {
        Account me = AppTestSupport.logIn("15551110006", "Leo", 1);
        Account lily = seedLily("15551110106");
        Account mia = server.seedUser("+1", "15551110206", "Mia", 2, "1999-01-02");
        Account sam = server.seedUser("+1", "15551110306", "Sam", 1, "1996-03-04");
        String key = UserRepository.INSTANCE.getUser().getUserKey(); // the device's session
        // Two follows are made with the device's own session key, so the counts on his page read 2
        // following.
        server.request("user/add-follow-user", key, "{\"targetUserID\":" + lily.id + ",\"type\":1}");
        server.request("user/add-follow-user", key, "{\"targetUserID\":" + mia.id + ",\"type\":1}");
        // A third user follows him with that user's own session, which gives him one fan.
        server.request("user/add-follow-user", server.sessionFor(sam.id), "{\"targetUserID\":" + me.id + ",\"type\":1}");
        UserHomePageActivity home = app.openHome(me.id);
        // The counts are shown as the number, a space, then the label text: "2 " plus the follow
        // label.
        assertEquals("2 " + home.getString(R.string.str_follow), text(home, R.id.tv_follow));
        assertEquals("1 " + home.getString(R.string.str_fans), text(home, R.id.tv_fans));

        app.tap(home.findViewById(R.id.tv_follow));
        FansFollowActivity lists = app.follow(home, FansFollowActivity.class);
        // The two tabs' fragments are found by tag: "FansFollowList1" holds the users he follows
        // and "FansFollowList2" his fans.
        RecyclerView follows = lists.getSupportFragmentManager().findFragmentByTag("FansFollowList1").getView()
                .findViewById(R.id.rv_fans_follow);
        View lilyRow = UserHomeTestSupport.waitForRow(follows, "Lily");
        UserHomeTestSupport.row(follows, "Mia");
        // Tapping the followed mark on a row asks for confirmation before anything is sent.
        app.tap(lilyRow.findViewById(R.id.tv_followed));
        PopupWindow confirm = ShellTestSupport.latestPopup();
        assertEquals(lists.getString(R.string.str_sure_cancel_follow),
                ((TextView) confirm.getContentView().findViewById(R.id.tv_content)).getText().toString());
        app.tap(confirm.getContentView().findViewById(R.id.tv_right_action));
        // Only the confirmed user is unfollowed; the other follow stays.
        AppTestSupport.waitUntil("Lily unfollowed", () -> !me.following.contains(lily.id));
        assertTrue(me.following.contains(mia.id));
        // The row is looked up again on each poll, since the list may rebind it after the change.
        AppTestSupport.waitUntil("her row offers to follow again", () -> {
            ShellTestSupport.nextFrame();
            return UserHomeTestSupport.row(follows, "Lily").findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE;
        });

        // The fans list is read only after this tab is tapped.
        app.tap(lists.findViewById(R.id.tv_tab_fans));
        RecyclerView fans = lists.getSupportFragmentManager().findFragmentByTag("FansFollowList2").getView()
                .findViewById(R.id.rv_fans_follow);
        View samRow = UserHomeTestSupport.waitForRow(fans, "Sam");
        // The fan's row offers to follow, since he does not follow that fan back.
        assertEquals(View.VISIBLE, samRow.findViewById(R.id.tv_follow).getVisibility());
    }

    @Test
    public void editMyNicknameHeightWeightBirthdayAndHometown() {
        Account me = AppTestSupport.logIn("15551110007", "Leo", 1);
        UserHomePageActivity home = app.openHome(me.id);
        // On his own page this button opens the profile editor rather than the report menu.
        app.tap(home.findViewById(R.id.iv_edit_data));
        EditPersonalInfoActivity editor = app.follow(home, EditPersonalInfoActivity.class);
        assertEquals("Leo", text(editor, R.id.tv_nickname));

        app.tap(editor.findViewById(R.id.con_nickname));
        EditNicknameActivity nickname = app.follow(editor, EditNicknameActivity.class);
        ((TextView) nickname.findViewById(R.id.edit_nickname)).setText("Leon");
        // The wait below checks the server's account first, then the editor's label, since the
        // label only changes after the save reaches the server.
        app.tap(nickname.findViewById(R.id.iv_save));
        AppTestSupport.waitUntil("the nickname saved", () -> "Leon".equals(me.nickname));
        AppTestSupport.waitUntil("the editor shows it", () -> "Leon".equals(text(editor, R.id.tv_nickname)));

        app.tap(editor.findViewById(R.id.con_height));
        // Wheel 0 of the picker is set to "170cm"; the server keeps the number 170 as an Integer,
        // which the wait compares with equals.
        app.pick(0, "170cm");
        AppTestSupport.waitUntil("the height saved", () -> Integer.valueOf(170).equals(me.profile.get("stature")));
        AppTestSupport.waitUntil("the editor shows it", () -> "170cm".equals(text(editor, R.id.tv_height)));

        app.tap(editor.findViewById(R.id.con_weight));
        app.pick(0, "62kg");
        AppTestSupport.waitUntil("the weight saved", () -> Integer.valueOf(62).equals(me.profile.get("weight")));
        AppTestSupport.waitUntil("the editor shows it", () -> "62kg".equals(text(editor, R.id.tv_weight)));

        app.tap(editor.findViewById(R.id.con_birth));
        // The server stores the birthday as millis, read here as "1995-03-07", while the editor
        // shows it as "1995/03/07".
        app.turn(0, 1995);
        app.turn(1, 2); // March
        app.turn(2, 7);
        AppTestSupport.waitUntil("the birthday saved", () -> "1995-03-07".equals(day(me.birthday)));
        AppTestSupport.waitUntil("the editor shows it", () -> "1995/03/07".equals(text(editor, R.id.tv_birth)));

        app.tap(editor.findViewById(R.id.con_hometown));
        // The province and the city are saved joined with no separator: "Alagoas" and "Arapiraca"
        // give "AlagoasArapiraca".
        app.pick(0, "Alagoas");
        app.pick(1, "Arapiraca");
        AppTestSupport.waitUntil("the hometown saved", () -> "AlagoasArapiraca".equals(me.hometown));
        AppTestSupport.waitUntil("the editor shows it", () -> "AlagoasArapiraca".equals(text(editor, R.id.tv_hometown)));

        // Back on my page, the profile is loaded again.
        app.tap(editor.findViewById(R.id.tv_complete));
        // Only the height is waited for; once it shows, the reload has landed, so the hometown can
        // be asserted straight away.
        AppTestSupport.waitUntil("my page shows the new height", () -> "170cm".equals(text(home, R.id.tv_height_value)));
        assertEquals("AlagoasArapiraca", text(home, R.id.tv_hometown));
    }

    @Test
    public void clearTheCache() {
        Account me = AppTestSupport.logIn("15551110008", "Leo", 1);
        SettingActivity settings = app.openSettings(me);
        RecyclerView list = settings.findViewById(R.id.rv_third_list);
        // The settings rows are found by their label text, taken from the string resources.
        View row = UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_clean_cache));

        app.tap(row);

        assertEquals(settings.getString(R.string.str_clean_cache_success), AppTestSupport.latestToastText());
        View cleared = UserHomeTestSupport.row(list, settings.getString(R.string.str_clean_cache));
        // Once cleared, the row's size text reads "0.0M".
        assertEquals("0.0M", ((TextView) cleared.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void readTheAgreementPrivacyAndDeleteAccountPages() {
        Account me = AppTestSupport.logIn("15551110009", "Leo", 1);
        SettingActivity settings = app.openSettings(me);
        RecyclerView list = settings.findViewById(R.id.rv_third_list);

        // waitForStarted consumes each intent it returns, so each check below sees only the page
        // started by the tap just before it.
        app.tap(UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_user_agreement)));
        assertEquals(WebUrls.instance.getServiceUrlExtra(), webUrl(app.waitForStarted(settings, CommonWebViewActivity.class)));
        app.tap(UserHomeTestSupport.row(list, settings.getString(R.string.str_privacy_policy)));
        assertEquals(WebUrls.instance.getPrivacyUrl(), webUrl(app.waitForStarted(settings, CommonWebViewActivity.class)));
        app.tap(UserHomeTestSupport.row(list, settings.getString(R.string.str_delete_account)));
        // The delete-account page gets the logout url with the user's parameters appended by
        // WebUrls.
        assertEquals(WebUrls.instance.appendUserParams(WebUrls.instance.getLogoutUrl()),
                webUrl(app.waitForStarted(settings, CommonWebViewActivity.class)));
    }

    @Test
    public void theFirstRowsOpenMyAuthenticationsAndMyDecorations() {
        Account me = AppTestSupport.logIn("15551110017", "Leo", 1);
        SettingActivity settings = app.openSettings(me);
        RecyclerView list = settings.findViewById(R.id.rv_first_list);

        app.tap(UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_authentication)));
        // follow launches the authentication screen, while the settings screen stays open, so its
        // list can be tapped again below.
        AuthenticationActivity auth = app.follow(settings, AuthenticationActivity.class);
        RecyclerView authList = auth.findViewById(R.id.rv_auth_list);
        UserHomeTestSupport.waitForRow(authList, auth.getString(R.string.str_auth_real_tip));
        app.tap(UserHomeTestSupport.row(list, settings.getString(R.string.str_personal_decoration)));
        PersonalDecorationActivity decorations = app.follow(settings, PersonalDecorationActivity.class);
        AppTestSupport.waitUntil("the frames listed", () -> {
            ShellTestSupport.nextFrame();
            // The decorations screen fills its pager after loading, so frames run until a frame
            // named "Silver frame" is shown.
            return ShellTestSupport.findTexts(decorations.findViewById(R.id.view_pager_2)).contains("Silver frame");
        });
    }

    @Test
    public void theFeedbackRowOpensMyFeedback() {
        Account me = AppTestSupport.logIn("15551110033", "Leo", 1);
        SettingActivity settings = app.openSettings(me);
        RecyclerView list = settings.findViewById(R.id.rv_second_list);

        app.tap(UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_feedback)));
        // For the feedback row, the only check is that the feedback screen was started.
        assertNotNull(app.waitForStarted(settings, FeedbackActivity.class));
    }

    @Test
    public void logOut() {
        Account me = AppTestSupport.logIn("15551110010", "Leo", 1);
        SettingActivity settings = app.openSettings(me);

        app.tap(settings.findViewById(R.id.tv_login_exit));
        // The logout button opens a confirm popup first; nothing is sent until its right-hand
        // action is tapped.
        PopupWindow confirm = ShellTestSupport.latestPopup();
        assertEquals(settings.getString(R.string.str_is_exit_login),
                ((TextView) confirm.getContentView().findViewById(R.id.tv_content)).getText().toString());
        app.tap(confirm.getContentView().findViewById(R.id.tv_right_action));

        app.waitForStarted(settings, LoginEntryActivity.class);
        // Besides the login entry screen opening, the local user must be logged out.
        assertFalse(UserRepository.INSTANCE.isLoggedIn());
    }

    @Test
    public void verifyMyPhoneBeforeBindingAnother() {
        AppTestSupport.logIn("15551110011", "Leo", 1);
        // The account is looked up by the phone just used to log in.
        SettingActivity settings = app.openSettings(server.accountByPhone("15551110011"));
        RecyclerView list = settings.findViewById(R.id.rv_third_list);
        app.tap(UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_change_phone)));
        VerifyBindPhoneActivity verify = app.follow(settings, VerifyBindPhoneActivity.class);
        // The verify screen shows the phone that is already bound.
        assertEquals("15551110011", text(verify, R.id.tv_register_phone));

        app.tap(verify.findViewById(R.id.tv_get_code));
        // The server records each code it sends, so the test reads the real code without a text
        // message.
        AppTestSupport.waitUntil("the code sent", () -> server.lastCaptcha("15551110011") != null);
        String code = server.lastCaptcha("15551110011");
        TextView next = verify.findViewById(R.id.tv_bind_get_code);

        // A wrong code of six digits is refused by the server; the screen stays.
        ((TextView) verify.findViewById(R.id.et_bind_enter_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The next button becomes enabled once six digits are entered, whether or not they are
        // right.
        assertTrue(next.isEnabled());
        app.tap(next);
        AppTestSupport.waitUntil("the refusal shown", () -> "The verification code is wrong".equals(AppTestSupport.latestToastText()));
        assertFalse(verify.isFinishing());

        ((TextView) verify.findViewById(R.id.et_bind_enter_code)).setText(code);
        app.tap(next);
        // With the right code the flow goes on to binding a new phone.
        app.waitForStarted(verify, AccountBindPhoneActivity.class);
    }

    @Test
    public void cancelMyAccountWithAPhoneCode() {
        Account me = AppTestSupport.logIn("15551110012", "Leo", 1);
        SettingActivity settings = app.openSettings(me);
        RecyclerView list = settings.findViewById(R.id.rv_third_list);
        app.tap(UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_delete_account)));
        CommonWebViewActivity page = app.follow(settings, CommonWebViewActivity.class);
        // The web page's own button is not clicked; the bridge method it calls is invoked
        // directly.
        WebView web = page.findViewById(R.id.common_webView);

        // The page's "delete account" button calls the app's bridge.
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("android")).cancelAcount();
        AppTestSupport.waitUntil("the phone check shown", () -> {
            ShellTestSupport.nextFrame();
            PopupWindow shown = ShellTestSupport.latestPopup();
            return shown instanceof CheckBindPhonePopWindow && shown.isShowing();
        });
        PopupWindow check = ShellTestSupport.latestPopup();
        View dialog = check.getContentView();
        // The phone is masked as its first and last four digits around a single star: 15551110012
        // gives "1555*0012".
        assertEquals(page.getString(R.string.str_check_bind_notice, "1555*0012"),
                ((TextView) dialog.findViewById(R.id.tv_check_notice)).getText().toString());
        app.tap(dialog.findViewById(R.id.captcha_get_tv));
        AppTestSupport.waitUntil("the code sent", () -> server.lastCaptcha("15551110012") != null);
        ((TextView) dialog.findViewById(R.id.et_check_code)).setText(server.lastCaptcha("15551110012"));
        app.tap(dialog.findViewById(R.id.btn_submit));

        AppTestSupport.waitUntil("asked to confirm", () -> {
            PopupWindow confirm = ShellTestSupport.latestPopup();
            // The confirm popup is told apart from the phone check by identity, since both are
            // popups.
            return confirm != check && confirm != null && confirm.isShowing();
        });
        // The phone check closes once the code is accepted.
        assertFalse(check.isShowing());
        app.tap(ShellTestSupport.latestPopup().getContentView().findViewById(R.id.tv_right_action));

        AppTestSupport.waitUntil("logged out", () -> !UserRepository.INSTANCE.isLoggedIn());
        // The server marks the cancelled account as banned; the app then logs out and shows the
        // success toast.
        assertTrue(me.banned);
        assertEquals(page.getString(R.string.str_cancel_account_success), AppTestSupport.latestToastText());
    }

    @Test
    public void shareHerProfilePosterWithAQrCodeAndSaveIt() throws Exception {
        Account me = AppTestSupport.logIn("15551110013", "Leo", 1);
        Account lily = seedLily("15551110113");
        UserHomePageActivity home = app.openHome(lily.id);

        app.tap(home.findViewById(R.id.iv_share_user_home));
        ShareUserInfoActivity poster = app.follow(home, ShareUserInfoActivity.class);
        assertEquals(poster.getString(R.string.str_share_other_info), text(poster, R.id.tv_title));
        assertEquals("Lily", text(poster, R.id.tv_nickname));
        assertEquals("Tea and long walks", text(poster, R.id.tv_friend_declare));
        assertEquals(poster.getString(R.string.str_share_user_info_female), text(poster, R.id.tv_share_text));
        // The expected link carries shareType=-1 and the ids of both the sharer and the shared
        // user.
        String link = WebUrls.instance.getRestaurantUrl() + "?shareType=-1&shareUserID=" + me.id + "&sharedUserID=" + lily.id;
        // readQrCode decodes the image in the code view, so the check covers what a scanner would
        // read, not just a stored string.
        assertEquals(link, UserHomeTestSupport.readQrCode(poster.findViewById(R.id.iv_qr_code)));

        // Both storage permissions are granted before the save is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(poster.findViewById(R.id.tv_save_share_photo));

        assertEquals(poster.getString(R.string.str_image_saved_to_album), AppTestSupport.latestToastText());
        // Only files named userInfo*.jpg in the DCIM directory count, and there must be exactly
        // one.
        File[] saved = new File(StoragePaths.dcimDir).listFiles((dir, name) -> name.startsWith("userInfo") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View card = poster.findViewById(R.id.cl_share_photo);
        // The saved picture has the card view's own width and height.
        assertEquals(card.getWidth(), picture.getWidth());
        assertEquals(card.getHeight(), picture.getHeight());
        // The saved card's code names the channel it went out by (4: saved).
        assertEquals(link + "&channel=4", UserHomeTestSupport.readQrCode(poster.findViewById(R.id.iv_qr_code)));
    }

    @Test
    public void shareAProfileWithoutPhotos() {
        AppTestSupport.logIn("15551110020", "Leo", 1);
        // Seeded without seedLily: no photo list set and no post, so the poster has no photos to
        // show.
        Account mia = server.seedUser("+1", "15551110120", "Mia", 2, "1996-02-03");
        UserHomePageActivity home = app.openHome(mia.id);

        app.tap(home.findViewById(R.id.iv_share_user_home));
        ShareUserInfoActivity poster = app.follow(home, ShareUserInfoActivity.class);
        assertEquals("Mia", text(poster, R.id.tv_nickname));
    }

    @Test
    public void addAPhotoToMyAvatarsFromTheGallery() throws Exception {
        Account me = AppTestSupport.logIn("15551110014", "Leo", 1);
        String key = UserRepository.INSTANCE.getUser().getUserKey();
        // His photo list is reset to just his avatar, so the strip starts with one photo and the
        // add tile.
        server.request("user-info/modify-user-info", key, "{\"key\":\"avatarIDList\",\"value\":\"" + me.avatarId + "\"}");
        UserHomePageActivity home = app.openHome(me.id);
        RecyclerView strip = home.findViewById(R.id.rv_photo);
        // Exactly two children: his one photo and the add tile at index 1.
        AppTestSupport.waitUntil("my photo and the add tile", () -> {
            ShellTestSupport.nextFrame();
            return strip.getChildCount() == 2;
        });

        app.tap(strip.getChildAt(1));
        AvatarManagerActivity avatars = app.follow(home, AvatarManagerActivity.class);
        RecyclerView list = avatars.findViewById(R.id.rv_avatar_list);
        BaseQuickAdapter<?, ?> slots = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The avatar list's data counts the add slot as an item, so one photo gives a size of 2.
        AppTestSupport.waitUntil("my photo and the add slot", () -> {
            ShellTestSupport.nextFrame();
            return slots.getData().size() == 2;
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // childShowing picks the row whose add image is showing, since the add slot's position is
        // not fixed in the list.
        app.tap(UserHomeTestSupport.childShowing(list, R.id.iv_add_image).findViewById(R.id.iv_add_image));
        // Any started screen counts, since the picker library's own screen is not launched here.
        assertTrue("the gallery did not open", app.startedAny(avatars));

        // The picture selector's own screen hands the photo picked there to the app's callback.
        File photo = new File(avatars.getCacheDir(), "beach.png");
        // A 6 by 8 PNG is written to the cache; its bytes are kept to compare with what the server
        // stores.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = Files.readAllBytes(photo.toPath());
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(photo.getPath());
        // The picked photo is handed straight to the selector's result listener, as its screen
        // would on return.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));

        // The picked photo goes to OSS, then the list with its new file id to the server.
        AppTestSupport.waitUntil("two photos on my profile", () -> {
            ShellTestSupport.nextFrame();
            // The server's list grows to two once the upload and the list update have both landed.
            return me.photoIds.size() == 2;
        });
        // The new photo goes after the avatar, which stays first.
        assertEquals(Long.valueOf(me.avatarId), me.photoIds.get(0));
        StoredFile added = server.file(me.photoIds.get(1));
        assertEquals(me.id, added.ownerId);
        // The stored object's bytes must equal the PNG written above, byte for byte.
        assertTrue(Arrays.equals(bytes, server.object(added.bucket, added.key)));
        AppTestSupport.waitUntil("both listed, then the add slot", () -> {
            ShellTestSupport.nextFrame();
            // Three items: the two photos and then the add slot.
            return slots.getData().size() == 3;
        });

        // Back on my page, the strip shows both.
        app.tap(avatars.findViewById(R.id.tv_complete));
        AppTestSupport.waitUntil("my page shows both, then the add tile", () -> {
            ShellTestSupport.nextFrame();
            // The home page strip reloads as well and also shows two photos plus the add tile.
            return ((BaseQuickAdapter<?, ?>) strip.getAdapter()).getData().size() == 3;
        });
    }

    @Test
    public void turnMessageNotificationsOffAndOn() {
        Account me = AppTestSupport.logIn("15551110015", "Leo", 1);
        SettingActivity settings = app.openSettings(me);
        RecyclerView list = settings.findViewById(R.id.rv_third_list);
        app.tap(UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_seting_message_notice)));
        SettingMessageNoticeActivity notices = app.follow(settings, SettingMessageNoticeActivity.class);
        SwitchCompat toggle = notices.findViewById(R.id.switch_message_notice);
        // Notifications start on for a fresh user.
        assertTrue(toggle.isChecked());

        app.tap(toggle);
        // The stored flag is read with a default of true, so this passes only if false was
        // actually written.
        assertFalse(MmkvStore.INSTANCE.getBoolean(me.id + "", "MMKV_MESSAGE_NOTICE", true));
        // The IM library's notification switch follows the app's option.
        assertFalse(ImStore.get().isNotificationEnabled());

        // Turning them on while the system blocks the app's notifications leads to the system
        // settings; coming back with them still blocked switches the option off again.
        shadowOf((NotificationManager) notices.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        app.tap(toggle);
        // The next screen started is the system's notification settings for the app.
        Intent system = shadowOf(notices).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        // Leaving and coming back runs the screen's pause and resume, where the system setting is
        // checked again.
        app.leaveAndComeBack(notices);
        assertFalse(toggle.isChecked());
        assertFalse(MmkvStore.INSTANCE.getBoolean(me.id + "", "MMKV_MESSAGE_NOTICE", true));

        shadowOf((NotificationManager) notices.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        app.tap(toggle);
        // Read with a default of false this time, so only a stored true passes.
        assertTrue(MmkvStore.INSTANCE.getBoolean(me.id + "", "MMKV_MESSAGE_NOTICE", false));
        assertTrue(ImStore.get().isNotificationEnabled());
    }

    @Test
    public void choosingTheLanguageInUseOnlyClosesTheList() {
        Account me = AppTestSupport.logIn("15551110016", "Leo", 1);
        // English is stored as the app's language before the settings screen opens, so the
        // language screen starts with English selected.
        LanguageUtils.helper.saveStoredValue(RuntimeEnvironment.getApplication(), LanguageSettingActivity.KEY_APP_LANGUAGE, "en");
        SettingActivity settings = app.openSettings(me);
        RecyclerView list = settings.findViewById(R.id.rv_third_list);
        app.tap(UserHomeTestSupport.waitForRow(list, settings.getString(R.string.str_language)));
        LanguageSettingActivity languages = app.follow(settings, LanguageSettingActivity.class);
        TextView english = languages.findViewById(R.id.tv_language_english);
        assertTrue(english.isSelected());
        assertFalse(((TextView) languages.findViewById(R.id.tv_language_chinese)).isSelected());

        app.tap(english);

        // Choosing the language already in use closes the screen and starts no other screen.
        assertTrue(languages.isFinishing());
        assertFalse("the app was restarted", app.startedAny(languages));
        // The stored language remains "en".
        assertEquals("en", LanguageUtils.helper.getStoredValue(languages, LanguageSettingActivity.KEY_APP_LANGUAGE));
    }
}
