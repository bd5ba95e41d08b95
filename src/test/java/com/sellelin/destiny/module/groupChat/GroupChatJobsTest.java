/*
 * Drives the sister group chat screens under Robolectric as a user would, then checks the outcome
 * on screen, in the test server's records and in the IM layer's team data. Each test logs in an
 * account, seeds other accounts, groups, coins or draws through DestinyServer and GroupArea, and
 * opens the group through GroupTestSupport. It then taps views or feeds in popups, started
 * intents, picked media or web-bridge calls. The helpers openAsMember and openAsCreator fill the
 * group, creator and member fields that later asserts and server requests read, so a test calls
 * one of them, or sets group itself, before using those fields. setUp gives each test the server
 * handle and cleared popup and toast records, and tearDown closes the app that support started.
 */
package com.sellelin.destiny.module.groupChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.authentication.activity.ApplyPartnerActivity;
import com.sellelin.destiny.module.authentication.activity.AuthRealActivity;
import com.sellelin.destiny.module.dance.BookFriendActivity;
import com.sellelin.destiny.module.dance.view.BookTableDialog;
import com.sellelin.destiny.module.lottery.activity.LotteryRecordActivity;
import com.sellelin.destiny.module.lottery.view.LotteryResultPop;
import com.sellelin.destiny.module.groupChat.view.RedBagEditPop;
import com.sellelin.destiny.nim.attachment.RedBagMessageAttachment;
import com.sellelin.destiny.module.groupChat.activity.GroupEditActivity;
import com.sellelin.destiny.module.groupChat.activity.ApplyGroupManagerActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupInteriorChatActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupManageActivity;
import com.sellelin.destiny.module.groupChat.adapter.GroupManageListAdapter;
import com.sellelin.destiny.module.groupChat.adapter.GroupSelectMemberAdapter;
import com.sellelin.destiny.module.groupChat.activity.GroupSelectMemberActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupRankListActivity;
import com.sellelin.destiny.module.groupChat.activity.RecruitSisterActivity;
import com.sellelin.destiny.module.groupChat.bean.SisterGroupInfo;
import com.sellelin.destiny.module.groupChat.view.CreateSisterPop;
import com.sellelin.destiny.module.groupChat.view.QuickCreatePop;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.module.share.activity.CommonShareActivity;
import com.sellelin.destiny.module.share.bean.CommonShareBean;
import com.sellelin.destiny.module.groupChat.activity.GroupEditDetailActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupMemberListActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupRedBagDetailActivity;
import com.sellelin.destiny.module.groupChat.activity.GroupSettingActivity;
import com.sellelin.destiny.module.groupChat.adapter.GroupMemberAdapter;
import com.sellelin.destiny.module.groupChat.adapter.RedBagMemberAdapter;
import com.sellelin.destiny.module.groupChat.bean.MemberInfo;
import com.sellelin.destiny.module.groupChat.view.GroupChatRedBagPopWindow;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.module.groupChat.activity.GroupChatActivity;
import com.sellelin.destiny.module.groupChat.view.GroupChatMessageView;
import com.sellelin.destiny.module.main.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import app.config.WebUrls;
import app.resources.ViewIds;
import destinyserver.Account;
import destinyserver.DestinyServer;
import destinyserver.GroupArea;
import destinyserver.LotteryArea;
import app.web.bridge.WebJsBridge;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppTestSupport;

