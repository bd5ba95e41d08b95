/*
 * Robolectric tests that drive the one-to-one chat screen through its views and check the outcome
 * on the in-process test server (balances, earnings, follows, gifts) or in the messages the chat
 * shows. Each test logs in a fresh account, creates a partner on the server, opens the chat and
 * then taps, touches or injects incoming IM traffic. Each test uses its own pair of phone numbers,
 * so accounts from one test never meet another's. The shared server comes from setUp and the app
 * shell is torn down after each test. The private helpers find the gift panel and its grid cells,
 * which several gift tests need.
 */
package com.sellelin.destiny.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.userhome.activity.ReportActivity;
import com.sellelin.destiny.module.userhome.view.ReportUserPopup;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.chat.bean.PursuitMemberInfo;
import com.blankj.utilcode.util.GsonUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.standin.NimStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

import destinyserver.Account;
import destinyserver.DestinyServer;
import app.resources.ViewIds;
import testsupport.AppTestSupport;

/**
 * The 1:1 chat (RoomChatActivity type 3, ChatSubView): what a user does in it besides typing a
 * text, driven from the chat screen as RoomChatActivity.launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * App shell used to start activities; its tearDown runs after every test so activities do not
     * carry over.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    /**
     * Server whose accounts, coins and earnings the tests set up before acting and read back
     * afterwards to check what the UI caused.
     */
    private DestinyServer server;

    @Before
    public void setUp() {
        // Clearing the popup queue makes latestPopup return only popups this test opened, so an
        // assertion never picks up a window left by an earlier test.
        server = AppTestSupport.server();
        ShellTestSupport.freshPopupQueue();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    /** The gift panel, opened with the bottom bar's gift (super like) button. */
    private static View openGiftPanel(RoomChatActivity chat) {
        // The super like button is driven with a raw ACTION_DOWN/ACTION_UP pair rather than a tap.
        View button = chat.findViewById(R.id.chatBottomActionView).findViewById(R.id.pag_super_like);
        ChatTestSupport.touch(button, MotionEvent.ACTION_DOWN);
        ChatTestSupport.touch(button, MotionEvent.ACTION_UP);
        View panel = chat.findViewById(R.id.send_gift_view);
        // The rose count is waited for as well as the panel, so the gift and count cells are read
        // only after the panel has its balance.
        ChatTestSupport.waitUntil("the gift panel with my roses", () -> panel.getVisibility() == View.VISIBLE
                && panel.findViewById(R.id.tv_rose_count).getVisibility() == View.VISIBLE);
        return panel;
    }

    /** The cell of the gift grid's first page showing this gift. */
    private static View giftCell(View panel, String name) {
        // The grid sits two pagers deep: the first page of vp_gift_list holds the detail_gift_list
        // pager, and that pager's first child is the RecyclerView of gift cells.
        ViewPager pages = panel.findViewById(R.id.vp_gift_list);
        View giftPage = ((ViewPager) pages.getChildAt(0).findViewById(R.id.detail_gift_list)).getChildAt(0);
        RecyclerView grid = (RecyclerView) giftPage;
        // Only cells the RecyclerView has laid out are searched, so a gift that would fall
        // off-screen is reported as missing.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.contentEquals(((TextView) cell.findViewById(R.id.tv_gift_name)).getText())) {
                // The clickable cl_gift inside the cell is returned, not the cell itself, since
                // that is the view that selects the gift.
                return cell.findViewById(R.id.cl_gift);
            }
        }
        // The failure message lists every text in the grid so a renamed or missing gift can be
        // seen at once.
        throw new AssertionError("No gift " + name + " in " + ShellTestSupport.findTexts(grid));
    }

    /** The cell of the count grid showing this count. */
    private static View countCell(View panel, int count) {
        RecyclerView counts = panel.findViewById(R.id.rv_count);
        for (int i = 0; i < counts.getChildCount(); i++) {
            View cell = counts.getChildAt(i);
            // The count is compared as text, so 10 matches a cell reading exactly "10".
            if (String.valueOf(count).contentEquals(((TextView) cell.findViewById(R.id.tv_count)).getText())) {
                return cell;
            }
        }
        throw new AssertionError("No count " + count + " in " + ShellTestSupport.findTexts(counts));
    }

    @Test
    public void openingAChatRunsItsWholeSetupUpToTheTaskTip() {
        ChatTestSupport.logIn("15551050000", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050100", "Mia", 2);
        mia.videoDatingPrice = 20;
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);

        // The partner's videoDatingPrice of 20 is first formatted into the price string, and that
        // string into the tip sentence, so the check covers both format steps.
        String price = chat.getString(R.string.str_task_message_top_price, "20");
        ChatTestSupport.waitUntil("the task tip naming the partner's price", () -> chat.getString(R.string.str_task_message_top_tip, price)
                .contentEquals(((TextView) chat.findViewById(ViewIds.tv_task_top_tip)).getText()));
    }

    @Test
    public void aGiftGoesToThePartnerInTheChosenCount() {
        Account me = ChatTestSupport.logIn("15551050001", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050101", "Mia", 2);
        // With 120 roses and a heart costing 10 (as the asserts show), ten hearts cost 100,
        // leaving 20, and the partner earns the full 100.
        server.setCoins(me.id, 120);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);

        View panel = openGiftPanel(chat);
        ChatTestSupport.tap(giftCell(panel, "Heart"));
        ChatTestSupport.tap(countCell(panel, 10));
        ChatTestSupport.tap(panel.findViewById(R.id.tv_send));

        // Waiting for any drop in coins first keeps the exact-value asserts from running before
        // the send request has reached the server.
        ChatTestSupport.waitUntil("the gift paid", () -> server.coins(me.id) < 120);
        assertEquals("10 hearts of 10 roses", 20, server.coins(me.id));
        assertEquals(100, server.account(mia.id).earnings);
        // The partner's received-gift list, read with the partner's session, must name the gift
        // and the count of 10 chosen in the count grid.
        String gifts = server.request("system-info/received-gift-list-V2", server.sessionFor(mia.id),
                "{\"targetUserID\":\"" + me.id + "\"}");
        assertTrue(gifts, gifts.contains("\"giftName\":\"Heart\"") && gifts.contains("\"num\":10"));
    }

    @Test
    public void aGiftBeyondMyRosesIsNotSent() {
        Account me = ChatTestSupport.logIn("15551050002", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050102", "Mia", 2);
        // Five roses are below the 10 a single heart costs, and no count is tapped, so even the
        // default single gift cannot be paid.
        server.setCoins(me.id, 5);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);

        View panel = openGiftPanel(chat);
        ChatTestSupport.tap(giftCell(panel, "Heart"));
        ChatTestSupport.tap(panel.findViewById(R.id.tv_send));

        assertEquals(chat.getString(R.string.str_rose_count_is_not_enough), AppTestSupport.latestToastText());
        // A few frames are run before checking balances so a send request that slipped through
        // would have time to reach the server.
        ChatTestSupport.frames(5);
        assertEquals(5, server.coins(me.id));
        assertEquals(0, server.account(mia.id).earnings);
    }

    @Test
    public void aDingNudgesThePartnerForItsRoses() {
        Account me = ChatTestSupport.logIn("15551050003", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050103", "Mia", 2);
        server.setCoins(me.id, 30);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
        // The MediaPlayer info provider is asked once per sound source loaded, so counting its
        // calls counts the sounds the ding plays.
        java.util.concurrent.atomic.AtomicInteger sounds = new java.util.concurrent.atomic.AtomicInteger();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.incrementAndGet();
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo();
        });

        ChatTestSupport.tap(chat.findViewById(R.id.fl_chat_ding));
        PopupWindow confirm = ShellTestSupport.latestPopup();
        assertTrue(confirm != null && confirm.isShowing());
        ChatTestSupport.tap(confirm.getContentView().findViewById(R.id.tv_confirm));

        ChatTestSupport.waitUntil("the ding paid", () -> server.coins(me.id) < 30);
        // The ding costs 17 roses: 30 falls to 13 and the partner earns exactly 17.
        assertEquals(30 - 17, server.coins(me.id));
        assertEquals(17, server.account(mia.id).earnings);
        // Exactly one sound is expected, so a ding that played its sound twice would fail here.
        ChatTestSupport.waitUntil("the ding's sound played", () -> sounds.get() == 1);

        // Mia answers the ding: the reply shows in the chat, worded for me as its sender.
        NimStandIn.receiveCustom(ChatTestSupport.account(mia), SessionTypeEnum.P2P, ChatTestSupport.account(mia),
                "{\"type\":10,\"sendID\":\"" + me.id + "\",\"roseCount\":17,\"targetGender\":2,"
                        + "\"sendText\":\"Mia saw your ding\",\"receiveText\":\"You answered Leo's ding\"}");
        View list = chat.findViewById(R.id.messageListView);
        ChatTestSupport.waitUntil("the ding reply shown", () -> ShellTestSupport.findTexts(list).contains("Mia saw your ding"));
        assertFalse(ShellTestSupport.findTexts(list).contains("You answered Leo's ding"));
    }

    @Test
    public void anImagePickedFromTheGalleryIsSent() throws Exception {
        ChatTestSupport.logIn("15551050004", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050104", "Mia", 2);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
        // Storage and camera permissions are granted before the menu is opened, so the picture
        // option goes straight to the gallery instead of a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        ChatTestSupport.tap(chat.findViewById(R.id.tv_show_input_bottom));
        ChatTestSupport.tap(chat.findViewById(R.id.textMessageLayout).findViewById(R.id.button_more));
        PopupWindow menu = ShellTestSupport.latestPopup();
        assertTrue(menu != null && menu.isShowing());
        ChatTestSupport.tap(menu.getContentView().findViewById(R.id.tv_picture));
        // The gallery activity is only recorded as started, not run; its result is handed straight
        // to the picker's listener below.
        assertNotNull("the gallery opened", ChatTestSupport.nextStarted());
        File photo = new File(chat.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4x4 PNG is written to the cache so the image message has an existing file to
            // attach.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        // The picked media is marked compressed with its compress path equal to the original, so
        // whichever path the chat chooses, the attachment must point at this file.
        picked.setCompressed(true);
        picked.setCompressPath(photo.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));

        ChatTestSupport.waitUntil("the image sent", () -> ChatTestSupport.shown(chat).stream().anyMatch(m ->
                m.getMsgType() == MsgTypeEnum.image && m.getStatus() == MsgStatusEnum.success));
        IMMessage sent = ChatTestSupport.shown(chat).stream().filter(m -> m.getMsgType() == MsgTypeEnum.image).findFirst().get();
        assertEquals(ChatTestSupport.account(mia), sent.getSessionId());
        assertEquals(photo.getPath(), ((ImageAttachment) sent.getAttachment()).getPath());
    }

    @Test
    public void aRecordedVoiceMessageIsSent() {
        ChatTestSupport.logIn("15551050005", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050105", "Mia", 2);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        ChatTestSupport.tap(chat.findViewById(R.id.tv_show_input_bottom));
        ChatTestSupport.tap(chat.findViewById(R.id.textMessageLayout).findViewById(R.id.button_voice));
        View record = chat.findViewById(R.id.audio_record_view);
        assertEquals(View.VISIBLE, record.getVisibility());
        View press = record.findViewById(R.id.iv_record_btn);
        ChatTestSupport.touch(press, MotionEvent.ACTION_DOWN);
        // Twenty-five frames are held between press and release; the assertion below requires the
        // resulting clip to be at least 2000 ms long.
        ChatTestSupport.frames(25);
        ChatTestSupport.touch(press, MotionEvent.ACTION_UP);

        ChatTestSupport.waitUntil("the voice message sent", () -> ChatTestSupport.shown(chat).stream().anyMatch(m ->
                m.getMsgType() == MsgTypeEnum.audio && m.getStatus() == MsgStatusEnum.success));
        IMMessage sent = ChatTestSupport.shown(chat).stream().filter(m -> m.getMsgType() == MsgTypeEnum.audio).findFirst().get();
        assertEquals(ChatTestSupport.account(mia), sent.getSessionId());
        assertTrue(((AudioAttachment) sent.getAttachment()).getDuration() >= 2000);
    }

    @Test
    public void aVoiceShorterThanASecondIsNotSent() {
        ChatTestSupport.logIn("15551050006", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050106", "Mia", 2);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        ChatTestSupport.tap(chat.findViewById(R.id.tv_show_input_bottom));
        ChatTestSupport.tap(chat.findViewById(R.id.textMessageLayout).findViewById(R.id.button_voice));
        View press = chat.findViewById(R.id.iv_record_btn);
        ChatTestSupport.touch(press, MotionEvent.ACTION_DOWN);
        // Releasing right after pressing records less than a second, which the chat must refuse
        // with a toast instead of sending.
        ChatTestSupport.touch(press, MotionEvent.ACTION_UP);

        assertEquals(chat.getString(R.string.str_you_need_to_at_least_record_for_1_second), AppTestSupport.latestToastText());
        // Frames are run before the check so a late send would already show as an audio row.
        ChatTestSupport.frames(5);
        assertTrue(ChatTestSupport.shown(chat).stream().noneMatch(m -> m.getMsgType() == MsgTypeEnum.audio));
    }

    @Test
    public void herVoiceClipPlaysWhenTapped() {
        ChatTestSupport.logIn("15551050013", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050113", "Mia", 2);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
        IMMessage clip = AppTestSupport.receiveVoice(ChatTestSupport.account(mia), SessionTypeEnum.P2P, ChatTestSupport.account(mia));
        // The row is looked up only once the clip is shown, since the row view does not exist
        // before the list binds the message.
        ChatTestSupport.waitUntil("her clip shown", () -> ChatTestSupport.shown(chat).stream().anyMatch(clip::isTheSame));
        View row = ChatTestSupport.row(chat, clip);

        ChatTestSupport.tap(row.findViewById(R.id.layout_container));

        // The audio controller singleton must report this very clip as playing after a single tap
        // on its bubble.
        IMMessage playing = MessageAudioControl.getInstance(chat).getPlayingAudio();
        assertTrue(playing != null && playing.isTheSame(clip));
        ImageView icon = row.findViewById(R.id.iv_audio);
        // The icon switching to a GIF drawable shows the row reflects playback, not just the
        // controller.
        ChatTestSupport.waitUntil("the icon moving", () -> icon.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void followThePartnerFromTheTitle() {
        Account me = ChatTestSupport.logIn("15551050007", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050107", "Mia", 2);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
        View follow = chat.findViewById(R.id.chat_title_view).findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        ChatTestSupport.tap(follow);

        ChatTestSupport.waitUntil("Mia followed", () -> server.account(me.id).following.contains(mia.id));
        assertTrue(server.account(mia.id).fans.contains(me.id));
    }

    @Test
    public void reportThePartnerFromTheTitleMenu() {
        ChatTestSupport.logIn("15551050008", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050108", "Mia", 2);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);

        ChatTestSupport.tap(chat.findViewById(R.id.chat_title_view).findViewById(R.id.iv_more));
        PopupWindow menu = ShellTestSupport.latestPopup();
        // The popup must be the report menu specifically, not any popup that happens to be
        // showing.
        assertTrue(menu instanceof ReportUserPopup && menu.isShowing());
        ChatTestSupport.tap(menu.getContentView().findViewById(R.id.tv_report_user));

        Intent report = ChatTestSupport.nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the partner's numeric id as a string under
        // KEY_REPORT_RELATION_ID.
        assertEquals(String.valueOf(mia.id), report.getStringExtra("KEY_REPORT_RELATION_ID"));
    }

    @Test
    public void aSuperLikeFromTheCardsGivesHerAHeart() {
        Account me = ChatTestSupport.logIn("15551050009", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050109", "Mia", 2);
        server.setCoins(me.id, 50);
        // What the card stack hands the chat when Leo super likes Mia's card (PhotoStackCardListener).
        UserHomeInfoBO card = GsonUtils.fromJson("{\"id\":" + mia.id + ",\"nickname\":\"Mia\",\"gender\":2,"
                + "\"superLikeType\":\"homeCard\",\"isSuperLike\":false}", UserHomeInfoBO.class);
        // Type 3 opens the one-to-one chat; the card is the tenth argument, and the activity is
        // started from the intent the launcher recorded.
        RoomChatActivity.launcher.launch(3, String.valueOf(mia.id), null, null, null, null, null, null, null, card,
                false, false, false, false);
        RoomChatActivity chat = app.startActivity(RoomChatActivity.class, ChatTestSupport.nextStarted());

        // The first super like asks first.
        ChatTestSupport.waitUntil("the super like question", () -> ShellTestSupport.latestPopup() != null
                && ShellTestSupport.latestPopup().isShowing());
        ChatTestSupport.tap(ShellTestSupport.latestPopup().getContentView().findViewById(R.id.tv_confirm));

        ChatTestSupport.waitUntil("the super like paid", () -> server.coins(me.id) < 50);
        // The super like costs 10: 50 falls to 40 and the partner earns 10.
        assertEquals(40, server.coins(me.id));
        assertEquals(10, server.account(mia.id).earnings);
        // With the heart goes a greeting, sent through the IM.
        ChatTestSupport.waitUntil("the greeting sent", () -> ChatTestSupport.recentContact(ChatTestSupport.account(mia)) != null);
        RecentContact greeting = ChatTestSupport.recentContact(ChatTestSupport.account(mia));
        assertEquals(MsgTypeEnum.text, greeting.getMsgType());
        assertFalse(greeting.getContent().isEmpty());
    }

    @Test
    public void aReplyInTimeCollectsTheReplyReward() {
        // Here the logged-in user is the woman and the partner the man, the reverse of the other
        // tests, since the reply reward goes to the one answering.
        Account me = ChatTestSupport.logIn("15551050010", "Mia", 2);
        Account leo = ChatTestSupport.peer(server, "15551050110", "Leo", 1);
        RoomChatActivity chat = ChatTestSupport.openChat(app, leo);
        // The incoming message's server id is needed later, when the reward notification names it
        // in replyMsgIdList.
        IMMessage hello = NimStandIn.receiveText(ChatTestSupport.account(leo), "hi Mia, how are you?");
        ChatTestSupport.waitUntil("Leo's message shown", () -> ChatTestSupport.shown(chat).stream()
                .anyMatch(m -> hello.getUuid().equals(m.getUuid())));

        ChatTestSupport.tap(chat.findViewById(R.id.tv_show_input_bottom));
        EditText input = chat.findViewById(R.id.textMessageLayout).findViewById(R.id.editTextMessage);
        input.setText("fine, thanks!");
        ChatTestSupport.tap(chat.findViewById(R.id.textMessageLayout).findViewById(R.id.buttonSendMessage));
        ChatTestSupport.waitUntil("my reply sent", () -> ChatTestSupport.shown(chat).stream().anyMatch(m ->
                "fine, thanks!".equals(m.getContent()) && m.getStatus() == MsgStatusEnum.success));

        // The server rewards the timely reply with a notification naming the answered messages.
        NimStandIn.receiveCustomNotification(ChatTestSupport.account(leo), SessionTypeEnum.P2P, ChatTestSupport.account(leo),
                "{\"type\":9,\"replyMsgInfo\":{\"targetUserID\":\"" + leo.id + "\",\"replyMsgIdList\":[\""
                        + hello.getServerId() + "\"],\"incomeMoney\":5}}");
        ChatTestSupport.waitUntil("Leo's message marked replied", () -> {
            IMMessage shown = ChatTestSupport.shown(chat).stream().filter(m -> hello.getUuid().equals(m.getUuid())).findFirst().get();
            // The mark lives in the message's local extension under hasReply, so a message with no
            // extension counts as not yet replied.
            return shown.getLocalExtension() != null && Boolean.TRUE.equals(shown.getLocalExtension().get("hasReply"));
        });
    }

    @Test
    public void herPursuersAreListedByRosesAndAGiftBagGoesToHer() {
        Account me = ChatTestSupport.logIn("15551050011", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050111", "Mia", 2);
        Account tom = ChatTestSupport.peer(server, "15551050211", "Tom", 1);
        server.setCoins(me.id, 10);
        server.setCoins(tom.id, 100);
        server.request("wallet/send-gift-V2", me.userKey, "{\"targetUserID\":\"" + mia.id + "\",\"giftID\":2,\"giftNum\":1}");
        server.request("wallet/send-gift-V2", server.sessionFor(tom.id), "{\"targetUserID\":\"" + mia.id + "\",\"giftID\":2,\"giftNum\":10}");

        UserHomePageActivity.launcher.start(RuntimeEnvironment.getApplication(), mia.id, false);
        UserHomePageActivity home = app.startActivity(UserHomePageActivity.class, ChatTestSupport.nextStarted());
        ChatTestSupport.waitUntil("Mia's profile", () -> UserHomePageActivity.getUserInfo(home) != null);
        ChatTestSupport.tap(home.findViewById(R.id.pursuerView));
        PursuitListActivity pursuers = app.startActivity(PursuitListActivity.class, ChatTestSupport.nextStarted());

        ChatTestSupport.waitUntil("the pursuers", () -> pursuers.getAdapter().getData().size() == 2);
        // Pursuers are ordered by roses given, so the 100-rose sender comes before my 10.
        assertEquals(Arrays.asList("Tom", "Leo"), pursuers.getAdapter().getData().stream()
                .map(PursuitMemberInfo::getNickname).collect(Collectors.toList()));
        List<String> header = ShellTestSupport.findTexts(pursuers.getHeaderView());
        // The header names the top pursuer next to the pursued user.
        assertTrue(header.toString(), header.contains("Tom") && header.contains("Mia"));

        ChatTestSupport.tap(pursuers.findViewById(R.id.tv_pursuit_her));
        Intent bags = ChatTestSupport.nextStarted();
        assertEquals(String.valueOf(mia.id), bags.getStringExtra("TARGET_USER_ID"));
        SendGiftBagActivity bagScreen = app.startActivity(SendGiftBagActivity.class, bags);
        RecyclerView bagList = bagScreen.findViewById(R.id.rv_gift_window);
        ChatTestSupport.waitUntil("the gift bags", () -> ShellTestSupport.findTexts(bagList).contains("Sweet start"));
        // The last laid-out row whose texts include the bag name is kept; if none matches, the tap
        // below gets null.
        View sweetStart = null;
        for (int i = 0; i < bagList.getChildCount(); i++) {
            if (ShellTestSupport.findTexts(bagList.getChildAt(i)).contains("Sweet start")) {
                sweetStart = bagList.getChildAt(i);
            }
        }
        // Coins are topped up only now, after the earlier gifts drained them, so the bag has
        // exactly 60 to draw from.
        server.setCoins(me.id, 60);
        ChatTestSupport.tap(sweetStart);
        PopupWindow bag = ShellTestSupport.latestPopup();
        assertTrue(bag != null && bag.isShowing());
        ChatTestSupport.tap(bag.getContentView().findViewById(R.id.tv_send_gift));

        // 3 hearts and 10 roses: 40 roses.
        ChatTestSupport.waitUntil("the bag paid", () -> server.coins(me.id) < 60);
        // The bag costs 40, leaving 20, and the partner's earnings grow from 110 to 150.
        assertEquals(20, server.coins(me.id));
        assertEquals(10 + 100 + 40, server.account(mia.id).earnings);
    }

    @Test
    public void herGreetingOpensAnEmptyChat() {
        ChatTestSupport.logIn("15551050012", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050112", "Mia", 2);
        // The partner's salutatory must be set before the chat opens, since an empty chat shows it
        // as her first message.
        mia.salutatory = "Hi, I'm Mia. Say hello!";
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);

        ChatTestSupport.waitUntil("Mia's greeting shown", () -> ChatTestSupport.shown(chat).stream()
                .anyMatch(m -> "Hi, I'm Mia. Say hello!".equals(m.getContent())));
        // The greeting is required to be the very first shown message, incoming and sent from the
        // partner's IM account.
        IMMessage greeting = ChatTestSupport.shown(chat).get(0);
        assertEquals(MsgDirectionEnum.In, greeting.getDirect());
        assertEquals(ChatTestSupport.account(mia), greeting.getFromAccount());
    }

    @Test
    public void aTapOutsideTheOpenTextInputKeepsTheChat() {
        ChatTestSupport.logIn("15551050015", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050115", "Mia", 2);
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);

        ChatTestSupport.tap(chat.findViewById(R.id.tv_show_input_bottom));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.textMessageLayout).getVisibility());
        // An ACTION_UP on the chat sub-view stands for a tap outside the open input.
        ChatTestSupport.touch(ChatTestSupport.subView(chat), MotionEvent.ACTION_UP);
        ChatTestSupport.frames(2);

        assertEquals(View.VISIBLE, ChatTestSupport.subView(chat).getVisibility());
        // The input collapses back to the bottom action bar while the chat sub-view itself stays
        // visible.
        assertEquals(View.GONE, chat.findViewById(R.id.textMessageLayout).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chatBottomActionView).getVisibility());
    }

    @Test
    public void herPursuersAreListedAgainAfterAPullToRefresh() {
        Account me = ChatTestSupport.logIn("15551050016", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050116", "Mia", 2);
        server.setCoins(me.id, 10);
        server.request("wallet/send-gift-V2", me.userKey, "{\"targetUserID\":\"" + mia.id + "\",\"giftID\":2,\"giftNum\":1}");
        PursuitListActivity.Companion.start(String.valueOf(mia.id));
        PursuitListActivity pursuers = app.startActivity(PursuitListActivity.class, ChatTestSupport.nextStarted());
        ChatTestSupport.waitUntil("the pursuers", () -> pursuers.getAdapter().getData().size() == 1);

        // The data list is kept by reference so the wait below can tell when the adapter got a new
        // list from the reload.
        List<PursuitMemberInfo> before = pursuers.getAdapter().getData();
        pursuers.onRefresh(pursuers.findViewById(R.id.rv_smart_refresh));
        ChatTestSupport.waitUntil("the pursuers reloaded", () -> pursuers.getAdapter().getData() != before);
        // A header count of exactly one shows a refresh replaces the header rather than adding a
        // second.
        assertEquals(1, pursuers.getAdapter().getHeaderLayoutCount());
        assertEquals("Leo", pursuers.getAdapter().getData().get(0).getNickname());
    }

    @Test
    public void aTipRowThatShowedTheAcceptedVideoChipOffersItsOwnChipAgain() throws Exception {
        ChatTestSupport.logIn("15551050017", "Leo", 1);
        Account mia = ChatTestSupport.peer(server, "15551050117", "Mia", 2);
        String her = ChatTestSupport.account(mia);
        // Tip click type 1002 should show the buy-roses chip; the later tip uses 1006, the video
        // chat request, whose chip reads as already agreed.
        IMMessage roses = NimStandIn.receiveTip(her, SessionTypeEnum.P2P, her, "Roses keep the chat going",
                Collections.singletonMap("tipClickType", new java.util.ArrayList<>(Collections.singletonList(1002))));
        // Twelve text lines between the two tips push the first tip off-screen, so its row is
        // recycled and later rebinds one that showed the video chip.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(2); // each message a time of its own, so the chat keeps their order
            NimStandIn.receiveText(her, "line " + i);
        }
        Thread.sleep(2);
        NimStandIn.receiveTip(her, SessionTypeEnum.P2P, her, "Mia asked for a video chat",
                Collections.singletonMap("tipClickType", new java.util.ArrayList<>(Collections.singletonList(1006))));
        RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        ChatTestSupport.waitUntil("the accepted video chip shown", () -> ShellTestSupport.findTexts(list)
                .contains(chat.getString(R.string.str_has_agreed)));

        // Scrolling up to the first tip hands it the row the video tip left.
        for (int i = 0; i < 60 && !ShellTestSupport.findTexts(list).contains("Roses keep the chat going"); i++) {
            list.scrollBy(0, -60);
            ChatTestSupport.frames(1);
        }
        ChatTestSupport.frames(2);
        RecyclerView chips = ChatTestSupport.row(chat, roses).findViewById(R.id.rv_click_tip);
        TextView chip = chips.getChildAt(0).findViewById(R.id.tv_click_tip_content);
        // The rebound row must show its own buy-roses chip, enabled, not the video chip's agreed
        // state carried over.
        assertEquals(chat.getString(R.string.str_tip_buy_roses), chip.getText().toString());
        assertTrue(chip.isEnabled());
    }

    @Test
    public void herMessageJustAfterLocalMidnightIsTimedToday() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            long day = 86_400_000L;
            long now = System.currentTimeMillis();
            // With under three minutes left in the UTC day, the test waits into the next one, so
            // the zone offset below is at least a minute and the 00:01 message lies in the past.
            if (day - now % day < 180_000L) {
                Thread.sleep(day - now % day + 1000); // the UTC day is about to turn: start in the next one
                now = System.currentTimeMillis();
            }
            // A zone ahead of UTC by half of what is left of the UTC day: its day began in UTC's day before.
            int offset = (int) ((day - now % day) / 2 / 60_000 * 60_000);
            TimeZone.setDefault(new SimpleTimeZone(offset, "Ahead"));
            // A 24-hour clock makes the expected label "00:01" independent of any AM/PM form.
            ShadowSettings.set24HourTimeFormat(true);
            ChatTestSupport.logIn("15551050018", "Leo", 1);
            Account mia = ChatTestSupport.peer(server, "15551050118", "Mia", 2);
            String her = ChatTestSupport.account(mia);
            IMMessage late = MessageBuilder.createTextMessage(her, SessionTypeEnum.P2P, "still awake?");
            late.setFromAccount(her);
            late.setDirect(MsgDirectionEnum.In);
            // (now + offset) % day is the time since local midnight, so subtracting it from now
            // gives local midnight, and 60 seconds later is 00:01 local time, which lies in the
            // previous UTC day.
            NIMClient.getService(MsgService.class).saveMessageToLocalEx(late, false, now - (now + offset) % day + 60_000);

            RoomChatActivity chat = ChatTestSupport.openChat(app, mia);
            ChatTestSupport.waitUntil("her message shown", () -> ChatTestSupport.shown(chat).stream().anyMatch(late::isTheSame));
            // The time shows as a bare clock time only if the row judges "today" by the local day;
            // by the UTC date it would fall on yesterday.
            assertEquals("00:01", ((TextView) ChatTestSupport.row(chat, late).findViewById(R.id.tv_time)).getText().toString());
        } finally {
            // The default time zone is global to the JVM, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
