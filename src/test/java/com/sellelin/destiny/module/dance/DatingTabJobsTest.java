/*
 * Robolectric tests that drive the home tab's video-dating page, and the screens it leads to,
 * against the DestinyServer test server, each from a freshly logged-in account. A test seeds
 * accounts through DatingTestSupport or by setting Account fields directly, starts the main screen
 * through the shell, and acts on views as a user would. It then checks either the next Intent the
 * app asked to start or the server-side state the app changed. setUp and tearDown bracket every
 * test so popups, toasts and started screens do not carry over. Network answers and view updates
 * land asynchronously, so most checks poll with AppTestSupport.waitUntil and advance one frame per
 * poll.
 */
package com.sellelin.destiny.module.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellelin.destiny.module.dance.bean.CreateFriendRoomConditionBean;
import com.sellelin.destiny.module.dance.bean.PhotoBO;
import com.sellelin.destiny.module.dance.bean.ReserveInfoBean;
import com.sellelin.destiny.module.dance.bean.ShareUrlBO;
import com.sellelin.destiny.module.dance.view.BookTableDialog;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.chat.VideoChargeSettingActivity;
import com.sellelin.destiny.module.chat.widget.VideoPricePopup;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.main.activity.QuickMatchActivity;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.helper.AllowTableHelper;
import app.helper.UserRepository;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DatingArea;
import destinyserver.DestinyServer;
import destinyserver.StoredFile;
import testsupport.AppTestSupport;

