/*
 * Exercises the message tab end to end. Incoming IM traffic is injected through NimStandIn, and
 * state is arranged on the shared DestinyServer (accounts, notices, follows, groups, join
 * requests). The main screen is then started, and each test polls the tab's RecyclerView, popups
 * and follow-on activities until the expected rows, badges and intents appear. MessageTestSupport
 * logs in, creates peers and reads rows by name, while ShellTestSupport supplies frames, popups
 * and activity following. List updates arrive asynchronously, so checks go through
 * AppTestSupport.waitUntil, and nextFrame runs where a RecyclerView must lay out before its
 * children are read. Several tests also check what was stored, in DestinyDataBase's channel table
 * or by a direct server request.
 */
package com.sellelin.destiny.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelin.destiny.R;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupChatActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupSettingActivity;
import com.sellelin.destiny.module.login.db.DestinyDataBase;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.message.activity.GroupNoticeActivity;
import com.sellelin.destiny.module.message.activity.NoticeDetailsActivity;
import com.sellelin.destiny.module.message.activity.SayHelloFemaleSendActivity;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.module.message.activity.SearchUserActivity;
import com.sellelin.destiny.module.message.activity.SearchUserByAnyActivity;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.utils.GenderUtils;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.message.popup.DingMessagePopup;
import app.message.popup.MessageMenuPopup;

import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.GroupArea;
import testsupport.AppTestSupport;

