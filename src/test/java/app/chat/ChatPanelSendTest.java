package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sellelin.destiny.module.chat.widget.ChatDatingMessageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.message.util.MessageManager;
import app.helper.UserRepository;
import kotlin.Unit;
import testsupport.AppTestSupport;

/**
 * A chat message list is a ChatListAdapter built for a ChatContact; here the one the video-date
 * chat builds (ChatDatingMessageView.initSession). Messages reach it the two ways the app uses:
 * sent through MessageManager and added to the panel (ChatPresenter.saveAndShowMessage), or
 * received from the IM, passing the contact's filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelSendTest {
    private static final String PEER = "destiny_9002";

    /** The stand-in server lives as long as the sandbox: each test logs in with a phone of its own. */
    private static int users;

    private ChatDatingMessageView view;

    @Before
    public void openTheChatWithThePeer() {
        AppTestSupport.logIn("155500012" + String.format("%02d", ++users), "Ann", 2);
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(UserRepository.INSTANCE.getCurrentAccount(), "im-token"));
        NimStandIn.putUser(PEER, "Leo", "https://img.example/leo.png", GenderEnum.MALE, "1995-01-02", "{}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ChatDatingMessageView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.initSession(PEER, activity, SessionTypeEnum.P2P);
        letTimePass();
    }

    /**
     * Lets the clock run for a few frames. The laid-out view holds the main queue behind a frame's
     * sync barrier, and frames follow the test clock, so the IM's callbacks run only as time passes.
     */
    private static boolean letTimePass() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /** What ChatPresenter.saveAndShowMessage does; the send result lands in the returned holder. */
    private AtomicReference<Boolean> sendAsTheAppDoes(IMMessage message) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        MessageManager.INSTANCE.attachPushPayload(message);
        MessageManager.INSTANCE.sendMessageWithCallback(message, ok -> {
            result.set(ok);
            return Unit.INSTANCE;
        });
        view.getMMessagePanel().addMessage(message);
        return result;
    }

    private List<IMMessage> shown() {
        return view.getMMessagePanel().getMessageAdapter().getData();
    }

    @Test
    public void aSentTextIsListedAndMarkedSent() {
        IMMessage message = MessageBuilder.createTextMessage(PEER, SessionTypeEnum.P2P, "hi Leo");
        AtomicReference<Boolean> result = sendAsTheAppDoes(message);
        AppTestSupport.waitUntil("the send result", () -> letTimePass() && result.get() != null);

        assertTrue(result.get());
        assertEquals(1, shown().size());
        assertEquals("hi Leo", shown().get(0).getContent());
        assertEquals(MsgStatusEnum.success, shown().get(0).getStatus());
        assertEquals(1, view.getAdapter().getItemCount());
        assertFalse("the IM keeps the sent message", NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(message.getUuid())).isEmpty());
    }

    @Test
    public void thePeersReplyFollowsTheSentText() {
        sendAsTheAppDoes(MessageBuilder.createTextMessage(PEER, SessionTypeEnum.P2P, "hi Leo"));
        letTimePass();
        NimStandIn.receiveText(PEER, "hello Ann");
        letTimePass();

        assertEquals(2, shown().size());
        assertEquals("hello Ann", shown().get(1).getContent());
        assertEquals(MsgDirectionEnum.In, shown().get(1).getDirect());
    }

    @Test
    public void theListKeepsToItsChatAndToTextAndGifts() {
        NimStandIn.receiveText("destiny_7777", "meant for another chat");
        NimStandIn.receiveTip(PEER, SessionTypeEnum.P2P, PEER, "a tip the date chat does not show", null);
        letTimePass();
        sendAsTheAppDoes(MessageBuilder.createTextMessage("destiny_7777", SessionTypeEnum.P2P, "to someone else"));
        letTimePass();

        assertTrue(shown().isEmpty());
    }

    @Test
    public void aSendTheImRefusesIsListedAsFailed() {
        NIMClient.getService(AuthService.class).logout();
        AtomicReference<Boolean> result = sendAsTheAppDoes(
                MessageBuilder.createTextMessage(PEER, SessionTypeEnum.P2P, "anyone there?"));
        AppTestSupport.waitUntil("the send result", () -> letTimePass() && result.get() != null);

        assertFalse(result.get());
        assertEquals(1, shown().size());
        assertEquals(MsgStatusEnum.fail, shown().get(0).getStatus());
    }
}