/**
 * The video-dating page of the home tab (MainNewDanceFragment: a man's third page, or a woman's
 * once her tab info has it): its member list and what a user does from it; the invitation switch
 * and the video price; booking with a friend (BookTableDialog, BookFriendActivity); the friend-room
 * unlock requirements; the quick-match wait.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingTabJobsTest {
    /**
     * One shell per test instance; it starts the main and other screens and gives out their
     * controllers, and its tearDown closes them after each test.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        // The same server the app talks to: the tests read back accounts, reserve photos and
        // stored files the app wrote through it.
        server = AppTestSupport.server();
        // Resetting the popup queue and the toasts first means latestPopup and latestToastText
        // report only what this test caused.
        ShellTestSupport.freshPopupQueue();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    /**
     * Logs in a man (the last argument 1; in these tests 1 is a man and 2 a woman), turns the
     * partner switch off, skips the IP location guide, and starts the main screen.
     */
    private MainActivity startAs(String phone) {
        Account me = AppTestSupport.logIn(phone, "Leo", 1);
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        return app.startMain();
    }

    @Test
    public void browseTheVideoDatingMembers() {
        // Zoe is a woman (2) with 60, and Max a man (1) with 30. The man logged in below should
        // see only Zoe.
        Account member = DatingTestSupport.onlineMember(server, "15551041001", "Zoe", 2, 60);
        DatingTestSupport.onlineMember(server, "15551041002", "Max", 1, 30);
        MainActivity main = startAs("15551040001");

        MainNewDanceFragment page = DatingTestSupport.openVideoPage(main);

        View zoe = DatingTestSupport.memberRow(page, "Zoe");
        List<String> texts = ShellTestSupport.findTexts(zoe);
        // The description is the name, a comma, and the age member.age gives for the current time,
        // with no space between them.
        assertEquals("Zoe," + member.age(System.currentTimeMillis()), ((TextView) zoe.findViewById(ViewIds.tv_desc)).getText().toString());
        assertEquals(main.getString(R.string.str_online), ((TextView) zoe.findViewById(ViewIds.tv_online_txt)).getText().toString());
        assertEquals(View.VISIBLE, zoe.findViewById(ViewIds.iv_phone_online).getVisibility());
        // A man sees the women who take video dates, not other men.
        assertFalse(ShellTestSupport.findTexts(DatingTestSupport.memberList(page)).toString(),
                ShellTestSupport.findTexts(DatingTestSupport.memberList(page)).stream().anyMatch(t -> t.startsWith("Max,")));
        // The last argument to onlineMember shows in the row as "60/" followed by the minutes
        // string.
        assertTrue(texts.toString(), texts.contains("60/" + main.getString(R.string.str_minutes)));
    }

    @Test
    public void openAListedMembersHomePage() {
        Account ada = DatingTestSupport.onlineMember(server, "15551041011", "Ada", 2, 60);
        MainActivity main = startAs("15551040011");
        MainNewDanceFragment page = DatingTestSupport.openVideoPage(main);

        // Tapping the row body, rather than one of its icons, opens the member's home page, and
        // her id travels as the int extra "userId".
        DatingTestSupport.memberRow(page, "Ada").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the Intent it returns, so a second call in the same test
        // would see the next start, not this one.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertNotNull("no page opened", home);
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(ada.id, home.getIntExtra("userId", 0));
    }

    @Test
    public void videoCallAnOnlineMember() {
        Account ivy = DatingTestSupport.onlineMember(server, "15551041021", "Ivy", 2, 60);
        MainActivity main = startAs("15551040021");
        MainNewDanceFragment page = DatingTestSupport.openVideoPage(main);

        // The phone icon starts a video call. The chat Intent carries launch type 3, the same
        // number openChat in the chat support class passes to the chat launcher.
        DatingTestSupport.memberRow(page, "Ivy").findViewById(ViewIds.iv_phone_online).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chat = shadowOf(main).getNextStartedActivity();
        assertNotNull("no chat opened", chat);
        assertEquals(RoomChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(ivy.id), chat.getStringExtra("KEY_USER_ID"));
        assertEquals(3, chat.getIntExtra("KEY_LAUNCH_TYPE", 0));
        // The chat opens in its video-dating state.
        assertTrue(chat.getBooleanExtra("KEY_NEED_SHOW_DATING_STATE", false));
    }

    @Test
    public void messageAMemberWhoCantBeCalled() {
        Account eva = DatingTestSupport.onlineMember(server, "15551041031", "Eva", 2, 60);
        MainActivity main = startAs("15551040031");
        MainNewDanceFragment page = DatingTestSupport.openVideoPage(main);

        // iv_call leads to a ConfirmPopup saying she cannot be called. Its right-hand action falls
        // back to a plain chat with her and closes the popup.
        DatingTestSupport.memberRow(page, "Eva").findViewById(ViewIds.iv_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // latestPopup is the newest popup since setUp reset the queue.
        PopupWindow popup = ShellTestSupport.latestPopup();
        assertTrue(popup instanceof ConfirmPopup && popup.isShowing());
        List<String> texts = ShellTestSupport.findTexts(popup.getContentView());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.str_sorry_can_not_call)));
        popup.getContentView().findViewById(ViewIds.tv_right_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chat = shadowOf(main).getNextStartedActivity();
        assertNotNull("no chat opened", chat);
        assertEquals(RoomChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(eva.id), chat.getStringExtra("KEY_USER_ID"));
        // hasExtra rather than a false value: on this path the dating-state extra is not put on
        // the Intent at all.
        assertFalse(chat.hasExtra("KEY_NEED_SHOW_DATING_STATE"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void refuseTableInvitationsWithTheSwitch() {
        // She gets the video page at price 60. Setting allowTableInvitation on her server account
        // before the start makes the switch begin checked.
        Account me = DatingTestSupport.womanWithTheVideoPage(AppTestSupport.logIn("15551040041", "Mia", 2), 60);
        me.allowTableInvitation = true;
        // Floating windows allowed: else the mine tab turns the setting off itself, with a warning.
        ShadowSettings.setCanDrawOverlays(true);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        // The mine tab is visited before the page, so the check described in the comment above
        // runs, with overlays allowed, and leaves the setting on.
        DatingTestSupport.visitMineTab(main);
        MainNewDanceFragment page = DatingTestSupport.openVideoPage(main);
        ToggleButton toggle = page.requireView().findViewById(ViewIds.toggle_table);
        assertEquals(View.VISIBLE, page.requireView().findViewById(ViewIds.view_allow_table).getVisibility());
        assertTrue("the switch shows the stored setting", toggle.isChecked());

        // One tap flips the switch. The test waits first for the server account to change, then
        // for the answer to be stored under her user id, and only then reads the helper and the
        // switch, so every check sees settled state.
        DatingTestSupport.touch(toggle);

        AppTestSupport.waitUntil("invitations refused on the server", () -> !me.allowTableInvitation);
        // The server's answer is kept and shown.
        AppTestSupport.waitUntil("the answer kept", () -> {
            ShellTestSupport.nextFrame();
            return MmkvStore.INSTANCE.getObject(UserRepository.INSTANCE.getUserId(), "MMKV_ALLOW_TABLE_STATUS") != null;
        });
        assertFalse(AllowTableHelper.INSTANCE.getStatus().isOpen());
        assertFalse(toggle.isChecked());
    }

    @Test
    public void setMyVideoPriceWhenSwitchingOn() {
        // Price 0, and invitations start off, so switching on has to go through the price setting
        // first.
        Account me = DatingTestSupport.womanWithTheVideoPage(AppTestSupport.logIn("15551040051", "Mia", 2), 0);
        me.allowTableInvitation = false;
        ShadowSettings.setCanDrawOverlays(true);
        // She has been through the video-chat guide before.
        MmkvStore.INSTANCE.putBoolean(UserRepository.INSTANCE.getUserId(), "KEY_CALL_BUTTON_GUIDE_STATE", true);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        DatingTestSupport.visitMineTab(main);
        MainNewDanceFragment page = DatingTestSupport.openVideoPage(main);

        // Switching on without a price asks for the price first.
        DatingTestSupport.touch(page.requireView().findViewById(ViewIds.toggle_table));
        // The main screen only asks for the price screen; the shell starts it from that Intent.
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertNotNull("the price setting did not open", setting);
        assertEquals(VideoChargeSettingActivity.class.getName(), setting.getComponent().getClassName());
        VideoChargeSettingActivity screen = app.startActivity(VideoChargeSettingActivity.class, setting);
        // The price screen opens its VideoPricePopup itself, and the list needs a frame before its
        // three rows are laid out.
        VideoPricePopup picker = ShellTestSupport.waitForPopup(VideoPricePopup.class);
        RecyclerView levels = picker.getContentView().findViewById(ViewIds.rv_price);
        ShellTestSupport.nextFrame();
        assertEquals(3, levels.getChildCount());
        // The lowest price is open to her; the others wait for her authentication.
        assertEquals(View.VISIBLE, levels.getChildAt(1).findViewById(ViewIds.iv_lock).getVisibility());
        // Row 0 is the lowest level, the unlocked one, and tv_complete confirms it. The server
        // then records 30, so the lowest level here is 30.
        levels.getChildAt(0).performClick();
        picker.getContentView().findViewById(ViewIds.tv_complete).performClick();

        AppTestSupport.waitUntil("the price set on the server", () -> me.videoDatingPrice == 30);
        AppTestSupport.waitUntil("the new price shown", () -> {
            ShellTestSupport.nextFrame();
            return screen.getString(R.string.str_video_price, "30").contentEquals(
                    ((TextView) screen.findViewById(R.id.tv_video_price)).getText());
        });
        // Setting the price alone leaves invitations off; the switch is not turned on for her.
        assertFalse(me.allowTableInvitation);
    }

    /** What the booking popup offers (friend-room/create-condition's reserveInfo). */
    private static ReserveInfoBean reserve() {
        // The message text is what the booking screen prefills in tv_message, as
        // bookAFriendWithANewPhoto checks. The three share URLs and the empty list are fixed test
        // values.
        return new ReserveInfoBean("Dinner and a chat?", "Tonight at eight",
                new ShareUrlBO("https://destiny.test/s/qq", "https://destiny.test/s/wx", "https://destiny.test/s/moments"),
                new ArrayList<>());
    }

    /** The booking popup's "book with a friend": the booking screen it opens. */
    private BookFriendActivity openBookFriend(MainActivity main) {
        // The dialog is built here with the fixed reserve info and shown at the bottom of the main
        // screen.
        BookTableDialog dialog = new BookTableDialog(main, reserve());
        dialog.showAtBottom();
        ShellTestSupport.nextFrame();
        dialog.getContentView().findViewById(ViewIds.bg_book_with_friend).performClick();
        ShellTestSupport.nextFrame();
        // The booking screen's Intent is read from the application's shadow; the test expects the
        // start to be recorded there.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the booking screen did not open", next);
        assertEquals(BookFriendActivity.class.getName(), next.getComponent().getClassName());
        // Choosing "book with a friend" also dismisses the booking popup.
        assertFalse(dialog.isShowing());
        return app.startActivity(BookFriendActivity.class, next);
    }

    @Test
    public void bookAFriendWithANewPhoto() throws Exception {
        Account me = AppTestSupport.logIn("15551040061", "Leo", 1);
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        BookFriendActivity book = openBookFriend(app.startMain());
        assertEquals("Dinner and a chat?", ((EditText) book.findViewById(ViewIds.tv_message)).getText().toString());

        RecyclerView photos = book.findViewById(ViewIds.rv_photo);
        // A count of one means the list has loaded, holding only the add tile at position 0.
        AppTestSupport.waitUntil("the add tile shown", () -> {
            ShellTestSupport.nextFrame();
            return photos.getChildCount() == 1;
        });
        // Tapping the add tile opens the picture selector's gallery. The test pops that Intent,
        // then plays back a result itself.
        photos.getChildAt(0).performClick();
        // The picture selector's gallery opens; the photo picked (and cropped) there comes back.
        assertNotNull("the gallery did not open", shadowOf(book).getNextStartedActivity());
        // An 8x8 PNG in one solid colour is written to the cache directory. Its path is set as
        // both the path and the cut path, the shape a cropped pick comes back in.
        File file = new File(book.getCacheDir(), "table.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFAD1457);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        picked.setCutPath(file.getPath());
        picked.setMimeType("image/png");
        // Calling the selector's static listener hands the pick straight to the booking screen, as
        // the gallery's result would.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(picked)));

        // The upload is checked first: the server lists exactly one reserve photo for her.
        AppTestSupport.waitUntil("the photo kept for booking", () -> {
            ShellTestSupport.nextFrame();
            return DatingArea.reservePhotosOf(server, me.id).size() == 1;
        });
        // Then the adapter holds two items, the add tile at 0 and the new photo at 1.
        AppTestSupport.waitUntil("the photo shown, selected", () -> {
            ShellTestSupport.nextFrame();
            return book.getPhotoAdapter().getData().size() == 2;
        });
        PhotoBO photo = book.getPhotoAdapter().getData().get(1);
        assertTrue(photo.isSelect());
        // The photo's id is the server's reserve-photo value as a string, and the bytes stored in
        // the bucket match the PNG written above, byte for byte.
        assertEquals(String.valueOf(DatingArea.reservePhotosOf(server, me.id).get(0)), photo.getId());
        StoredFile stored = server.file(DatingArea.reservePhotosOf(server, me.id).get(0));
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), server.object(stored.bucket, stored.key)));
    }

    @Test
    public void aBookingWithoutAMessageIsNotShared() {
        Account me = AppTestSupport.logIn("15551040071", "Leo", 1);
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        BookFriendActivity book = openBookFriend(app.startMain());
        ((EditText) book.findViewById(ViewIds.tv_message)).setText("   ");
        RecyclerView ways = book.findViewById(ViewIds.rv_share_way);
        // The share ways load asynchronously; two rows mean they are shown.
        AppTestSupport.waitUntil("the share ways shown", () -> {
            ShellTestSupport.nextFrame();
            return ways.getChildCount() == 2;
        });

        // Sharing a blank message by the first way only shows the str_leave_a_message toast, and
        // the booking screen stays open.
        ways.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(book.getString(R.string.str_leave_a_message), AppTestSupport.latestToastText());
        assertFalse(book.isFinishing());
    }

    @Test
    public void invitationsAreTurnedOffWhileNotificationsAreOff() {
        Account me = DatingTestSupport.womanWithTheVideoPage(AppTestSupport.logIn("15551040081", "Mia", 2), 60);
        me.allowTableInvitation = true;
        ShadowSettings.setCanDrawOverlays(true);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        DatingTestSupport.visitMineTab(main);
        // She turns notifications off; an invitation could not reach her.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        // Opening the page with notifications off makes the app refuse invitations on the server
        // by itself and tell her in a ConfirmPopup.
        DatingTestSupport.openVideoPage(main);

        AppTestSupport.waitUntil("invitations refused on the server", () -> !me.allowTableInvitation);
        PopupWindow told = ShellTestSupport.latestPopup();
        assertTrue(told instanceof ConfirmPopup && told.isShowing());
        assertTrue(ShellTestSupport.findTexts(told.getContentView()).contains(
                main.getString(R.string.str_you_have_disabled_notification_we_have_switched_to_off)));
    }

    @Test
    public void seeWhatUnlocksCreatingAFriendRoom() {
        Account me = AppTestSupport.logIn("15551040091", "Mia", 2);
        // The dating tab is added to her tab bar, so the unlock screen's button has a dating tab
        // to switch to.
        DatingTestSupport.womanWithTheVideoPage(me, 60).tabbar.add(MainBottomTabBar.TabItem.DATING.getTabId());
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        ShellTestSupport.tapTab(main, "mine");
        // The unlock screen is started directly with a condition bean. Its requirement text and
        // dated time "12" are joined into tv_content, with a newline between them, as asserted
        // below.
        Intent intent = new Intent(main, GirlFriendRoomUnlockActivity.class);
        intent.putExtra("KEY_CONDITION_DATA", new CreateFriendRoomConditionBean(false, true, false, null,
                "3 video dates of 10 minutes", "12", null));
        GirlFriendRoomUnlockActivity unlock = app.startActivity(GirlFriendRoomUnlockActivity.class, intent);

        assertEquals(unlock.getString(R.string.str_requirements_tip) + "3 video dates of 10 minutes\n"
                        + unlock.getString(R.string.str_dated_time_format, "12"),
                ((TextView) unlock.findViewById(ViewIds.tv_content)).getText().toString());
        // Not there yet: the button leads back to the dating tab, to date more.
        unlock.findViewById(ViewIds.tv_submit).performClick();
        ShellTestSupport.nextFrame();

        assertTrue(unlock.isFinishing());
        assertEquals("dating", ShellTestSupport.bar(main).getSelectedTab());
        // Going back to date more leaves KEY_ROOM_CREATE_UNLOCK unset, so it reads as false.
        assertFalse(MmkvStore.INSTANCE.getBoolean(UserRepository.INSTANCE.getUserId(), "KEY_ROOM_CREATE_UNLOCK", false));
    }

    @Test
    public void bookATableCreatesTheRoom() {
        Account me = AppTestSupport.logIn("15551040111", "Mia", 2);
        // The profile entries and the audio permission prepare her account for booking a table.
        // The test then taps bg_book_table and waits for the toast.
        me.profile.put("auth.1", 2);
        me.profile.put("partner", true);
        ShellTestSupport.partnerSwitchOff(me);
        ShellTestSupport.skipIpLocationGuide();
        MainActivity main = app.startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BookTableDialog dialog = new BookTableDialog(main, reserve());
        dialog.showAtBottom();
        ShellTestSupport.nextFrame();
        dialog.getContentView().findViewById(ViewIds.bg_book_table).performClick();

        // The room is created and entered (which this version answers with its not-open toast).
        AppTestSupport.waitUntil("the room entered", () -> {
            ShellTestSupport.nextFrame();
            return main.getString(R.string.str_version_not_open).equals(AppTestSupport.latestToastText());
        });
    }

    @Test
    public void waitForAQuickMatch() {
        AppTestSupport.logIn("15551040101", "Leo", 1);
        // Started directly, without the main screen. The man's login is all this screen needs
        // here.
        QuickMatchActivity match = app.startActivity(QuickMatchActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuickMatchActivity.class));
        TextView tip = match.findViewById(ViewIds.tv_search_tip);
        AppTestSupport.waitUntil("the search tip shown", () -> {
            ShellTestSupport.nextFrame();
            // The tip first ends in one dot. The later waits see three dots and then one again,
            // which shows the dots cycle rather than stop.
            return tip.getText().toString().startsWith(match.getString(R.string.str_match_search_tip_1) + ".");
        });

        // The dots go on while the search lasts (the later tips come after 15 and 30 s of real time).
        AppTestSupport.waitUntil("the dots moving", () -> {
            ShellTestSupport.nextFrame();
            return (match.getString(R.string.str_match_search_tip_1) + "...").contentEquals(tip.getText());
        });
        AppTestSupport.waitUntil("the dots starting over", () -> {
            ShellTestSupport.nextFrame();
            return (match.getString(R.string.str_match_search_tip_1) + ".").contentEquals(tip.getText());
        });
    }

    /** Leaving the quick-match wait ends its once-a-second tip poll, which else keeps the closed screen. */
    @Test
    public void leavingTheQuickMatchEndsItsPoll() throws ReflectiveOperationException {
        AppTestSupport.logIn("15551040102", "Leo", 1);
        QuickMatchActivity match = app.startActivity(QuickMatchActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuickMatchActivity.class));
        // True right after the start: the screen has registered its tip callback with
        // CountdownManager.
        assertTrue(pollsOf(match));

        // A back press, then the full pause, stop and destroy, so the screen's teardown has run
        // before the poll is checked.
        match.onBackPressed();
        app.controllerOf(match).pause().stop().destroy();
        ShellTestSupport.nextFrame();

        assertFalse(pollsOf(match));
    }

    /** Whether CountdownManager still ticks a callback of this screen. */
    private static boolean pollsOf(android.app.Activity screen) throws ReflectiveOperationException {
        // Reads CountdownManager's private callbacks map by reflection. get(null) works because
        // the field is static.
        java.lang.reflect.Field field = com.sellelin.destiny.utils.CountdownManager.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        for (Object callback : ((java.util.Map<?, ?>) field.get(null)).values()) {
            // A callback counts as the screen's when its class is nested in the screen class, with
            // a name starting with the screen's name and "$", as anonymous classes and lambdas
            // defined there are named.
            if (callback.getClass().getName().startsWith(screen.getClass().getName() + "$")) {
                return true;
            }
        }
        return false;
    }
}