/**
 * The message tab (MainActivity's "message" tab, MessageFragment) and the screens it opens: recent
 * chats built from incoming IM messages, the notice rows, and what a user does with them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobsTest {
    /**
     * Per-test helper that starts screens and follows started activities; tearDown releases it
     * after each test.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    /**
     * Shared test server, fetched again in every setUp and used to add peers, notices and groups
     * before the app starts.
     */
    private DestinyServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // A fresh popup queue so waitForPopup and latestPopup see only this test's popups.
        ShellTestSupport.freshPopupQueue();
        // Toasts from earlier tests must not satisfy latestToastText here.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    @Test
    public void recentChatsShowUnreadOnlineStateAndDingedChatsOnTop() {
        MessageTestSupport.logIn("15551070001", "Leo", 1);
        // The last argument decides whether the server reports the peer online: true for Mia,
        // false for Ava and Zoe, which the online-dot checks below rely on.
        Account mia = MessageTestSupport.peer(server, "15551070101", "Mia", 2, true);
        Account ava = MessageTestSupport.peer(server, "15551070102", "Ava", 2, false);
        Account zoe = MessageTestSupport.peer(server, "15551070103", "Zoe", 2, false);
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);

        // Receipt order is Mia twice, Ava, Zoe's custom message, then Ava again, so Ava's last
        // message is newer than Zoe's and only the pinning can put Zoe first.
        NimStandIn.receiveText(MessageTestSupport.account(mia), "hello");
        NimStandIn.receiveText(MessageTestSupport.account(mia), "are you there?");
        NimStandIn.receiveText(MessageTestSupport.account(ava), "hi Leo");
        // Zoe dings him: her chat is pinned above the newer ones.
        NimStandIn.receiveCustom(MessageTestSupport.account(zoe), SessionTypeEnum.P2P, MessageTestSupport.account(zoe),
                "{\"type\":9,\"sendID\":\"" + zoe.id + "\",\"roseCount\":17,\"needShowTip\":1,\"sendText\":\"Ding!\",\"receiveText\":\"Ding!\"}");
        NimStandIn.receiveText(MessageTestSupport.account(ava), "still up?");

        // At least three rather than exactly three: the wait only needs the three chats present
        // before their rows are read.
        AppTestSupport.waitUntil("three chats listed", () -> MessageTestSupport.names(list).size() >= 3);
        View miaRow = MessageTestSupport.row(list, "Mia");
        assertEquals("are you there?", MessageTestSupport.text(miaRow, ViewIds.tv_content));
        // Unread counts are per chat: Mia's two texts give "2", and Ava's two texts, split around
        // Zoe's message, also give "2".
        assertEquals("2", MessageTestSupport.text(miaRow, ViewIds.tv_unread_count));
        View avaRow = MessageTestSupport.row(list, "Ava");
        assertEquals("2", MessageTestSupport.text(avaRow, ViewIds.tv_unread_count));
        // Online state comes from the server (user/talk-message) after the list settles.
        AppTestSupport.waitUntil("Mia shown online", () -> {
            View row = MessageTestSupport.row(list, "Mia");
            return row.findViewById(R.id.iv_online_status).getVisibility() == View.VISIBLE;
        });
        // Ava was created offline, so her dot must not be visible once Mia's is.
        assertTrue(MessageTestSupport.row(list, "Ava").findViewById(R.id.iv_online_status).getVisibility() != View.VISIBLE);
        List<String> names = MessageTestSupport.names(list);
        // names lists rows from the top; the whole list is the failure message, so a wrong order
        // shows.
        assertEquals(names.toString(), "Zoe", names.get(0));
        // Zoe's message also raised a banner popup; it goes to letTheBannerGo before the test
        // ends, as in aDingShowsABannerThatOpensTheChat.
        MessageTestSupport.letTheBannerGo(ShellTestSupport.latestPopup());
    }

    @Test
    public void deletingAChatRemovesItsRowAndChannel() {
        MessageTestSupport.logIn("15551070002", "Leo", 1);
        Account mia = MessageTestSupport.peer(server, "15551070111", "Mia", 2, false);
        Account ava = MessageTestSupport.peer(server, "15551070112", "Ava", 2, false);
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);
        NimStandIn.receiveText(MessageTestSupport.account(mia), "hello");
        NimStandIn.receiveText(MessageTestSupport.account(ava), "hi");
        // Exactly two rows, so the delete below leaves one other chat in place.
        AppTestSupport.waitUntil("both chats listed", () -> MessageTestSupport.names(list).size() == 2);

        // Long press: the menu; its delete asks first, and the confirm deletes.
        MessageTestSupport.row(list, "Mia").performLongClick();
        PopupWindow menu = ShellTestSupport.waitForPopup(MessageMenuPopup.class);
        menu.getContentView().findViewById(ViewIds.tv_delete_chat).performClick();
        ConfirmPopup confirm = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        assertEquals(main.getString(R.string.str_chat_record_will_be_deleted_as_well),
                ((TextView) confirm.getContentView().findViewById(ViewIds.tv_content)).getText().toString());
        // The right action confirms; the confirm text says the chat record goes too, which the
        // database checks below verify.
        confirm.getContentView().findViewById(ViewIds.tv_right_action).performClick();

        // The whole name list must equal [Ava], so a left-over or duplicate row fails the wait.
        AppTestSupport.waitUntil("Mia's chat gone", () -> MessageTestSupport.names(list).equals(Arrays.asList("Ava")));
        // Deleting removes Mia's stored channel while Ava's stays.
        assertNull(DestinyDataBase.getInstance().getMsgChannelDao().getChannel(MessageTestSupport.account(mia)));
        assertNotNull(DestinyDataBase.getInstance().getMsgChannelDao().getChannel(MessageTestSupport.account(ava)));
    }

    @Test
    public void tappingAChatOpensItAndClearsItsUnread() {
        MessageTestSupport.logIn("15551070003", "Leo", 1);
        Account mia = MessageTestSupport.peer(server, "15551070121", "Mia", 2, true);
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);
        NimStandIn.receiveText(MessageTestSupport.account(mia), "hello");
        NimStandIn.receiveText(MessageTestSupport.account(mia), "call me");
        AppTestSupport.waitUntil("Mia's chat listed", () -> MessageTestSupport.row(list, "Mia") != null);
        assertEquals("2", MessageTestSupport.text(MessageTestSupport.row(list, "Mia"), ViewIds.tv_unread_count));

        MessageTestSupport.row(list, "Mia").performClick();
        // The tap only queues an intent; the test reads it, checks target and extras, then starts
        // the chat screen from it.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), chat.getComponent().getClassName());
        // The user id travels as a string extra under KEY_USER_ID, so the int id is converted for
        // comparison.
        assertEquals(String.valueOf(mia.id), chat.getStringExtra("KEY_USER_ID"));
        app.startActivity(RoomChatActivity.class, chat);

        // nextFrame runs on every poll so the list can rebind the row after the chat screen opens.
        AppTestSupport.waitUntil("Mia's unread cleared", () -> {
            ShellTestSupport.nextFrame();
            return MessageTestSupport.row(list, "Mia").findViewById(ViewIds.tv_unread_count).getVisibility() != View.VISIBLE;
        });
        // The stored channel's unread count is 0 as well, not only the badge.
        assertEquals(0, DestinyDataBase.getInstance().getMsgChannelDao().getChannel(MessageTestSupport.account(mia)).getUnreadCount());
    }

    @Test
    public void aSystemNoticeIsListedAndReadInItsScreen() {
        Account me = MessageTestSupport.logIn("15551070004", "Leo", 1);
        // Two notices added in this order; the row shows the later one's title as its content and
        // counts both as unread.
        server.addSystemNotice(me.id, "Welcome", "Your profile is live.");
        server.addSystemNotice(me.id, "Safety tips", "Never send money to strangers.");
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);
        String rowName = main.getString(R.string.str_system_notice);

        AppTestSupport.waitUntil("the system notice row", () -> MessageTestSupport.row(list, rowName) != null);
        View row = MessageTestSupport.row(list, rowName);
        assertEquals("Safety tips", MessageTestSupport.text(row, ViewIds.tv_content));
        assertEquals("2", MessageTestSupport.text(row, ViewIds.tv_unread_count));

        row.performClick();
        // As with chats, the tap yields an intent that the test starts itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), next.getComponent().getClassName());
        NoticeDetailsActivity notices = app.startActivity(NoticeDetailsActivity.class, next);
        RecyclerView shown = notices.findViewById(ViewIds.rv_notice_list);
        // Waits on the adapter's data, then gives one frame so the RecyclerView has laid out its
        // rows before their texts are collected.
        AppTestSupport.waitUntil("the notices shown", () -> notices.getSystemAdapter().getData().size() == 2);
        ShellTestSupport.nextFrame();
        List<String> texts = ShellTestSupport.findTexts(shown);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Safety tips", "Never send money to strangers.", "Welcome")));

        // Read: the row's badge goes, and stays gone when the tab asks the server again.
        AppTestSupport.waitUntil("the row's badge gone", () ->
                MessageTestSupport.row(list, rowName).findViewById(ViewIds.tv_unread_count).getVisibility() != View.VISIBLE);
        // Asks user/user-message as Leo; a noReadNum of 0 in the reply shows the reading was
        // recorded on the server, not only on the screen.
        String header = server.request("user/user-message", me.userKey, "{}");
        assertTrue(header, header.contains("\"noReadNum\":0"));
    }

    @Test
    public void followingBackFromAnInteractionNotice() {
        Account me = MessageTestSupport.logIn("15551070005", "Leo", 1);
        Account mia = MessageTestSupport.peer(server, "15551070131", "Mia", 2, false);
        // Mia follows Leo through the server under her own session, which gives the interaction
        // notice counted as 1 below.
        server.request("user/add-follow-user", server.sessionFor(mia.id), "{\"targetUserID\":" + me.id + ",\"type\":1}");
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);
        String rowName = main.getString(R.string.str_interactive_notification);
        AppTestSupport.waitUntil("the interaction notice row", () -> MessageTestSupport.row(list, rowName) != null);
        assertEquals("1", MessageTestSupport.text(MessageTestSupport.row(list, rowName), ViewIds.tv_unread_count));

        MessageTestSupport.row(list, rowName).performClick();
        NoticeDetailsActivity notices = app.startActivity(NoticeDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView shown = notices.findViewById(ViewIds.rv_notice_list);
        AppTestSupport.waitUntil("Mia's notice shown", () -> notices.getInteractAdapter().getData().size() == 1);
        ShellTestSupport.nextFrame();
        // The single notice is the first child once the frame has laid it out.
        View notice = shown.getChildAt(0);
        // The nickname line starts with the peer's name, a space and the follow tip; startsWith
        // leaves room for whatever follows.
        assertTrue(((TextView) notice.findViewById(ViewIds.tv_nickname)).getText().toString()
                .startsWith("Mia " + main.getString(R.string.str_follow_you_tip)));

        // Not followed yet: the follow-back button.
        notice.findViewById(ViewIds.tv_unfollow).performClick();
        // me.following is the account kept by the test server, so this wait passes only once the
        // follow-back reached the server.
        AppTestSupport.waitUntil("followed back", () -> me.following.contains(mia.id));
        // After following back, the row switches to the each-other marker; every poll takes a
        // frame so the row can rebind.
        AppTestSupport.waitUntil("shown as each other's", () -> {
            ShellTestSupport.nextFrame();
            return shown.getChildAt(0).findViewById(ViewIds.tv_each_follow).getVisibility() == View.VISIBLE;
        });
        assertEquals(main.getString(R.string.str_followed_success), AppTestSupport.latestToastText());
    }

    @Test
    public void searchingUsersByNicknameListsThemAndByIdOpensTheProfile() {
        MessageTestSupport.logIn("15551070006", "Leo", 1);
        // Three peers: two names that hold "miaow" and one that does not.
        Account mia = MessageTestSupport.peer(server, "15551070141", "Miaowen", 2, false);
        MessageTestSupport.peer(server, "15551070142", "Mimiaow", 2, false);
        MessageTestSupport.peer(server, "15551070143", "Zoe", 2, false);
        MainActivity main = app.startMain();

        SearchUserActivity search = app.startActivity(SearchUserActivity.class, MessageTestSupport.nextStarted(main,
                () -> SearchUserActivity.companion.start(main)));
        SearchUserByAnyActivity byName = app.startActivity(SearchUserByAnyActivity.class, MessageTestSupport.nextStarted(search,
                () -> search.findViewById(ViewIds.search_username).performClick()));
        // Both names that hold "miaow" are expected, Miaowen with its capital M as well as
        // Mimiaow, and Zoe is not.
        MessageTestSupport.search(byName, "miaow");
        RecyclerView found = byName.findViewById(ViewIds.rv_user_list);
        AppTestSupport.waitUntil("two users found", () -> byName.getResultFragment().getAdapter().getData().size() == 2);
        ShellTestSupport.nextFrame();
        List<String> texts = ShellTestSupport.findTexts(found);
        // The child count and texts go into the failure message so a failure shows what was
        // rendered.
        assertTrue(found.getChildCount() + " rows: " + texts, texts.contains("Miaowen") && texts.contains("Mimiaow") && !texts.contains("Zoe"));

        SearchUserByAnyActivity byId = app.startActivity(SearchUserByAnyActivity.class, MessageTestSupport.nextStarted(search,
                () -> search.findViewById(ViewIds.search_id).performClick()));
        // The id search takes the peer's uuid, not the numeric id, and opens the profile directly
        // instead of listing results.
        MessageTestSupport.search(byId, mia.uuid);
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must stay effectively final.
        Intent[] profile = new Intent[1];
        AppTestSupport.waitUntil("the profile opened", () -> (profile[0] = shadowOf(byId).getNextStartedActivity()) != null);
        assertEquals(UserHomePageActivity.class.getName(), profile[0].getComponent().getClassName());
        // The profile gets the numeric id as an int extra named userId; 0 is the default read back
        // when the extra is missing.
        assertEquals(mia.id, profile[0].getIntExtra("userId", 0));
    }

    @Test
    public void aDingShowsABannerThatOpensTheChat() {
        MessageTestSupport.logIn("15551070007", "Leo", 1);
        Account zoe = MessageTestSupport.peer(server, "15551070151", "Zoe", 2, true);
        MainActivity main = app.startMain();

        // The same custom payload as in the recent-chats test, sent by Zoe to Leo.
        NimStandIn.receiveCustom(MessageTestSupport.account(zoe), SessionTypeEnum.P2P, MessageTestSupport.account(zoe),
                "{\"type\":9,\"sendID\":\"" + zoe.id + "\",\"roseCount\":17,\"needShowTip\":1,\"sendText\":\"Ding!\",\"receiveText\":\"Ding!\"}");
        DingMessagePopup banner = ShellTestSupport.waitForPopup(DingMessagePopup.class);
        String text = ((TextView) banner.getContentView().findViewById(ViewIds.tv_content)).getText().toString();
        // The banner formats str_had_ding_to_you with the sender's name, a space and the gender
        // symbol from GenderUtils.
        assertEquals(main.getString(R.string.str_had_ding_to_you, "Zoe " + GenderUtils.INSTANCE.getGenderSymbol()), text);

        // Tapping the banner background starts the chat with the sender, carrying the same extra
        // as a tapped chat row.
        banner.getContentView().findViewById(ViewIds.iv_bg).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(zoe.id), chat.getStringExtra("KEY_USER_ID"));
        MessageTestSupport.letTheBannerGo(banner);
    }

    @Test
    public void aWomanSendsAGreetingFromACard() throws Exception {
        Account me = MessageTestSupport.logIn("15551070008", "Mia", 2);
        Account leo = MessageTestSupport.peer(server, "15551070161", "Leo", 1, true);
        MainActivity main = app.startMain();
        // The card of the recommended man, as the card stack has it (home/recommend-user).
        JSONArray cards = new JSONObject(server.request("home/recommend-user", me.userKey,
                "{\"recommendType\":0,\"type\":0,\"pageNum\":0}")).getJSONObject("data").getJSONArray("list");
        // Scans every card for Leo's id and converts that card's userInfo with Gson into the bean
        // the greeting screen takes; if no card matches, card stays null and the assert below
        // fails.
        UserHomeInfoBO card = null;
        for (int i = 0; i < cards.length(); i++) {
            JSONObject user = cards.getJSONObject(i).getJSONObject("userInfo");
            if (user.getInt("id") == leo.id) {
                card = GsonUtils.fromJson(user.toString(), UserHomeInfoBO.class);
            }
        }
        assertNotNull("Leo's card", card);
        // card is assigned in the loop, so it is not effectively final; this copy is what the
        // lambda below captures.
        UserHomeInfoBO leoCard = card;

        SayHelloFemaleSendActivity send = app.startActivity(SayHelloFemaleSendActivity.class,
                MessageTestSupport.nextStarted(main, () -> SayHelloFemaleSendActivity.companion.start(main, leoCard)));
        TextView sendButton = send.findViewById(ViewIds.tv_send);
        // The send button is disabled while the text box is empty and enabled once text is set.
        assertFalse("nothing typed, nothing to send", sendButton.isEnabled());
        ((EditText) send.findViewById(ViewIds.edit_hello)).setText("Hi Leo, nice photos!");
        assertTrue(sendButton.isEnabled());
        sendButton.performClick();

        // Sending finishes the screen; the greeting must then be the content of Leo's recent
        // contact.
        AppTestSupport.waitUntil("the greeting sent", send::isFinishing);
        AppTestSupport.waitUntil("the greeting in Leo's chat", () -> MessageTestSupport.recentContact(MessageTestSupport.account(leo)) != null);
        RecentContact chat = MessageTestSupport.recentContact(MessageTestSupport.account(leo));
        assertEquals("Hi Leo, nice photos!", chat.getContent());
    }

    @Test
    public void aBlankNicknameIsNotSearchedFor() {
        MessageTestSupport.logIn("15551070009", "Leo", 1);
        MainActivity main = app.startMain();
        SearchUserActivity search = app.startActivity(SearchUserActivity.class, MessageTestSupport.nextStarted(main,
                () -> SearchUserActivity.companion.start(main)));
        SearchUserByAnyActivity byName = app.startActivity(SearchUserByAnyActivity.class, MessageTestSupport.nextStarted(search,
                () -> search.findViewById(ViewIds.search_username).performClick()));

        // Three spaces count as blank.
        MessageTestSupport.search(byName, "   ");
        ShellTestSupport.nextFrame();

        // Told at once, without asking the server (which would refuse a blank search in words of its own).
        assertEquals(main.getString(R.string.str_this_user_was_not_found_for_now), AppTestSupport.latestToastText());
        // The result list stays empty as well.
        assertTrue(byName.getResultFragment().getAdapter().getData().isEmpty());
    }

    @Test
    public void onlyChatsOfferTheDeleteMenu() {
        Account me = MessageTestSupport.logIn("15551070010", "Leo", 1);
        // One system notice gives the row to test, and no chat exists.
        server.addSystemNotice(me.id, "Welcome", "Your profile is live.");
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);
        String rowName = main.getString(R.string.str_system_notice);
        AppTestSupport.waitUntil("the system notice row", () -> MessageTestSupport.row(list, rowName) != null);

        // A notice row is not a chat: a long press does nothing, and the row stays.
        assertFalse(MessageTestSupport.row(list, rowName).performLongClick());
        // performLongClick returned false, so no listener handled the press; a frame then lets any
        // posted popup appear.
        ShellTestSupport.nextFrame();
        PopupWindow popup = ShellTestSupport.latestPopup();
        // latestPopup may be null or another popup; instanceof is false for null, so only a
        // showing MessageMenuPopup fails the assertion.
        assertFalse(popup instanceof MessageMenuPopup && popup.isShowing());
        assertNotNull(MessageTestSupport.row(list, rowName));
    }

    @Test
    public void aGroupIAmInIsListedWithItsUnreadAndOpensItsChat() {
        Account me = MessageTestSupport.logIn("15551070011", "Leo", 1);
        Account mia = MessageTestSupport.peer(server, "15551070171", "Mia", 2, false);
        // Mia creates the group and Leo joins it before the app starts, so its row must appear
        // before any message.
        GroupArea.Group group = GroupArea.createGroup(server, mia, "Mia's sisters");
        GroupArea.join(server, group.id, me);
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);
        AppTestSupport.waitUntil("the group listed", () -> MessageTestSupport.row(list, "Mia's sisters") != null);

        // Two team texts, then one private text from the same sender: the group's unread counts
        // only the team texts, and the private one goes to Mia's own row.
        NimStandIn.receiveTeamText(group.teamId, MessageTestSupport.account(mia), "welcome, Leo");
        NimStandIn.receiveTeamText(group.teamId, MessageTestSupport.account(mia), "say hi");
        NimStandIn.receiveText(MessageTestSupport.account(mia), "hello");
        // A group row's content puts the sender's name and a colon before the text, here "Mia: say
        // hi".
        AppTestSupport.waitUntil("the group's last message", () ->
                "Mia: say hi".equals(MessageTestSupport.text(MessageTestSupport.row(list, "Mia's sisters"), ViewIds.tv_content)));
        assertEquals("2", MessageTestSupport.text(MessageTestSupport.row(list, "Mia's sisters"), ViewIds.tv_unread_count));
        assertEquals("hello", MessageTestSupport.text(MessageTestSupport.row(list, "Mia"), ViewIds.tv_content));

        MessageTestSupport.row(list, "Mia's sisters").performClick();
        GroupChatActivity chat = app.follow(main, GroupChatActivity.class);
        // The chat opened from the row tap is for the group's team id.
        assertEquals(group.teamId, chat.getTeamId());
        AppTestSupport.waitUntil("the group's unread read", () ->
                MessageTestSupport.row(list, "Mia's sisters").findViewById(ViewIds.tv_unread_count).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aGroupILeaveOrThatIsDismissedLeavesTheList() {
        Account me = MessageTestSupport.logIn("15551070014", "Leo", 1);
        Account mia = MessageTestSupport.peer(server, "15551070201", "Mia", 2, false);
        // Two groups owned by Mia with Leo in both: Leo leaves one through the app, and Mia ends
        // the other on the server.
        GroupArea.Group early = GroupArea.createGroup(server, mia, "Early birds");
        GroupArea.Group night = GroupArea.createGroup(server, mia, "Night owls");
        GroupArea.join(server, early.id, me);
        GroupArea.join(server, night.id, me);
        MainActivity main = app.startMain();
        RecyclerView list = MessageTestSupport.messageList(main);
        AppTestSupport.waitUntil("both groups listed", () -> MessageTestSupport.row(list, "Early birds") != null
                && MessageTestSupport.row(list, "Night owls") != null);

        // I leave Early birds from its chat's settings.
        MessageTestSupport.row(list, "Early birds").performClick();
        GroupChatActivity chat = app.follow(main, GroupChatActivity.class);
        chat.findViewById(R.id.group_chat_title).findViewById(R.id.iv_more).performClick();
        GroupSettingActivity settings = app.follow(chat, GroupSettingActivity.class);
        // Waits for the group name to load before exiting.
        AppTestSupport.waitUntil("the settings loaded", () -> ((TextView) settings.findViewById(R.id.tv_group_name)).length() > 0);
        settings.findViewById(R.id.tv_group_exit).performClick();
        // Exit asks for confirmation first; the right action confirms.
        ShellTestSupport.waitForPopup(ConfirmPopup.class).getContentView().findViewById(ViewIds.tv_right_action).performClick();
        AppTestSupport.waitUntil("Early birds gone", () -> MessageTestSupport.row(list, "Early birds") == null);

        // Mia, the owner, dismisses Night owls.
        server.request("sisters-group/quit-group", server.sessionFor(mia.id), "{\"sistersGroupID\":\"" + night.id + "\"}");
        AppTestSupport.waitUntil("Night owls gone", () -> MessageTestSupport.row(list, "Night owls") == null);
        // Both ways of leaving also remove the stored group channel, keyed by the group id as a
        // string.
        assertNull(DestinyDataBase.getInstance().getMsgChannelDao().getGroupChannel(String.valueOf(early.id)));
        assertNull(DestinyDataBase.getInstance().getMsgChannelDao().getGroupChannel(String.valueOf(night.id)));
    }

    @Test
    public void theMessageTabShowsTheUnreadTotal() {
        // A woman sees the message tab once her tab info has it: the total waits for the tab.
        Account me = MessageTestSupport.logIn("15551070012", "Mia", 2);
        // Adds the message tab to Mia's tab list on the server before the start, so the badge has
        // a tab to sit on.
        me.tabbar.add(MainBottomTabBar.TabItem.MESSAGE.getTabId());
        Account leo = MessageTestSupport.peer(server, "15551070181", "Leo", 1, false);
        Account max = MessageTestSupport.peer(server, "15551070182", "Max", 1, false);
        NimStandIn.receiveText(MessageTestSupport.account(leo), "hello");
        NimStandIn.receiveText(MessageTestSupport.account(leo), "are you there?");
        NimStandIn.receiveText(MessageTestSupport.account(max), "hi");
        // Messages arrive before the main screen starts; idling lets them be handled first.
        AppTestSupport.idle();
        MainActivity main = app.startMain();

        // The badge total adds up the chats: Leo's two plus Max's one give "3".
        AppTestSupport.waitUntil("three unread on the tab", () -> ShellTestSupport.bar(main).getTabNames().contains("message")
                && MessageTestSupport.tabBadge(main).getVisibility() == View.VISIBLE && "3".contentEquals(MessageTestSupport.tabBadge(main).getText()));
        RecyclerView list = MessageTestSupport.messageList(main);
        MessageTestSupport.row(list, "Leo").performClick();
        app.follow(main, RoomChatActivity.class);
        // Opening Leo's chat clears his two, leaving Max's one.
        AppTestSupport.waitUntil("one unread left", () -> "1".contentEquals(MessageTestSupport.tabBadge(main).getText()));
    }

    @Test
    public void theOwnerAgreesToOneJoinApplicationAndRefusesAnother() {
        Account me = MessageTestSupport.logIn("15551070013", "Bea", 2);
        me.tabbar.add(MainBottomTabBar.TabItem.MESSAGE.getTabId());
        Account cat = MessageTestSupport.peer(server, "15551070191", "Cat", 1, false);
        Account dan = MessageTestSupport.peer(server, "15551070192", "Dan", 1, false);
        GroupArea.Group group = GroupArea.createGroup(server, me, "Bea's sisters");
        for (Account applicant : Arrays.asList(cat, dan)) {
            // Cat and Dan apply with their own sessions, giving the group notice row its count of
            // 2.
            server.request("sisters-group/join-group", server.sessionFor(applicant.id), "{\"groupID\":" + group.id + ",\"type\":1}");
        }
        MainActivity main = app.startMain();
        // Bea's message tab appears only once her tab info is loaded, so the row is looked for
        // after it.
        AppTestSupport.waitUntil("the message tab", () -> ShellTestSupport.bar(main).getTabNames().contains("message"));
        RecyclerView list = MessageTestSupport.messageList(main);
        String rowName = main.getString(R.string.str_group_notice);
        AppTestSupport.waitUntil("the group notice row", () -> MessageTestSupport.row(list, rowName) != null);
        assertEquals("2", MessageTestSupport.text(MessageTestSupport.row(list, rowName), ViewIds.tv_unread_count));

        MessageTestSupport.row(list, rowName).performClick();
        GroupNoticeActivity notices = app.follow(main, GroupNoticeActivity.class);
        RecyclerView shown = notices.findViewById(ViewIds.rv_notice_list);
        AppTestSupport.waitUntil("both applications", () -> MessageTestSupport.row(shown, "Cat") != null && MessageTestSupport.row(shown, "Dan") != null);
        // Each decision shows in the row's processed text: agreed for Cat, refused for Dan.
        MessageTestSupport.row(shown, "Cat").findViewById(ViewIds.tv_agree).performClick();
        AppTestSupport.waitUntil("Cat accepted", () -> main.getString(R.string.str_has_agreed)
                .equals(MessageTestSupport.text(MessageTestSupport.row(shown, "Cat"), ViewIds.tv_processed)));
        // Lets time pass before the second tap on the same screen.
        MessageTestSupport.pauseBetweenTaps();
        MessageTestSupport.row(shown, "Dan").findViewById(ViewIds.tv_refuse).performClick();
        AppTestSupport.waitUntil("Dan declined", () -> main.getString(R.string.str_has_refuse)
                .equals(MessageTestSupport.text(MessageTestSupport.row(shown, "Dan"), ViewIds.tv_processed)));

        // The server-side outcome: Cat becomes a member, while Dan's role stays 0, not MEMBER.
        assertEquals(GroupArea.MEMBER, GroupArea.group(server, group.id).role(cat.id));
        assertEquals(0, GroupArea.group(server, group.id).role(dan.id));
    }
}