/** The sister groups (group chat): the jobs a member or creator does in a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobsTest {
    /**
     * One helper per test instance. Its app field is the running app that openGroup, startMain and
     * startNext launch screens in, and that tearDown shuts down after every test.
     */
    private final GroupTestSupport support = new GroupTestSupport();
    private DestinyServer server;

    @Before
    public void setUp() {
        // Taken before every test. Every seed, server request, coin balance and group lookup below
        // goes through this handle, so each test reads the state its own requests produced.
        server = AppTestSupport.server();
        // Popups and toasts are cleared first, so latestPopup, waitForPopup and latestToastText
        // only see what the current test raised.
        ShellTestSupport.freshPopupQueue();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Closes the app that support started, so no activity or popup from one test is still on
        // screen when the next one begins.
        support.app.tearDown();
    }

    @Test
    public void aMemberOpensHerGroup() {
        // Bea creates the group and Amy joins it on the server before any screen opens, so the
        // chat must load both the name and Amy's role from the server.
        Account me = AppTestSupport.logIn("15551060001", "Amy", 2);
        Account creator = server.seedUser("+1", "15551060101", "Bea", 2, "1996-02-03");
        GroupArea.Group group = GroupArea.createGroup(server, creator, "Bea's sisters");
        GroupArea.join(server, group.id, me);

        // openGroup returns whatever activity the app starts for this group id and IM team id. The
        // instanceof check proves the route ends at the chat and not at another screen.
        Activity screen = support.openGroup(me, String.valueOf(group.id), group.teamId);

        assertTrue(screen instanceof GroupChatActivity);
        GroupChatActivity chat = (GroupChatActivity) screen;
        // getEnterGroup stays null until the group's data has loaded, so the name and role are
        // read only after this wait.
        GroupTestSupport.waitUntil("the group entered", () -> chat.getEnterGroup() != null);
        assertEquals("Bea's sisters", chat.getEnterGroup().getGroupInfo().getName());
        // A member who joined through GroupArea.join is reported by the loaded group data with
        // role 1.
        assertEquals(1, chat.getEnterGroup().getRole());
    }

    /** A group of Bea's with me in it, opened as the app opens it; I am logged in as Amy. */
    private GroupChatActivity openAsMember(Account me, String creatorPhone) {
        // Seeds Bea, creates her group and adds me before the chat opens. The group and creator
        // fields are set here, so tests can later send server requests with the creator's session
        // or build her IM account id.
        Account creator = server.seedUser("+1", creatorPhone, "Bea", 2, "1996-02-03");
        group = GroupArea.createGroup(server, creator, "Bea's sisters");
        GroupArea.join(server, group.id, me);
        this.creator = creator;
        // Both accounts are registered with the IM side before the chat opens, as every
        // chat-opening helper in this class does.
        GroupTestSupport.knownToTheIm(me, creator);
        // The group id goes in as a string while the IM team id comes from the seeded group, the
        // same pair the app uses to open a group.
        GroupChatActivity chat = (GroupChatActivity) support.openGroup(me, String.valueOf(group.id), group.teamId);
        // Callers get the chat only after the group data has loaded, so the role-dependent views,
        // such as the managers' entrance, are already set.
        GroupTestSupport.waitUntil("the group entered", () -> chat.getEnterGroup() != null);
        return chat;
    }

    private GroupArea.Group group;
    private Account creator;

    /**
     * Fetches the message panel's adapter data on each call. Tests therefore call it again inside
     * waitUntil, so messages added after the chat opened are seen.
     */
    private static List<IMMessage> shown(GroupChatActivity chat) {
        GroupChatMessageView view = chat.findViewById(R.id.group_message_view);
        return view.getMMessagePanel().getMessageAdapter().getData();
    }

    @Test
    public void aTextGoesToTheGroup() {
        Account me = AppTestSupport.logIn("15551060002", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060102");

        EditText input = chat.findViewById(R.id.editTextMessage);
        // The text is typed straight into the input box. Tapping send then reads it from there.
        input.setText("hello sisters");
        GroupTestSupport.tap(chat.findViewById(R.id.buttonSendMessage));

        // A message is matched by its content and must reach success status, which comes only once
        // the send has finished, not when the message is first listed.
        GroupTestSupport.waitUntil("the text listed as sent", () -> shown(chat).stream().anyMatch(m ->
                "hello sisters".equals(m.getContent()) && m.getStatus() == MsgStatusEnum.success));
        IMMessage sent = shown(chat).stream().filter(m -> "hello sisters".equals(m.getContent())).findFirst().get();
        assertEquals(SessionTypeEnum.Team, sent.getSessionType());
        assertEquals(group.teamId, sent.getSessionId());
        // queryMessageListByUuidBlock looks the message up in the IM's local store by uuid. A
        // non-empty result means the message was saved there, not only shown in the list.
        assertFalse("the IM keeps the message", NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(sent.getUuid())).isEmpty());
        // A successful send leaves the input box empty for the next message.
        assertEquals("", input.getText().toString());
    }

    /** Opens the red-packet form from the chat's bottom bar and fills it in. */
    private static RedBagEditPop fillRedPacket(GroupChatActivity chat, String roses, String count, String greeting) {
        // The red-bag icon in the bottom bar raises the form. latestPopup then returns that form,
        // which must be a showing RedBagEditPop before any field is filled.
        GroupTestSupport.tap(chat.findViewById(R.id.iv_red_bag));
        PopupWindow popup = ShellTestSupport.latestPopup();
        assertTrue(popup instanceof RedBagEditPop && popup.isShowing());
        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.edit_rose_counts)).setText(roses);
        ((EditText) form.findViewById(R.id.edit_red_bag_counts)).setText(count);
        ((EditText) form.findViewById(R.id.edit_red_bag_content)).setText(greeting);
        // Tapping send submits all three fields at once. The form is returned so callers can check
        // whether it closed or stayed open.
        GroupTestSupport.tap(form.findViewById(R.id.tv_send_red_bag));
        return (RedBagEditPop) popup;
    }

    @Test
    public void aRedPacketGoesToTheGroup() {
        Account me = AppTestSupport.logIn("15551060003", "Amy", 2);
        // With 100 coins and a 60-rose packet split three ways, the balance should drop to 100 −
        // 60 = 40, which is checked below.
        server.setCoins(me.id, 100);
        GroupChatActivity chat = openAsMember(me, "15551060103");

        RedBagEditPop form = fillRedPacket(chat, "60", "3", "Lucky");

        // The packet shows in the chat as a message whose attachment is a RedBagMessageAttachment.
        // Its title is the greeting typed into the form.
        GroupTestSupport.waitUntil("the red packet in the chat", () -> shown(chat).stream()
                .anyMatch(m -> m.getAttachment() instanceof RedBagMessageAttachment));
        RedBagMessageAttachment packet = (RedBagMessageAttachment) shown(chat).stream()
                .filter(m -> m.getAttachment() instanceof RedBagMessageAttachment).findFirst().get().getAttachment();
        assertEquals("Lucky", packet.getRedBagTitle());
        // The packet id carried in the attachment is used to look up the server's record. So
        // roses, share count and sender are compared with what was stored, not with what the chat
        // shows.
        GroupArea.RedPacket stored = GroupArea.redPacket(server, packet.getRedBagID());
        assertEquals(60, stored.roses);
        assertEquals(3, stored.num);
        assertEquals(me.id, stored.senderId);
        assertEquals(40, server.coins(me.id));
        // The form closes only after a successful send, so the test waits for that rather than
        // asserting it at once.
        GroupTestSupport.waitUntil("the form closed", () -> !form.isShowing());
    }

    @Test
    public void aRedPacketUnderFiftyRosesIsNotSent() {
        Account me = AppTestSupport.logIn("15551060004", "Amy", 2);
        server.setCoins(me.id, 100);
        GroupChatActivity chat = openAsMember(me, "15551060104");

        // 49 roses is one below the 50 named in the error toast. The greeting is left empty.
        RedBagEditPop form = fillRedPacket(chat, "49", "3", "");

        // The toast is checked right after the tap, and the form is still showing, so the user can
        // correct the amount.
        assertEquals(chat.getString(R.string.str_gold_coin_value_must_be_above_50), AppTestSupport.latestToastText());
        assertTrue(form.isShowing());
        // Half a second of app time gives any request the chance to run. An unchanged 100-coin
        // balance and no packet in the list then show that nothing was sent.
        GroupTestSupport.idle(500);
        assertEquals(100, server.coins(me.id));
        assertTrue(shown(chat).stream().noneMatch(m -> m.getAttachment() instanceof RedBagMessageAttachment));
    }

    /** The row of the list that shows this message (the list lays out what is on screen). */
    private static View rowOf(GroupChatActivity chat, IMMessage message) {
        // The app idles for 200 ms first so the list has laid out the row. messageRow then finds
        // the view that the message adapter bound to this message.
        GroupTestSupport.idle(200);
        return ShellTestSupport.messageRow(chat.findViewById(R.id.messageListView),
                ((GroupChatMessageView) chat.findViewById(R.id.group_message_view)).getMMessagePanel().getMessageAdapter(), message);
    }

    @Test
    public void aMemberOpensARedPacketAndSeesWhoGotWhat() {
        Account me = AppTestSupport.logIn("15551060005", "Amy", 2);
        // Amy starts at zero coins, so any balance she has later can only come from the packet she
        // opens.
        server.setCoins(me.id, 0);
        GroupChatActivity chat = openAsMember(me, "15551060105");
        // Bea gets 80 coins and sends 60 roses in a single share through the server, with her own
        // session. The whole 60 should therefore go to whoever opens it first.
        server.setCoins(creator.id, 80);
        server.request("red-packet/send", server.sessionFor(creator.id),
                "{\"roseCount\":\"60\",\"num\":\"1\",\"content\":\"For you\",\"sistersGroupID\":" + group.id + "}");
        GroupTestSupport.waitUntil("the red packet in the chat", () -> shown(chat).stream()
                .anyMatch(m -> m.getAttachment() instanceof RedBagMessageAttachment));
        IMMessage packet = shown(chat).stream().filter(m -> m.getAttachment() instanceof RedBagMessageAttachment).findFirst().get();

        // Tapping the packet bubble's container raises the opening popup. Its description shows
        // the packet's greeting.
        GroupTestSupport.tap(rowOf(chat, packet).findViewById(R.id.layout_container));
        GroupChatRedBagPopWindow popup = (GroupChatRedBagPopWindow) ShellTestSupport.waitForPopup(GroupChatRedBagPopWindow.class);
        assertEquals("For you", ((TextView) popup.getContentView().findViewById(R.id.tv_red_bag_desc)).getText().toString());
        View open = popup.getContentView().findViewById(R.id.iv_open);
        GroupTestSupport.tap(open);
        // Tapping the open button starts an animation on it. That animation is handed to
        // drawnOnScreen before the test waits for the coins.
        GroupTestSupport.drawnOnScreen(open.getAnimation());
        // One share of 60 roses takes Amy from 0 to exactly 60.
        GroupTestSupport.waitUntil("the share taken", () -> server.coins(me.id) == 60);

        // The detail page is started after the grab. peekNext is polled, with idle between tries,
        // until a start is queued, and only then does startNext launch it.
        GroupTestSupport.waitUntil("the detail page asked for", () -> {
            GroupTestSupport.idle(200);
            return GroupTestSupport.peekNext() != null;
        });
        GroupRedBagDetailActivity detail = (GroupRedBagDetailActivity) support.startNext();
        RecyclerView takers = detail.findViewById(R.id.recycle_red_bag_member);
        // The takers list is filled from the server, and with a one-share packet it holds exactly
        // one entry.
        GroupTestSupport.waitUntil("who got what", () -> takers.getAdapter() != null
                && ((RedBagMemberAdapter) takers.getAdapter()).getData().size() == 1);
        MemberInfo taker = ((RedBagMemberAdapter) takers.getAdapter()).getData().get(0);
        assertEquals("Amy", taker.getNickname());
        assertEquals(60, taker.getGetRoseNum());
        // The adapter's header shows the packet's total and greeting, so its texts must contain
        // both 60 and For you.
        List<String> texts = ShellTestSupport.findTexts(((RedBagMemberAdapter) takers.getAdapter()).getHeaderLayout());
        assertTrue(texts.toString(), texts.contains("60"));
        assertTrue(texts.toString(), texts.contains("For you"));
    }

    /** The group settings, opened from the chat's title as a user does. */
    private GroupSettingActivity openSettings(GroupChatActivity chat) {
        // The more button sits inside the chat's title view, so it is looked up there and not in
        // the whole activity.
        View title = chat.findViewById(R.id.group_chat_title);
        GroupTestSupport.tap(title.findViewById(R.id.iv_more));
        GroupSettingActivity settings = (GroupSettingActivity) support.startNext();
        // The settings screen fills the group name once its data loads. An empty name means it is
        // not ready to tap yet.
        GroupTestSupport.waitUntil("the settings loaded", () -> ((TextView) settings.findViewById(R.id.tv_group_name)).length() > 0);
        return settings;
    }

    /** A group of mine (I am its creator), with Cat in it, opened from the main screen. */
    private GroupChatActivity openAsCreator(Account me, String memberPhone) {
        member = server.seedUser("+1", memberPhone, "Cat", 2, "1997-04-05");
        group = GroupArea.createGroup(server, me, "Amy's sisters");
        GroupArea.join(server, group.id, member);
        GroupTestSupport.knownToTheIm(me, member);
        GroupChatActivity chat = (GroupChatActivity) support.openGroup(me, String.valueOf(group.id), group.teamId);
        GroupTestSupport.waitUntil("the group entered", () -> chat.getEnterGroup() != null);
        return chat;
    }

    private Account member;

    @Test
    public void theCreatorRenamesHerGroup() {
        Account me = AppTestSupport.logIn("15551060006", "Amy", 2);
        GroupChatActivity chat = openAsCreator(me, "15551060106");
        GroupSettingActivity settings = openSettings(chat);

        // The group info block opens the edit screen. That screen shows the current name before
        // anything is changed.
        GroupTestSupport.tap(settings.findViewById(R.id.cl_group_info));
        GroupEditActivity edit = (GroupEditActivity) support.startNext();
        assertEquals("Amy's sisters", ((TextView) edit.findViewById(R.id.tv_group_name_value)).getText().toString());
        GroupTestSupport.tap(edit.findViewById(R.id.tv_group_name));
        // Tapping the name row opens a separate editor screen. Confirming there must update every
        // screen beneath it.
        GroupEditDetailActivity editor = (GroupEditDetailActivity) support.startNext();
        EditText input = editor.findViewById(R.id.et_input);
        input.setText("Moonlight");
        GroupTestSupport.tap(editor.findViewById(R.id.tv_confirm));

        // The editor finishes only after the rename request returns. So the server record and all
        // open screens are checked after this wait.
        GroupTestSupport.waitUntil("the editor closed", editor::isFinishing);
        assertEquals("Moonlight", GroupArea.group(server, group.id).name);
        assertEquals("Moonlight", ((TextView) edit.findViewById(R.id.tv_group_name_value)).getText().toString());
        assertEquals("Moonlight", ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("Moonlight", ((TextView) chat.findViewById(R.id.group_chat_title).findViewById(R.id.tv_group_name)).getText().toString());
        // The IM team provider must report the new name too, so the rename reaches the IM team as
        // well as the app's own screens.
        assertEquals("Moonlight", NimUIKit.getTeamProvider().getTeamById(group.teamId).getName());
    }

    @Test
    public void theCreatorRemovesAMember() {
        Account me = AppTestSupport.logIn("15551060007", "Amy", 2);
        GroupChatActivity chat = openAsCreator(me, "15551060107");
        GroupSettingActivity settings = openSettings(chat);
        // The count is 2: the creator and Cat.
        assertEquals("2", ((TextView) settings.findViewById(R.id.tv_member_num)).getText().toString());

        GroupTestSupport.tap(settings.findViewById(R.id.tv_member_num));
        GroupMemberListActivity members = (GroupMemberListActivity) support.startNext();
        RecyclerView list = members.findViewById(R.id.rv_member);
        GroupTestSupport.waitUntil("the members listed", () -> list.getAdapter() != null
                && ((GroupMemberAdapter) list.getAdapter()).getData().size() == 2);
        GroupMemberAdapter adapter = (GroupMemberAdapter) list.getAdapter();
        // The list holds exactly two entries, me and Cat, in no fixed order. Cat's index is 0 if
        // the first entry is hers, else 1.
        int cat = adapter.getData().get(0).getUserID().equals(String.valueOf(member.id)) ? 0 : 1;
        // The header count is added to turn a data index into a list position. For example, with
        // one header and Cat second, the row is at position 2.
        View row = GroupTestSupport.rowAt(list, cat + adapter.getHeaderLayoutCount());
        // The tv_manager control in Cat's row starts the removal. It is applied only after the
        // right-hand action of the confirm popup is tapped.
        GroupTestSupport.tap(row.findViewById(R.id.tv_manager));
        ConfirmPopup confirm = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        GroupTestSupport.tap(confirm.getContentView().findViewById(R.id.tv_right_action));

        // The open list drops Cat on its own once the removal returns, so it goes from two entries
        // to one.
        GroupTestSupport.waitUntil("Cat gone from the list", () -> adapter.getData().size() == 1);
        // After removal Cat has no entry in the group's role map, and her role is reported as 0.
        assertEquals(0, GroupArea.group(server, group.id).role(member.id));
        assertFalse(GroupArea.group(server, group.id).roles.containsKey(member.id));
        // IM accounts are named destiny_ followed by the app user id. A null lookup shows Cat was
        // also taken out of the IM team.
        assertNull(NimUIKit.getTeamProvider().getTeamMember(group.teamId, "destiny_" + member.id));
        // The settings screen underneath refreshes its member count to 1 without being reopened.
        GroupTestSupport.waitUntil("the settings count again", () -> "1".contentEquals(((TextView) settings.findViewById(R.id.tv_member_num)).getText()));
    }

    @Test
    public void aMemberLeavesTheGroup() {
        Account me = AppTestSupport.logIn("15551060008", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060108");
        GroupSettingActivity settings = openSettings(chat);
        // For a plain member the exit row reads as leave.
        assertEquals(chat.getString(R.string.str_leave), ((TextView) settings.findViewById(R.id.tv_group_exit)).getText().toString());

        GroupTestSupport.tap(settings.findViewById(R.id.tv_group_exit));
        ConfirmPopup confirm = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        GroupTestSupport.tap(confirm.getContentView().findViewById(R.id.tv_right_action));

        // Leaving closes both the settings screen and the chat underneath it.
        GroupTestSupport.waitUntil("the settings and the chat closed", () -> settings.isFinishing() && chat.isFinishing());
        assertFalse(GroupArea.group(server, group.id).roles.containsKey(me.id));
        // isMyTeam turning false shows the IM layer also dropped me from the team.
        assertFalse(NimUIKit.getTeamProvider().getTeamById(group.teamId).isMyTeam());
    }

    @Test
    public void aMemberMutesTheGroup() {
        Account me = AppTestSupport.logIn("15551060009", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060109");
        GroupSettingActivity settings = openSettings(chat);
        View mute = settings.findViewById(R.id.iv_group_mute);
        // Muting starts off. The switch's state is its selected flag.
        assertFalse(mute.isSelected());

        GroupTestSupport.tap(mute);

        GroupTestSupport.waitUntil("the switch on", mute::isSelected);
        // The server records the mute per user, in the group's muted set.
        assertTrue(GroupArea.group(server, group.id).muted.contains(me.id));
    }

    @Test
    public void aRemovedMemberIsToldWhenSheOpensTheGroup() {
        Account me = AppTestSupport.logIn("15551060010", "Amy", 2);
        Account bea = server.seedUser("+1", "15551060110", "Bea", 2, "1996-02-03");
        group = GroupArea.createGroup(server, bea, "Bea's sisters");
        GroupArea.join(server, group.id, me);
        GroupTestSupport.knownToTheIm(me, bea);
        // The main screen is started and its first queued start is taken off, so later lookups
        // only see starts that follow.
        support.startMain(me);
        GroupTestSupport.nextStarted();
        // Bea removes me while my IM still lists the team.
        server.request("sisters-group/kick", server.sessionFor(bea.id),
                "{\"groupID\":\"" + group.id + "\",\"targetUserID\":\"" + me.id + "\"}");
        NimStandIn.addTeamMember(group.teamId, "destiny_" + me.id, TeamMemberType.Normal, false);

        // The group is opened from the main screen the app is already showing, not through the
        // openGroup helper.
        GroupChatActivity chat = (GroupChatActivity) support.openGroupFromMain(String.valueOf(group.id), group.teamId);

        // The chat asks the server on opening and tells me with a confirm popup. Its right-hand
        // action then closes the chat.
        ConfirmPopup told = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        assertTrue(ShellTestSupport.findTexts(told.getContentView()).contains("You are no longer in this sister group"));
        GroupTestSupport.tap(told.getContentView().findViewById(R.id.tv_right_action));
        GroupTestSupport.waitUntil("the chat closed", chat::isFinishing);
    }

    @Test
    public void theRankingShowsWhoGaveMost() {
        Account me = AppTestSupport.logIn("15551060011", "Amy", 2);
        Account bea = server.seedUser("+1", "15551060111", "Bea", 2, "1996-02-03");
        group = GroupArea.createGroup(server, bea, "Bea's sisters");
        GroupArea.join(server, group.id, me);
        GroupTestSupport.knownToTheIm(me, bea);
        // Bea gives me a Heart (10 roses) in the group.
        server.setCoins(bea.id, 30);
        // The gift is sent to me through the server with Bea's session, so Bea's contribution in
        // this group is 10, the figure checked on the ranking page.
        server.request("sisters-group/send-gift", server.sessionFor(bea.id), "{\"targetUserID\":\"" + me.id
                + "\",\"giftID\":2,\"giftNum\":1,\"groupID\":\"" + group.id + "\"}");
        GroupChatActivity chat = (GroupChatActivity) support.openGroup(me, String.valueOf(group.id), group.teamId);
        View title = chat.findViewById(R.id.group_chat_title);
        // The title's first-rank block is hidden until the ranking has loaded. It then shows the
        // top giver, Bea.
        GroupTestSupport.waitUntil("the best giver in the title", () -> title.findViewById(R.id.cl_first_rank).getVisibility() == View.VISIBLE);
        assertEquals("Bea", ((TextView) title.findViewById(R.id.tv_rank_name)).getText().toString());

        GroupTestSupport.tap(title.findViewById(R.id.cl_first_rank));
        GroupRankListActivity ranking = (GroupRankListActivity) support.startNext();

        GroupTestSupport.waitUntil("the ranking shown", () -> ((TextView) ranking.findViewById(R.id.tv_rank_1_value)).length() > 0);
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.rank_1_group).getVisibility());
        // The top entry's value is the contribution string formatted with 10.
        assertEquals(ranking.getString(R.string.str_contribution_format, "10"), ((TextView) ranking.findViewById(R.id.tv_rank_1_value)).getText().toString());
        assertTrue(ShellTestSupport.findTexts(ranking.findViewById(R.id.tv_rank_1_name)).toString(),
                ShellTestSupport.findTexts(ranking.findViewById(R.id.tv_rank_1_name)).contains("Bea"));
        assertEquals(ranking.getString(R.string.str_not_on_list), ((TextView) ranking.findViewById(R.id.tv_my_rank)).getText().toString());
    }

    /** The recruiting screen, started over the main screen (RecruitSisterActivity.Companion.start). */
    private RecruitSisterActivity openRecruiting(Account me) {
        MainActivity main = support.startMain(me);
        // The start queued by the main screen is taken off first, so startNext below returns the
        // recruiting screen.
        GroupTestSupport.nextStarted();
        RecruitSisterActivity.Companion.start(main);
        return (RecruitSisterActivity) support.startNext();
    }

    @Test
    public void aGirlJoinsARecruitingGroup() {
        Account me = AppTestSupport.logIn("15551060012", "Amy", 2);
        Account bea = server.seedUser("+1", "15551060112", "Bea", 2, "1996-02-03");
        // Bea's recruiting group is created through the server's quick-create request, with the
        // description that the list should show.
        server.request("sisters-group/quick-create", server.sessionFor(bea.id), "{\"desc\":\"Night owls welcome\",\"isInvite\":0}");
        GroupTestSupport.knownToTheIm(me, bea);

        RecruitSisterActivity recruit = openRecruiting(me);
        RecyclerView list = recruit.findViewById(R.id.rv_sister_list);
        // The wait proves Bea's group is in the adapter data. So the search loop below always
        // stops at a valid index.
        GroupTestSupport.waitUntil("Bea's group offered", () -> recruit.getAdapter() != null
                && recruit.getAdapter().getData().stream().anyMatch(g -> g.getCreatorInfo().getId() == bea.id));
        int position = 0;
        while (recruit.getAdapter().getData().get(position).getCreatorInfo().getId() != bea.id) {
            position++;
        }
        SisterGroupInfo offered = recruit.getAdapter().getData().get(position);
        assertEquals("Night owls welcome", offered.getContent());
        // Offers are counted before joining. A joined group leaves the list, so the count should
        // fall by exactly one.
        int offeredCount = recruit.getAdapter().getData().size();

        // The header count turns the data index into the list position of Bea's row.
        View row = GroupTestSupport.rowAt(list, position + recruit.getAdapter().getHeaderLayoutCount());
        GroupTestSupport.tap(row.findViewById(R.id.view_add_click));
        ConfirmPopup confirm = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        GroupTestSupport.tap(confirm.getContentView().findViewById(R.id.tv_right_action));

        GroupTestSupport.waitUntil("the group joined", () -> recruit.getAdapter().getData().size() == offeredCount - 1);
        // Joining makes me a MEMBER on the server, and the IM team provider then lists the team as
        // mine.
        assertEquals(GroupArea.MEMBER, GroupArea.group(server, offered.getGroupID()).role(me.id));
        assertTrue(NimUIKit.getTeamProvider().getTeamById(GroupArea.group(server, offered.getGroupID()).teamId).isMyTeam());
    }

    @Test
    public void aGirlCreatesAGroupQuickly() {
        Account me = AppTestSupport.logIn("15551060013", "Amy", 2);
        RecruitSisterActivity recruit = openRecruiting(me);
        // The create button is tapped only after the list has loaded.
        GroupTestSupport.waitUntil("the list loaded", () -> recruit.getAdapter() != null);

        GroupTestSupport.tap(recruit.findViewById(R.id.iv_create_sister));
        CreateSisterPop menu = ShellTestSupport.waitForPopup(CreateSisterPop.class);
        // The create menu offers a quick option. It leads to a second popup with a text field for
        // the recruiting text.
        GroupTestSupport.tap(menu.getContentView().findViewById(R.id.tv_create_quick));
        QuickCreatePop form = ShellTestSupport.waitForPopup(QuickCreatePop.class);
        ((EditText) form.getContentView().findViewById(R.id.edit_add_person)).setText("Sisters of the sea");
        GroupTestSupport.tap(form.getContentView().findViewById(R.id.iv_ok));

        // getMyGroup becomes non-null once the quick-create request returns. Its id is then used
        // to read the server's record.
        GroupTestSupport.waitUntil("the group created", () -> recruit.getMyGroup() != null);
        GroupArea.Group mine = GroupArea.group(server, recruit.getMyGroup().getGroupID());
        assertEquals(me.id, mine.creatorId);
        assertEquals("Sisters of the sea", mine.recruitText);
        // A quick-created group is recruiting and carries the typed text as its recruiting text.
        assertTrue(mine.recruiting);
        assertEquals(recruit.getString(R.string.str_recruitment_started), AppTestSupport.latestToastText());
        assertTrue(NimUIKit.getTeamProvider().getTeamById(mine.teamId).isMyTeam());
    }

    @Test
    public void theCreatorOpensTheInteriorChat() {
        Account me = AppTestSupport.logIn("15551060014", "Amy", 2);
        GroupChatActivity chat = openAsCreator(me, "15551060114");
        // fl_message_list is the entrance to the interior chat. It is visible for the creator here
        // and gone for a plain member in the next test.
        View interior = chat.findViewById(R.id.fl_message_list);
        assertEquals(View.VISIBLE, interior.getVisibility());

        GroupTestSupport.tap(interior);
        GroupInteriorChatActivity inner = (GroupInteriorChatActivity) support.startNext();

        GroupChatMessageView view = inner.findViewById(R.id.interior_group_message_view);
        // The interior chat view is flagged as internal and uses the group's inner team id rather
        // than its main team id.
        assertTrue(view.getMIsInternalGroup());
        assertEquals(group.innerTeamId, view.getMTeamID());
        EditText input = inner.findViewById(R.id.editTextMessage);
        input.setText("managers only");
        GroupTestSupport.tap(inner.findViewById(R.id.buttonSendMessage));
        // The text counts only once it succeeded and its session is the inner team, so it cannot
        // pass by landing in the main group.
        GroupTestSupport.waitUntil("the text sent to the interior team", () -> view.getMMessagePanel().getMessageAdapter().getData().stream()
                .anyMatch(m -> "managers only".equals(m.getContent()) && m.getStatus() == MsgStatusEnum.success
                        && group.innerTeamId.equals(m.getSessionId())));
    }

    @Test
    public void aMemberSeesNoInteriorChat() {
        Account me = AppTestSupport.logIn("15551060015", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060115");

        assertEquals(View.GONE, chat.findViewById(R.id.fl_message_list).getVisibility());
    }

    @Test
    public void aManagerWhoseRightsAreTakenLosesTheManagersChat() {
        Account me = AppTestSupport.logIn("15551060024", "Amy", 2);
        Account bea = server.seedUser("+1", "15551060124", "Bea", 2, "1996-02-03");
        group = GroupArea.createGroup(server, bea, "Bea's sisters");
        GroupArea.join(server, group.id, me);
        GroupArea.makeManager(server, group.id, me);
        GroupTestSupport.knownToTheIm(me, bea);
        GroupChatActivity chat = (GroupChatActivity) support.openGroup(me, String.valueOf(group.id), group.teamId);
        View entrance = chat.findViewById(R.id.fl_message_list);
        // The entrance's visibility is set after the group data loads, so the test waits for it
        // rather than reading it at once.
        GroupTestSupport.waitUntil("the managers' entrance", () -> entrance.getVisibility() == View.VISIBLE);
        GroupTestSupport.tap(entrance);
        GroupInteriorChatActivity managers = (GroupInteriorChatActivity) support.startNext();

        // Bea revokes my rights through the server while the managers' chat is open. Nothing is
        // tapped on my side.
        server.request("sisters-group/delete-manager", server.sessionFor(bea.id),
                "{\"groupID\":\"" + group.id + "\",\"targetUserID\":\"" + me.id + "\"}");

        // The open managers' chat finishes by itself, and the entrance in the group chat
        // underneath is hidden.
        GroupTestSupport.waitUntil("the managers' chat closed", managers::isFinishing);
        assertEquals(View.GONE, entrance.getVisibility());
    }

    @Test
    public void aMemberMadeManagerSeesTheManagersEntrance() {
        Account me = AppTestSupport.logIn("15551060025", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060125");
        View entrance = chat.findViewById(R.id.fl_message_list);
        assertEquals(View.GONE, entrance.getVisibility());

        // The add-manager request takes a list field, filled here with my id alone and sent with
        // the creator's session.
        server.request("sisters-group/add-manager", server.sessionFor(creator.id),
                "{\"groupID\":\"" + group.id + "\",\"targetUserIDList\":\"" + me.id + "\"}");

        // The open chat shows the entrance without being reopened.
        GroupTestSupport.waitUntil("the managers' entrance", () -> entrance.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMemberAppliesToManage() {
        Account me = AppTestSupport.logIn("15551060016", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060116");
        GroupSettingActivity settings = openSettings(chat);
        TextView state = settings.findViewById(R.id.tv_group_manager_state);
        // Before any application, the state label reads apply admin.
        assertEquals(chat.getString(R.string.str_apply_admin), state.getText().toString());

        GroupTestSupport.tap(settings.findViewById(R.id.tv_group_manager));
        // The intent the settings screen sent is captured. It is used both to start the apply
        // screen and to deliver its result back.
        Intent asked = GroupTestSupport.nextStarted();
        ApplyGroupManagerActivity apply = support.app.startActivity(ApplyGroupManagerActivity.class, asked);
        GroupTestSupport.tap(apply.findViewById(R.id.tv_submit));
        // Submitting with no reason only raises the empty-reason toast, and the screen stays open.
        assertEquals(apply.getString(R.string.str_apply_manager_reason_empty), AppTestSupport.latestToastText());
        ((EditText) apply.findViewById(R.id.et_reason)).setText("I keep the chat friendly");
        // The second tap is spaced from the first one.
        GroupTestSupport.pauseBetweenTaps();
        GroupTestSupport.tap(apply.findViewById(R.id.tv_submit));

        GroupTestSupport.waitUntil("the application sent", apply::isFinishing);
        // The server keeps the reason under my id in the group's manager applications.
        assertEquals("I keep the chat friendly", GroupArea.group(server, group.id).managerApplies.get(me.id));
        // The settings screen is handed RESULT_OK for the intent it sent, which makes it change
        // the label to applying.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(chat.getString(R.string.str_applying), state.getText().toString());
    }

    @Test
    public void theCreatorRemovesAManager() {
        Account me = AppTestSupport.logIn("15551060017", "Amy", 2);
        GroupChatActivity chat = openAsCreator(me, "15551060117");
        // Cat is made a manager after the chat opens, and the server role is checked before
        // settings are opened.
        GroupArea.makeManager(server, group.id, member);
        assertEquals(GroupArea.MANAGER, GroupArea.group(server, group.id).role(member.id));
        GroupSettingActivity settings = openSettings(chat);

        GroupTestSupport.tap(settings.findViewById(R.id.tv_group_manager));
        GroupManageActivity manage = (GroupManageActivity) support.startNext();
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        // The manage list holds entries of several types. Cat's manager entry is the one of type 2
        // whose user id is hers, and the loop below finds its index.
        GroupTestSupport.waitUntil("Cat listed as manager", () -> list.getAdapter() != null && ((GroupManageListAdapter) list.getAdapter())
                .getData().stream().anyMatch(b -> b.getType() == 2 && String.valueOf(member.id).equals(b.getUserID())));
        GroupManageListAdapter adapter = (GroupManageListAdapter) list.getAdapter();
        int cat = 0;
        while (!(adapter.getData().get(cat).getType() == 2 && String.valueOf(member.id).equals(adapter.getData().get(cat).getUserID()))) {
            cat++;
        }
        // The header count is added again to turn that data index into a list position.
        View row = GroupTestSupport.rowAt(list, cat + adapter.getHeaderLayoutCount());
        GroupTestSupport.tap(row.findViewById(R.id.tv_remove_manager));
        ConfirmPopup confirm = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        GroupTestSupport.tap(confirm.getContentView().findViewById(R.id.tv_right_action));

        // After confirming, Cat's server role drops back to MEMBER. Her row then leaves the manage
        // list.
        GroupTestSupport.waitUntil("Cat no longer a manager", () -> GroupArea.group(server, group.id).role(member.id) == GroupArea.MEMBER);
        GroupTestSupport.waitUntil("her row gone", () -> adapter.getData().stream().noneMatch(b -> String.valueOf(member.id).equals(b.getUserID())));
        // Cat is also gone from the inner IM team, which is the team that backs the managers'
        // chat.
        assertNull(NimUIKit.getTeamProvider().getTeamMember(group.innerTeamId, "destiny_" + member.id));
    }

    @Test
    public void aLongPressOnAnAvatarMentionsItsOwner() {
        Account me = AppTestSupport.logIn("15551060018", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060118");
        // Bea's IM account id is destiny_ followed by her user id, the form that messages carry as
        // their sender.
        String bea = "destiny_" + creator.id;
        // Delivers a team text from Bea into the group, as if it had arrived over the IM.
        NimStandIn.receiveTeamText(group.teamId, bea, "who is up for karaoke?");
        GroupTestSupport.waitUntil("Bea's text shown", () -> shown(chat).stream().anyMatch(m -> bea.equals(m.getFromAccount())));
        IMMessage hers = shown(chat).stream().filter(m -> bea.equals(m.getFromAccount())).findFirst().get();

        // A long press on the left avatar, which belongs to others' messages, puts a mention of
        // its owner at the start of the input box.
        rowOf(chat, hers).findViewById(R.id.iv_left_avatar).performLongClick();
        GroupTestSupport.idle(300);
        EditText input = chat.findViewById(R.id.editTextMessage);
        // The idle above lets the mention reach the input box. The text must start with @Bea, and
        // it is printed if the check fails.
        assertTrue(input.getText().toString(), input.getText().toString().startsWith("@Bea"));
        input.append("me!");
        GroupTestSupport.tap(chat.findViewById(R.id.buttonSendMessage));

        GroupTestSupport.waitUntil("the mention sent", () -> shown(chat).stream().anyMatch(m ->
                m.getContent() != null && m.getContent().endsWith("me!") && m.getStatus() == MsgStatusEnum.success));
        IMMessage mine = shown(chat).stream().filter(m -> m.getContent() != null && m.getContent().endsWith("me!")).findFirst().get();
        // The sent mention forces a push to Bea's account alone.
        assertEquals(Collections.singletonList(bea), mine.getMemberPushOption().getForcePushList());
    }

    @Test
    public void herVoiceClipPlaysWhenTapped() {
        Account me = AppTestSupport.logIn("15551060030", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060130");
        // receiveVoice adds an incoming audio message from Bea to the team. isTheSame then finds
        // that message in the list.
        IMMessage clip = AppTestSupport.receiveVoice("destiny_" + creator.id, SessionTypeEnum.Team, group.teamId);
        GroupTestSupport.waitUntil("Bea's clip shown", () -> shown(chat).stream().anyMatch(clip::isTheSame));
        View row = rowOf(chat, clip);

        GroupTestSupport.tap(row.findViewById(R.id.layout_container));

        // Tapping the clip's container starts playback at once, so the audio control reports this
        // clip as the one playing.
        IMMessage playing = MessageAudioControl.getInstance(chat).getPlayingAudio();
        assertTrue(playing != null && playing.isTheSame(clip));
        ImageView icon = row.findViewById(R.id.iv_audio);
        // While the clip plays, its icon is swapped for a GIF drawable.
        GroupTestSupport.waitUntil("the icon moving", () -> icon.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void aPhotoGoesToTheGroup() throws Exception {
        Account me = AppTestSupport.logIn("15551060019", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060119");

        // The gallery opens; its own screen hands the photo picked there to the app's callback.
        GroupTestSupport.tap(chat.findViewById(R.id.button_select_image));
        // A started activity is only checked to exist; the gallery's own screen is not run.
        assertNotNull("the gallery did not open", GroupTestSupport.nextStarted());
        // A real 4×4 PNG is written to the cache directory, so the app has actual bytes to send.
        File photo = new File(chat.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked item is marked as compressed, with its compressed path set to the PNG.
        LocalMedia picked = new LocalMedia();
        picked.setCompressed(true);
        picked.setCompressPath(photo.getPath());
        // PictureSelectionConfig.listener is the callback the app set when it opened the gallery.
        // Calling onResult hands the photo over as the gallery's own screen would.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));

        GroupTestSupport.waitUntil("the photo listed as sent", () -> shown(chat).stream().anyMatch(m ->
                m.getMsgType() == MsgTypeEnum.image && m.getStatus() == MsgStatusEnum.success));
        IMMessage sent = shown(chat).stream().filter(m -> m.getMsgType() == MsgTypeEnum.image).findFirst().get();
        assertEquals(group.teamId, sent.getSessionId());
        // The image attachment's path is the picked file's path.
        assertEquals(photo.getPath(), ((ImageAttachment) sent.getAttachment()).getPath());
    }

    @Test
    public void aGiftGoesToAMember() {
        Account me = AppTestSupport.logIn("15551060020", "Amy", 2);
        // Amy starts with 50 coins. Whatever the gift costs is then 50 minus her balance
        // afterwards.
        server.setCoins(me.id, 50);
        GroupChatActivity chat = openAsMember(me, "15551060120");
        View panel = chat.findViewById(R.id.send_gift_view);

        // The gift icon sits inside the text message bar. The panel is shown once it becomes
        // visible, and the next tap is spaced from this one.
        GroupTestSupport.tap(chat.findViewById(R.id.textMessageLayout).findViewById(R.id.iv_gift));
        GroupTestSupport.waitUntil("the gift panel shown", () -> panel.getVisibility() == View.VISIBLE);
        GroupTestSupport.pauseBetweenTaps();
        GroupTestSupport.tap(panel.findViewById(R.id.ll_group_select_member));
        GroupSelectMemberActivity select = (GroupSelectMemberActivity) support.startNext();
        RecyclerView members = select.findViewById(R.id.rv_select_member_list);
        GroupTestSupport.waitUntil("the members to pick from", () -> members.getAdapter() != null
                && ((GroupSelectMemberAdapter) members.getAdapter()).getData().size() == 2);
        GroupSelectMemberAdapter adapter = (GroupSelectMemberAdapter) members.getAdapter();
        // The pick list holds exactly two members. Bea's index is 0 if the first entry is hers,
        // else 1.
        int bea = adapter.getData().get(0).getUserID().equals(String.valueOf(creator.id)) ? 0 : 1;
        GroupTestSupport.tap(GroupTestSupport.rowAt(members, bea + adapter.getHeaderLayoutCount()).findViewById(R.id.cl_root_view));
        // Picking a member closes the select screen at once. The gift panel then names Bea as the
        // receiver.
        assertTrue(select.isFinishing());
        assertEquals("Bea", ((TextView) panel.findViewById(R.id.tv_member_nickname)).getText().toString());

        // Sending waits until the panel shows my rose count.
        GroupTestSupport.waitUntil("my roses shown", () -> panel.findViewById(R.id.tv_rose_count).getVisibility() == View.VISIBLE);
        GroupTestSupport.pauseBetweenTaps();
        GroupTestSupport.tap(panel.findViewById(R.id.tv_send));

        // The spent amount is derived from the balance. For example, if 40 coins are left, both
        // Amy's contribution and Bea's earnings must be 10.
        GroupTestSupport.waitUntil("the gift paid", () -> server.coins(me.id) < 50);
        assertEquals(50 - server.coins(me.id), (long) GroupArea.group(server, group.id).contribution.get(me.id));
        assertEquals(50 - server.coins(me.id), server.account(creator.id).earnings);
    }

    @Test
    public void aGirlOpensTheSilkBagPage() {
        Account me = AppTestSupport.logIn("15551060021", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551060121");
        View silkBag = chat.findViewById(R.id.pag_h5);

        // The silk bag comes 2 s after the chat opens, for girls.
        assertEquals(View.GONE, silkBag.getVisibility());
        // 2100 ms is just past the 2-second delay, so the silk bag must now be visible.
        GroupTestSupport.idle(2100);
        assertEquals(View.VISIBLE, silkBag.getVisibility());
        GroupTestSupport.pauseBetweenTaps();
        GroupTestSupport.tap(silkBag);

        Intent page = GroupTestSupport.nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The tap opens the common web view with the group-member URL as its key_url extra.
        assertEquals(WebUrls.INSTANCE.getGroupMemberUrl(), page.getStringExtra("key_url"));
    }

    @Test
    public void theCreatorGivesHerGroupAPhoto() throws Exception {
        Account me = AppTestSupport.logIn("15551060022", "Amy", 2);
        GroupChatActivity chat = openAsCreator(me, "15551060122");
        GroupSettingActivity settings = openSettings(chat);
        GroupTestSupport.tap(settings.findViewById(R.id.cl_group_info));
        GroupEditActivity edit = (GroupEditActivity) support.startNext();

        // Storage and camera permissions are granted up front, so tapping the avatar goes straight
        // to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GroupTestSupport.tap(edit.findViewById(R.id.tv_group_avatar));
        assertNotNull("the gallery did not open", GroupTestSupport.nextStarted());
        File photo = new File(edit.getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        // Only the compressed path is set here; the picked file is what gets uploaded.
        picked.setCompressPath(photo.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));

        // avatarEdited turns true on the server once the upload and the group update are done. The
        // avatar URL is read only after that.
        GroupTestSupport.waitUntil("the photo set", () -> GroupArea.group(server, group.id).avatarEdited);
        String url = GroupArea.group(server, group.id).avatar;
        assertTrue(url, url.contains("/image/group/"));
        // The key starts at the image/group/ part of the URL. For a URL ending in
        // /image/group/x.png, the key is image/group/x.png.
        String key = url.substring(url.indexOf("/image/group/") + 1);
        // The object stored under that key in the OSS bucket must hold exactly the bytes of the
        // picked file.
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), server.object(server.getOssBucket(), key)));
        // The edit screen shows the avatar view once the new photo is set.
        GroupTestSupport.waitUntil("the editor shows it", () -> edit.findViewById(R.id.iv_group_avatar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGirlInvitesAFriendToCreateAGroup() {
        Account me = AppTestSupport.logIn("15551060023", "Amy", 2);
        RecruitSisterActivity recruit = openRecruiting(me);
        GroupTestSupport.waitUntil("the list loaded", () -> recruit.getAdapter() != null);

        GroupTestSupport.tap(recruit.findViewById(R.id.iv_create_sister));
        CreateSisterPop menu = ShellTestSupport.waitForPopup(CreateSisterPop.class);
        // Inviting a friend opens the common share screen with a CommonShareBean of share type 4.
        GroupTestSupport.tap(menu.getContentView().findViewById(R.id.tv_create_friend));

        Intent share = GroupTestSupport.nextStarted();
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        CommonShareBean invite = (CommonShareBean) share.getSerializableExtra("commonShareBean");
        assertEquals(4, invite.getShareType());
        // Asking a friend creates no group for me yet.
        assertNull("no group is made before the friend accepts", recruit.getMyGroup());
    }

    @Test
    public void aHeldRecordButtonSendsVoiceToTheGroup() {
        Account me = AppTestSupport.logIn("15551190002", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551190103");
        // The record-audio permission is granted first, so pressing the button records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // The voice button swaps the text bar for the record view.
        GroupTestSupport.tap(chat.findViewById(R.id.textMessageLayout).findViewById(R.id.button_voice));
        View record = chat.findViewById(R.id.audio_record_view);
        assertEquals(View.VISIBLE, record.getVisibility());
        View press = record.findViewById(R.id.iv_record_btn);
        // Pressing, holding for 2.5 s of app time and releasing acts as one recording. The release
        // sends it as an audio message.
        touch(press, MotionEvent.ACTION_DOWN);
        GroupTestSupport.idle(2500);
        touch(press, MotionEvent.ACTION_UP);

        GroupTestSupport.waitUntil("the voice listed as sent", () -> shown(chat).stream().anyMatch(m ->
                m.getMsgType() == MsgTypeEnum.audio && m.getStatus() == MsgStatusEnum.success));
        IMMessage sent = shown(chat).stream().filter(m -> m.getMsgType() == MsgTypeEnum.audio).findFirst().get();
        assertEquals(group.teamId, sent.getSessionId());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands at the view's centre, so it falls inside the view's bounds.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled once it has been dispatched. The 100 ms of idle lets work posted
        // by the touch handlers run.
        event.recycle();
        GroupTestSupport.idle(100);
    }

    /** Taps the dating entry of the chat's "more" actions, which asks whether I may book a table. */
    private static void tapBookATable(GroupChatActivity chat) {
        // The dating entry is the last child of the more-actions layout, so it is taken by
        // position.
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        GroupTestSupport.tap(actions.getChildAt(actions.getChildCount() - 1));
    }

    @Test
    public void aPartnerBooksATableWithAFriendFromTheGroup() {
        Account me = AppTestSupport.logIn("15551190003", "Amy", 2);
        // The three booking tests differ only in these profile values. With both set the booking
        // sheet opens, with only auth.1 the partner application is offered, and with neither the
        // real-person authentication is.
        me.profile.put("auth.1", 2);
        me.profile.put("partner", true);
        GroupChatActivity chat = openAsMember(me, "15551190104");

        tapBookATable(chat);
        BookTableDialog sheet = ShellTestSupport.waitForPopup(BookTableDialog.class);
        // Booking with a friend opens BookFriendActivity with its preset invitation text.
        GroupTestSupport.tap(sheet.getContentView().findViewById(R.id.bg_book_with_friend));

        BookFriendActivity booking = (BookFriendActivity) support.startNext();
        assertEquals("Have a drink with me tonight", ((TextView) booking.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void aMemberWhoIsNoPartnerIsOfferedThePartnerApplication() {
        Account me = AppTestSupport.logIn("15551190004", "Amy", 2);
        me.profile.put("auth.1", 2);
        GroupChatActivity chat = openAsMember(me, "15551190105");

        tapBookATable(chat);
        ConfirmPopup offer = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        assertTrue(ShellTestSupport.findTexts(offer.getContentView()).contains(chat.getString(R.string.str_apply_to_be_a_partner)));
        // Confirming the offer starts the partner application screen.
        GroupTestSupport.tap(offer.getContentView().findViewById(R.id.tv_right_action));

        assertEquals(ApplyPartnerActivity.class.getName(), GroupTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMemberWithoutRealPersonAuthenticationIsSentToIt() {
        Account me = AppTestSupport.logIn("15551190005", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551190106");

        tapBookATable(chat);
        ConfirmPopup offer = ShellTestSupport.waitForPopup(ConfirmPopup.class);
        assertTrue(ShellTestSupport.findTexts(offer.getContentView()).contains(
                chat.getString(R.string.str_pass_real_person_authentication_to_book_room)));
        // Confirming the offer starts the real-person authentication screen.
        GroupTestSupport.tap(offer.getContentView().findViewById(R.id.tv_right_action));

        assertEquals(AuthRealActivity.class.getName(), GroupTestSupport.nextStarted().getComponent().getClassName());
    }

    /** Opens the gift raffle from the chat; its H5 page talks to the app through this bridge. */
    private static WebJsBridge openRaffle(GroupChatActivity chat) {
        // The raffle tap is spaced from earlier taps.
        GroupTestSupport.pauseBetweenTaps();
        GroupTestSupport.tap(chat.findViewById(R.id.pag_lottery));
        // The object the raffle's WebView registered under the name android is cast to
        // WebJsBridge, so tests can call the methods that the H5 page calls.
        return (WebJsBridge) shadowOf((WebView) chat.findViewById(R.id.web_lottery)).getJavascriptInterface("android");
    }

    @Test
    public void aDrawShowsItsResult() {
        Account me = AppTestSupport.logIn("15551190006", "Amy", 2);
        GroupChatActivity chat = openAsMember(me, "15551190107");

        // The JSON reports one single draw worth 52 roses that won one Kiss. The popup title is
        // the result string formatted with 52.
        openRaffle(chat).singleLotteryComplete(
                "{\"roseCount\":52,\"giftList\":[{\"id\":3,\"name\":\"Kiss\",\"num\":1,\"roseCount\":52,\"imageUrl\":\"\"}]}");
        // 6600 ms of app time pass before the test looks for the result popup.
        GroupTestSupport.idle(6600);

        LotteryResultPop result = ShellTestSupport.waitForPopup(LotteryResultPop.class);
        List<String> texts = ShellTestSupport.findTexts(result.getContentView());
        assertTrue(texts.toString(), texts.contains(chat.getString(R.string.str_lottery_result_title, "52")));
        assertTrue(texts.toString(), texts.contains("Kiss"));
    }

    @Test
    public void theRecordsScreenListsMyDraws() {
        Account me = AppTestSupport.logIn("15551190007", "Amy", 2);
        // One draw record is seeded for me on the server before the chat opens.
        LotteryArea.seedDraw(server, me.id, 2, 1, 1, 3);
        GroupChatActivity chat = openAsMember(me, "15551190108");

        // Calls the bridge method the page uses to open the records screen. follow then takes the
        // LotteryRecordActivity that the chat started.
        openRaffle(chat).goToRecordPage();

        LotteryRecordActivity records = support.app.follow(chat, LotteryRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_record);
        // The seeded draw must show the multiple-draw label and the counts x2 and x1.
        GroupTestSupport.waitUntil("the draw listed", () -> ShellTestSupport.findTexts(list).containsAll(
                Arrays.asList(chat.getString(R.string.str_multiple_lottery), "x2", "x1")));
    }
}
