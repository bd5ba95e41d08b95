/*
 * Robolectric tests that drive the app's sharing screens against a seeded server and an in-process
 * IM. The cases are: sharing my group into a chat, picking group managers from members, opening
 * the app from shared links, and sending a user card to WeChat when QQ is absent. Each test seeds
 * accounts and groups on the server, then walks the screens the way a user would. follow()
 * consumes the intents the app queues and starts them as real activities. waitFor() advances
 * main-looper time until a condition holds, and pause() spaces taps so the click throttle accepts
 * them.
 */
package com.sellelin.destiny.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.groupChat.activity.GroupChatActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupManageActivity;
import com.sellelin.destiny.module.groupChat.adapter.GroupManageListAdapter;
import com.sellelin.destiny.module.groupChat.activity.GroupSettingActivity;
import com.sellelin.destiny.module.login.db.DestinyDataBase;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.activity.ShareEnterGroupActivity;
import com.sellelin.destiny.module.main.activity.ShareInviteActivity;
import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.share.activity.CommonShareActivity;
import com.sellelin.destiny.module.userhome.activity.ShareUserInfoActivity;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.nim.attachment.ChatGirlGroupShareAttachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.group.chat.GroupNavigator;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.GroupArea;
import testsupport.AppTestSupport;

/** Sharing a sister group to my chats, and picking its managers from its members. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * One shell helper per test instance; tearDown() releases what it started, so every test
     * begins with no screens running.
     */
    private final ShellTestSupport app = new ShellTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        // Taken fresh in each setUp so accounts and groups seeded by one test are looked up on the
        // server the app talks to.
        server = AppTestSupport.server();
        // Resets the queued popups for this test so none left by another case covers the screens
        // these tests tap.
        ShellTestSupport.freshPopupQueue();
        // Clears the toasts Robolectric has recorded, so the toast assertions below see only
        // toasts shown during this test.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        app.tearDown();
    }

    /**
     * The IM account id is "destiny_" plus the server id, e.g. id 42 gives "destiny_42"; putUser
     * and the recent-contact lookup must use this same form.
     */
    private static String im(Account a) {
        return "destiny_" + a.id;
    }

    /** A user the server and the IM know. */
    private Account user(String phone, String nickname, int gender) {
        // Seeds the user on the server, then registers the same nickname, avatar and birthday with
        // the IM; gender 1 maps to MALE and any other value to FEMALE.
        Account a = server.seedUser("+1", phone, nickname, gender, "1996-02-03");
        NimStandIn.putUser(im(a), nickname, a.avatarUrl, gender == 1 ? GenderEnum.MALE : GenderEnum.FEMALE, "1996-02-03", "{}");
        return a;
    }

    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            // Each poll advances the main looper by 100 ms of app time, so posted work and server
            // answers run before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Taps in one window count once per 500 ms of wall-clock time (ClickUtils): a user's pause. */
    private static void pause() {
        // Idles the looper, then sleeps 600 ms of real time; that is more than the 500 ms window,
        // so the next tap counts as a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the app started last, started as Android would (waits for it to be asked for). */
    private <T extends Activity> T follow(Class<T> type) {
        // Only peeks, so the queue is left untouched while waiting; if a different intent sits at
        // the head, the condition stays false until waitUntil gives up.
        waitFor(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        // The intent that was peeked is consumed here and started as a real activity, so the next
        // follow() sees what comes after it.
        return app.startActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** I log in and open my group's settings as the app does: main screen, the group, its title's menu. */
    private GroupSettingActivity openSettings(Account me, GroupArea.Group group) {
        // Both are set before startMain so they are already in place when the main screen starts.
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        app.startMain();
        ShellTestSupport.waitForImLogin(me);
        // Drains every intent queued so far, so follow() below finds the group chat at the head of
        // the queue rather than an earlier screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen asked for before (none of this test's)
        }
        // Opens the group by server id and team id through the app's own navigator, which queues
        // the chat screen as an intent.
        GroupNavigator.INSTANCE.openGroup(String.valueOf(group.id), group.teamId, false, true, false, "");
        GroupChatActivity chat = follow(GroupChatActivity.class);
        // The title menu is tapped only once the chat holds its entered group.
        waitFor("the group entered", () -> chat.getEnterGroup() != null);
        chat.findViewById(R.id.group_chat_title).findViewById(R.id.iv_more).performClick();
        GroupSettingActivity settings = follow(GroupSettingActivity.class);
        // The settings count as loaded once the group-name view shows any text.
        waitFor("the settings loaded", () -> ((TextView) settings.findViewById(R.id.tv_group_name)).length() > 0);
        return settings;
    }

    /** The row of the share list that shows this name. */
    private static View row(CommonShareActivity share, String nickname) {
        // Only rows attached to the list are scanned, so a row that is not laid out yet gives
        // null; callers retry through waitFor.
        RecyclerView list = share.findViewById(R.id.rv_share_person);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_nickname);
            if (name != null && nickname.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static IMMessage lastMessageWith(Account peer) {
        // Gets the P2P recent contact for the peer's IM id, then loads the message with that
        // contact's recent message id; it returns null when there is no contact or no such
        // message.
        RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact(im(peer), SessionTypeEnum.P2P);
        if (contact == null) {
            return null;
        }
        List<IMMessage> found = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(contact.getRecentMessageId()));
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void iShareMyGroupToAChat() {
        Account me = AppTestSupport.logIn("15551140001", "Amy", 2);
        // Registers me in the IM as well, with my own nickname and avatar, since the seeded login
        // alone does not add me there.
        NimStandIn.putUser(im(me), "Amy", me.avatarUrl, GenderEnum.FEMALE, "1998-05-20", "{}");
        Account cat = user("15551140101", "Cat", 1);
        GroupArea.Group group = GroupArea.createGroup(server, me, "Amy's sisters");
        GroupSettingActivity settings = openSettings(me, group);
        // Cat wrote to me: his chat is one of mine.
        NimStandIn.receiveText(im(cat), "hi Amy");
        // Waits until the local message-channel table holds at least one row, so Cat's chat exists
        // before the share screen lists chats.
        waitFor("Cat's chat kept", () -> !DestinyDataBase.getInstance().msgChannelDao().getAllMsgChannel().isEmpty());

        settings.findViewById(R.id.iv_invite).performClick();
        CommonShareActivity share = follow(CommonShareActivity.class);
        waitFor("Cat listed", () -> row(share, "Cat") != null);
        row(share, "Cat").performClick();
        // Pauses between picking a row and tapping Send so the throttle does not drop the second
        // tap.
        pause();
        assertTrue(share.findViewById(R.id.tv_send).isEnabled());
        share.findViewById(R.id.tv_send).performClick();

        waitFor("the share screen closed", share::isFinishing);
        // The latest message with Cat still being his "hi Amy" means the share has not arrived
        // yet, so the wait holds until a different message is last.
        waitFor("the share sent", () -> lastMessageWith(cat) != null && !"hi Amy".equals(lastMessageWith(cat).getContent()));
        IMMessage sent = lastMessageWith(cat);
        assertTrue(String.valueOf(sent.getAttachment()), sent.getAttachment() instanceof ChatGirlGroupShareAttachment);
        // The attachment carries the shared group's server id, not its team id.
        assertEquals(group.id, ((ChatGirlGroupShareAttachment) sent.getAttachment()).getGroupID());
        assertEquals("Amy invites you to the sister group Amy's sisters", sent.getContent());
        assertEquals(share.getString(R.string.str_share_success), AppTestSupport.latestToastText());
        assertTrue(share.isFinishing());
    }

    /** My group with two members, its manager page open, and the member picker opened from it. */
    private CommonShareActivity openManagerPicker(Account me, GroupArea.Group group) {
        GroupSettingActivity settings = openSettings(me, group);
        settings.findViewById(R.id.tv_group_manager).performClick();
        GroupManageActivity manage = follow(GroupManageActivity.class);
        RecyclerView rows = manage.findViewById(R.id.recycler_view);
        // Waits until the adapter holds a row of type 3, the row this wait calls the invite row.
        waitFor("the invite row", () -> rows.getAdapter() != null && ((GroupManageListAdapter) rows.getAdapter())
                .getData().stream().anyMatch(b -> b.getType() == 3));
        GroupManageListAdapter adapter = (GroupManageListAdapter) rows.getAdapter();
        // Adapter positions count header views first: with 1 header and the type-3 row at data
        // index 2, the search starts at 1 and stops at 3.
        int position = adapter.getHeaderLayoutCount();
        while (adapter.getData().get(position - adapter.getHeaderLayoutCount()).getType() != 3) {
            position++;
        }
        // The row is scrolled into view and the looper idled so its view holder is bound;
        // otherwise findViewHolderForAdapterPosition can return null.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return follow(CommonShareActivity.class);
    }

    @Test
    public void iPickMembersAsManagersOfMyGroup() {
        Account me = AppTestSupport.logIn("15551140002", "Amy", 2);
        Account cat = user("15551140102", "Cat", 2);
        Account dee = user("15551140103", "Dee", 2);
        GroupArea.Group group = GroupArea.createGroup(server, me, "Amy's sisters");
        GroupArea.join(server, group.id, cat);
        GroupArea.join(server, group.id, dee);
        CommonShareActivity picker = openManagerPicker(me, group);

        // With two members joined, the picker must list both before one is chosen.
        waitFor("the members listed", () -> row(picker, "Cat") != null && row(picker, "Dee") != null);
        // The picker reuses the share screen, so its title is checked to be the member-list title.
        assertEquals(picker.getString(R.string.str_group_member_list),
                ((TextView) picker.findViewById(R.id.tv_share_person_title)).getText().toString());
        row(picker, "Cat").performClick();
        pause();
        picker.findViewById(R.id.tv_send).performClick();

        waitFor("the picker closed", picker::isFinishing);
        // Only the picked member becomes a manager; Dee stays a plain member.
        assertEquals(GroupArea.MANAGER, GroupArea.group(server, group.id).role(cat.id));
        assertEquals(GroupArea.MEMBER, GroupArea.group(server, group.id).role(dee.id));
    }

    @Test
    public void untickingTheOnlyPickLeavesNothingToSend() {
        Account me = AppTestSupport.logIn("15551140003", "Amy", 2);
        Account cat = user("15551140104", "Cat", 2);
        GroupArea.Group group = GroupArea.createGroup(server, me, "Amy's sisters");
        GroupArea.join(server, group.id, cat);
        CommonShareActivity picker = openManagerPicker(me, group);
        waitFor("Cat listed", () -> row(picker, "Cat") != null);
        // With nothing picked, Send starts out disabled.
        assertFalse(picker.findViewById(R.id.tv_send).isEnabled());

        row(picker, "Cat").performClick();
        pause();
        assertTrue(picker.findViewById(R.id.tv_send).isEnabled());
        // The second tap on the same row unticks it; pause() keeps the throttle from dropping it.
        row(picker, "Cat").performClick();
        pause();

        assertFalse(picker.findViewById(R.id.tv_send).isEnabled());
        // Unticking empties the selected list too, not just the Send button.
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rv_selected_list)).getAdapter().getItemCount());
        // Nothing was sent: the picker stays open and Cat's role is unchanged on the server.
        assertFalse(picker.isFinishing());
        assertEquals(GroupArea.MEMBER, GroupArea.group(server, group.id).role(cat.id));
    }

    /** The app opened from a shared link (a query parameter carries the share, as OpenInstall passes it). */
    private MainActivity openFromLink(Account me, String parameter, String json) {
        ShellTestSupport.skipIpLocationGuide();
        ShellTestSupport.partnerSwitchOff(me);
        // A VIEW intent with an https link whose single query parameter holds the share as JSON;
        // the parameter name differs per case ("jumpType" or "newJumpType").
        Intent link = new Intent(Intent.ACTION_VIEW);
        link.setData(new Uri.Builder().scheme("https").authority("destiny.test").path("/open")
                .appendQueryParameter(parameter, json).build());
        // The launcher hands the link on, and the next intent it yields must be the main screen,
        // which is then started with that intent.
        Intent next = app.launchFromLauncher(link);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return app.startActivity(MainActivity.class, next);
    }

    @Test
    public void aSharedCardShowsWhoInvitedMeAndOpensHerChat() {
        Account bea = user("15551140105", "Bea", 2);
        Account me = AppTestSupport.logIn("15551140004", "Leo", 1);
        // Bea is both the sharing user and the shared user, so the card shows her.
        openFromLink(me, "jumpType", "{\"type\":\"personalCard\",\"jsonData\":{\"channel\":\"link\",\"shareUserID\":"
                + bea.id + ",\"sharedUserID\":" + bea.id + "}}");

        ShareInviteActivity invite = follow(ShareInviteActivity.class);
        assertEquals("Bea invited you", ((TextView) invite.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Say hello to Bea", ((TextView) invite.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Bea", ((TextView) invite.findViewById(R.id.tv_nick_name)).getText().toString());

        invite.findViewById(R.id.button).performClick();
        // The button tap queues the chat directly; the intent is only inspected, not started.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by Bea's server id as a string, not her IM id.
        assertEquals(String.valueOf(bea.id), chat.getStringExtra("KEY_USER_ID"));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void iJoinAGroupSharedWithMe() {
        Account bea = user("15551140106", "Bea", 2);
        GroupArea.Group group = GroupArea.createGroup(server, bea, "Bea's sisters");
        Account me = AppTestSupport.logIn("15551140005", "Amy", 2);
        NimStandIn.putUser(im(me), "Amy", me.avatarUrl, GenderEnum.FEMALE, "1998-05-20", "{}");
        openFromLink(me, "newJumpType", "{\"type\":\"shareEnterGroup\",\"jsonData\":{\"shareType\":4,\"groupID\":"
                + group.id + ",\"teamID\":\"" + group.teamId + "\",\"userName\":\"Bea\",\"avatar\":\"\",\"shareUserID\":" + bea.id + "}}");

        ShareEnterGroupActivity invite = follow(ShareEnterGroupActivity.class);
        assertEquals(invite.getString(R.string.str_invite_to_sister_group, "Bea"),
                ((TextView) invite.findViewById(R.id.tv_name)).getText().toString());
        invite.findViewById(R.id.tv_enter).performClick();

        GroupChatActivity chat = follow(GroupChatActivity.class);
        // Checked right after the chat screen is queued, so joining on the server happens before
        // the group chat opens.
        assertEquals(GroupArea.MEMBER, GroupArea.group(server, group.id).role(me.id));
        waitFor("the group entered", () -> chat.getEnterGroup() != null);
        assertEquals("Bea's sisters", chat.getEnterGroup().getGroupInfo().getName());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void aUserCardGoesToWeChatAndAMissingQqIsTold() {
        Account lily = user("15551140107", "Lily", 2);
        // Sets her avatar list on the server through her own session, so her profile has a photo.
        server.request("user-info/modify-user-info", server.sessionFor(lily.id),
                "{\"key\":\"avatarIDList\",\"value\":\"" + lily.avatarId + "\"}"); // her photo
        AppTestSupport.logIn("15551140006", "Leo", 1);
        // Only WeChat's package is installed, so the QQ tap below finds no QQ and the app shows a
        // toast instead.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ShellTestSupport.sameStorageAsTheApp();
        // Opens Lily's home page through its launcher, then follows the queued intent.
        UserHomePageActivity.launcher.start(RuntimeEnvironment.getApplication(), lily.id, false);
        UserHomePageActivity home = follow(UserHomePageActivity.class);
        // The profile counts as loaded once the user info is set and the skeleton placeholder is
        // gone.
        waitFor("her profile loaded", () -> UserHomePageActivity.getUserInfo(home) != null
                && home.findViewById(R.id.layout_skeleton).getVisibility() == View.GONE);
        home.findViewById(R.id.iv_share_user_home).performClick();
        ShareUserInfoActivity card = follow(ShareUserInfoActivity.class);

        card.findViewById(R.id.tv_share_qq_friend).performClick();
        assertEquals(card.getString(R.string.str_share_user_info_not_install_QQ), AppTestSupport.latestToastText());
        // A missing QQ starts no screen at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Keeps the WeChat tap from falling inside the throttle window of the QQ tap.
        pause();
        card.findViewById(R.id.tv_share_weixin_friend).performClick();

        // WeChat gets the card as a picture.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The card reaches WeChat as a SEND intent aimed at its package, with an image type and a
        // Uri in EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertTrue(String.valueOf(sent.getExtras()), sent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }
}
