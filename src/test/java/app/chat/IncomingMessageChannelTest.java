/*
 * Drives IM events through NimStandIn and checks the channel rows that come out of MsgChannelDao.
 * Each test logs a fresh account into the app, logs the IM service in with that same account,
 * registers PEER as the user "Leo", and idles the main looper so the login work has run before any
 * message arrives. Every event is followed by another idle, so that work the observers posted to
 * the main thread runs before the asserts read the table. The tests cover unread counting,
 * dropping the user's own red-envelope echo, a group revoke, and the greeting tip, which depends
 * on who is logged in.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.db.DestinyDataBase;
import com.sellelin.destiny.module.login.db.channel.MsgChannelDao;
import com.sellelin.destiny.module.login.db.message.MessageType;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.UserRepository;
import testsupport.AppTestSupport;

/**
 * The message list rests on the channel table: the IM observers LoginStatusManager registers turn
 * each incoming message into the sender's channel row (digest, unread count) stored through
 * MsgChannelDao, and a revoke in a group rewrites that group's row.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageChannelTest {
    /**
     * Sender of the messages in these tests; setUp registers it as "Leo", the name the channel
     * row's nickname and the revoke text take.
     */
    private static final String PEER = "destiny_9001";

    /** The stand-in server lives as long as the sandbox: each test logs in with a phone of its own. */
    private static int users;

    /**
     * Taken again in every setUp from the database singleton, so each test reads the table through
     * the current instance.
     */
    private MsgChannelDao dao;

    @Before
    public void logInAndObserve() {
        // The counter keeps every test's phone distinct: the first test gets "155500011" + "01" =
        // "15550001101", the second "15550001102". Past 99 the %02d part grows a third digit, so
        // the phones stay distinct but get longer.
        AppTestSupport.logIn("155500011" + String.format("%02d", ++users), "Mia", 2);
        // The IM login uses the account UserRepository holds after the app login above, so that
        // login must come first.
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(UserRepository.INSTANCE.getCurrentAccount(), "im-token"));
        NimStandIn.putUser(PEER, "Leo", "https://img.example/leo.png", GenderEnum.MALE, "1995-01-02", "{}");
        dao = DestinyDataBase.getInstance().getMsgChannelDao();
        // Lets the queued login work finish before a test sends its first event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incomingTextsBuildTheSendersChannelAndCountUnread() {
        // The idle between the two messages makes the observers handle them in order: the second
        // message becomes the digest and the unread count reaches 2.
        NimStandIn.receiveText(PEER, "hello");
        shadowOf(Looper.getMainLooper()).idle();
        NimStandIn.receiveText(PEER, "are you there?");
        shadowOf(Looper.getMainLooper()).idle();

        // For a one-to-one message the row is looked up by the sender's account.
        MsgChannelBean channel = dao.getChannel(PEER);
        assertNotNull("no channel stored for the sender", channel);
        assertEquals("are you there?", channel.getMessage());
        assertEquals("Leo", channel.getNickname());
        assertEquals(2, channel.getUnreadCount());
        assertEquals(PEER, channel.getFromAccount());
        // One row in the whole table shows that both messages landed on the same channel rather
        // than on one row each.
        assertEquals(1, dao.getAllMsgChannel().size());
    }

    @Test
    public void ownRedEnvelopeEchoIsDroppedWithoutAChannel() {
        // The redEnvelope flag in the extension marks the message as a red envelope.
        Map<String, Object> ext = new HashMap<>();
        ext.put("redEnvelope", true);
        // The sender is the logged-in account itself, so this is the user's own message coming
        // back in the one-to-one session with PEER.
        IMMessage echo = NimStandIn.receive(UserRepository.INSTANCE.getCurrentAccount(), SessionTypeEnum.P2P, PEER,
                MsgTypeEnum.text, "red envelope", null, ext);
        shadowOf(Looper.getMainLooper()).idle();

        // No row for PEER, and the uuid query below returning nothing means the echo was also
        // removed from the local message store.
        assertNull(dao.getChannel(PEER));
        assertTrue("the echo should be deleted locally", NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(echo.getUuid())).isEmpty());
    }

    @Test
    public void revokeInAGroupRewritesTheGroupsChannel() {
        // The team's extension JSON carries groupID "g7", and the row the test seeds and later
        // reads is keyed by that groupID, not by the team id "team-7".
        NimStandIn.putTeam("team-7", "Sisters", PEER, "{\"groupID\":\"g7\"}");
        IMMessage message = NimStandIn.receiveTeamText("team-7", PEER, "oops");
        shadowOf(Looper.getMainLooper()).idle();
        // The group row is seeded by hand with the uuid of the message about to be revoked, its
        // text as digest and an unread count of 2.
        MsgChannelBean group = new MsgChannelBean();
        group.setMsgType(MessageType.GROUP.ordinal());
        group.setAccount("g7");
        group.setGroupID("g7");
        group.setUuid(message.getUuid());
        group.setMessage("oops");
        group.setUnreadCount(2);
        dao.saveMsgChannel(group);

        // receiveRevoke must report success, or the test stops here before it looks at the row.
        assertTrue(NimStandIn.receiveRevoke(message.getUuid(), PEER));
        shadowOf(Looper.getMainLooper()).idle();

        MsgChannelBean after = dao.getGroupChannel("g7");
        // The digest becomes the recall string formatted with the revoker's nickname, and the
        // count drops from 2 to 1 because the revoked message no longer counts as unread.
        assertEquals(MainApplication.getInstance().getString(R.string.str_recall_a_message, "Leo"), after.getMessage());
        assertEquals(1, after.getUnreadCount());
    }

    @Test
    public void aGreetingGetsItsTipForTheWomanWhoLoggedInAfterAMan() {
        // A text whose extension carries like=1 and uploadType=1 is the greeting that may get a
        // tip.
        Map<String, Object> hello = new HashMap<>();
        hello.put("like", 1);
        hello.put("uploadType", 1);
        // A man (gender 1) logs in. Prefix 155500014 and the unchanged counter give a phone unlike
        // the one setUp used.
        AppTestSupport.logIn("155500014" + String.format("%02d", users), "Tom", 1);
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(UserRepository.INSTANCE.getCurrentAccount(), "im-token"));
        // The greeting from "destiny_9002" arrives while Tom is logged in.
        NimStandIn.receive("destiny_9002", SessionTypeEnum.P2P, "destiny_9002", MsgTypeEnum.text, "hi Tom", null, hello);
        shadowOf(Looper.getMainLooper()).idle();
        // Then a woman (gender 2) logs in with prefix 155500015, and the second greeting, from
        // PEER, reaches her.
        AppTestSupport.logIn("155500015" + String.format("%02d", users), "Ann", 2);
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(UserRepository.INSTANCE.getCurrentAccount(), "im-token"));
        NimStandIn.receive(PEER, SessionTypeEnum.P2P, PEER, MsgTypeEnum.text, "hi Ann", null, hello);
        shadowOf(Looper.getMainLooper()).idle();

        // Tips are looked up per session, so each greeting's result is checked on its own sender.
        assertFalse("a man gets no upload tip", hasTip("destiny_9002"));
        assertTrue("the woman gets her upload tip", hasTip(PEER));
    }

    /**
     * Queries the session's stored messages older than an anchor one day ahead (86_400_000 ms = 24
     * h), so every message stored so far falls before it. The query asks for at most 100 and
     * includes the anchor.
     */
    private static boolean hasTip(String session) {
        List<IMMessage> stored = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(session,
                SessionTypeEnum.P2P, System.currentTimeMillis() + 86_400_000L), QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The callback fills the list only when the idle below runs it, so the
                        // list is read after that idle.
                        stored.addAll(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // True if any stored message in the session has the tip type.
        return stored.stream().anyMatch(m -> m.getMsgType() == MsgTypeEnum.tip);
    }
}
