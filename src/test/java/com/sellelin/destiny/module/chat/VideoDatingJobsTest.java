package com.sellelin.destiny.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.resources.ViewIds;

import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.chat.widget.BalanceLessPopupWindow;
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow;
import com.sellelin.destiny.module.room.view.WaitAnswerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sellelin.destiny.module.chat.widget.EvaluationPopupWindow;
import com.sellelin.destiny.module.chat.widget.LiveInfoPopup;
import com.sellelin.destiny.rtc.RtcManager;
import com.tencent.trtc.TRTCCloud;

import destinyserver.Account;
import destinyserver.LiveArea;
import testsupport.AppTestSupport;

/**
 * Video dating and live, driven from the chat screen (RoomChatActivity). TRTC is a
 * stand-in that records state and reports room events: the jobs are driven up to it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDatingJobsTest {
    private final VideoDatingTestSupport ui = new VideoDatingTestSupport();

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        ui.tearDown();
    }

    private static Account partner(String phone, int price) {
        Account partner = AppTestSupport.server().seedUser("+1", phone, "Rosa" + phone.substring(7), 2, "1999-03-02");
        partner.videoDatingPrice = price;
        return partner;
    }

    /** I, with these roses, open the chat with her from the main screen. */
    private RoomChatActivity chatWith(Account me, int roses, Account her) {
        AppTestSupport.server().setCoins(me.id, roses);
        return ui.openChat(ui.startAs(me), her);
    }

    /** I tap the chat's video button: the server holds the date, her phone rings and the calling screen opens. */
    private PrivateCallActivity callFrom(RoomChatActivity chat) {
        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));
        AppTestSupport.waitUntil("her phone rung", () -> {
            ShellTestSupport.nextFrame();
            LiveArea.Dating dating = VideoDatingTestSupport.lastDating();
            return dating != null && dating.invitePushed;
        });
        return ui.follow(chat, PrivateCallActivity.class);
    }

    /** Tapping the video button rings the partner: the calling screen shows her, the server holds the date. */
    @Test
    public void requestVideoDateRingsThePartner() {
        Account me = AppTestSupport.logIn("15551055001", "Caller", 1);
        Account her = partner("15551055002", 20);
        RoomChatActivity chat = chatWith(me, 100, her);

        PrivateCallActivity call = callFrom(chat);
        assertEquals(her.nickname, ((TextView) call.findViewById(R.id.tv_nickname)).getText().toString());
        LiveArea.Dating dating = VideoDatingTestSupport.lastDating();
        assertEquals(me.id, dating.callerId);
        assertEquals(her.id, dating.targetId);
        assertEquals(LiveArea.Dating.RINGING, dating.status);
    }

    /** Hanging up while it rings cancels the date on the server and tells the caller nobody answered. */
    @Test
    public void cancelRingingVideoDate() {
        Account me = AppTestSupport.logIn("15551055011", "Caller", 1);
        Account her = partner("15551055012", 20);
        RoomChatActivity chat = chatWith(me, 100, her);
        PrivateCallActivity call = callFrom(chat);

        VideoDatingTestSupport.tap(call.findViewById(R.id.tv_hang_up));

        AppTestSupport.waitUntil("the calling screen closed", call::isFinishing);
        assertEquals(LiveArea.Dating.CANCELLED, VideoDatingTestSupport.lastDating().status);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_call_is_no_answer),
                AppTestSupport.latestToastText());
    }

    /** A partner already on a date can't be called: the tip says so and nothing rings. */
    @Test
    public void partnerOnAnotherDateIsNotCalled() {
        Account other = AppTestSupport.server().seedUser("+1", "15551055023", "Other", 1, "1990-01-01");
        Account her = partner("15551055022", 20);
        AppTestSupport.server().setCoins(other.id, 100);
        AppTestSupport.server().request("live/create-video-dating", AppTestSupport.server().sessionFor(other.id),
                "{\"targetUserID\":\"" + her.id + "\",\"type\":1}");
        Account me = AppTestSupport.logIn("15551055021", "Caller", 1);
        RoomChatActivity chat = chatWith(me, 100, her);

        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));

        AppTestSupport.waitUntil("the busy tip in the chat", () -> {
            ShellTestSupport.nextFrame();
            return ShellTestSupport.findTexts(chat.getWindow().getDecorView()).contains("The other side is on a video date");
        });
        assertEquals(1, VideoDatingTestSupport.datings().stream().filter(d -> d.targetId == her.id).count());
        assertEquals(null, org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity());
    }

    /** Too few roses for a minute: the warning shows my balance, and its button opens the recharge sheet. */
    @Test
    public void lowBalanceWarningLeadsToRecharge() {
        Account me = AppTestSupport.logIn("15551055031", "Caller", 1);
        Account her = partner("15551055032", 20);
        RoomChatActivity chat = chatWith(me, 5, her);

        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));

        BalanceLessPopupWindow warning = ShellTestSupport.waitForPopup(BalanceLessPopupWindow.class);
        AppTestSupport.waitUntil("the balance shown", () -> ShellTestSupport.findTexts(warning.getContentView()).stream()
                .anyMatch(t -> t.contains("Balance: 5")));
        assertTrue(VideoDatingTestSupport.datings().stream().noneMatch(d -> d.callerId == me.id));
        assertEquals("A call costs 20 roses per minute. Recharge to start the call.",
                ((TextView) warning.getContentView().findViewById(ViewIds.tv_tip)).getText().toString());
        VideoDatingTestSupport.tap(warning.getContentView().findViewById(ViewIds.tv_button));
        ShellTestSupport.waitForPopup(ChargeMoneyPopupWindow.class);
    }

    /** An incoming call rings on its own screen; refusing tells the server and closes it. */
    @Test
    public void refuseIncomingVideoDate() {
        Account me = AppTestSupport.logIn("15551055041", "Callee", 2);
        Account caller = AppTestSupport.server().seedUser("+1", "15551055042", "Milo", 1, "1990-01-01");
        AppTestSupport.server().setCoins(caller.id, 100);
        MainActivity main = ui.startAs(me);

        LiveArea.Dating dating = VideoDatingTestSupport.incomingCall(caller, me);
        RoomDatingApplyActivity ringing = ui.follow(main, RoomDatingApplyActivity.class);
        assertEquals("Milo", ((TextView) ringing.findViewById(R.id.tv_name)).getText().toString());
        AppTestSupport.waitUntil("the invite reported shown", () -> dating.shownToTarget);

        VideoDatingTestSupport.tap(ringing.findViewById(R.id.tv_off_ring));

        AppTestSupport.waitUntil("the ringing screen closed", ringing::isFinishing);
        assertEquals(LiveArea.Dating.REFUSED, dating.status);
    }

    /** Answering an incoming call connects the date on the server and opens the video date screen. */
    @Test
    public void acceptIncomingVideoDate() {
        Account me = AppTestSupport.logIn("15551055051", "Callee", 2);
        Account caller = AppTestSupport.server().seedUser("+1", "15551055052", "Milo", 1, "1990-01-01");
        AppTestSupport.server().setCoins(caller.id, 100);
        MainActivity main = ui.startAs(me);
        LiveArea.Dating dating = VideoDatingTestSupport.incomingCall(caller, me);
        RoomDatingApplyActivity ringing = ui.follow(main, RoomDatingApplyActivity.class);

        VideoDatingTestSupport.tap(ringing.findViewById(R.id.tv_answer));

        AppTestSupport.waitUntil("the date connected", () -> dating.status == LiveArea.Dating.CONNECTED);
        RoomChatActivity date = ui.follow(ringing, RoomChatActivity.class);
        assertEquals(4, date.getIntent().getIntExtra("KEY_LAUNCH_TYPE", 0));
        assertTrue(date.isChattingWith("destiny_" + caller.id));
    }

    /** On the auto-callback screen I turn auto-callback on, then off again; the server follows. */
    @Test
    public void turnAutoCallbackOnAndOff() {
        Account me = AppTestSupport.logIn("15551055061", "Anna", 2);
        MainActivity main = ui.startAs(me);
        AutoCallbackFloat.INSTANCE.startAutoCallbackActivity();
        AutoCallbackActivity screen = ui.follow(main, AutoCallbackActivity.class);

        VideoDatingTestSupport.tap(screen.findViewById(ViewIds.tv_open_auto_call));
        AppTestSupport.waitUntil("auto-callback on", () -> LiveArea.autoCallbackOn(AppTestSupport.server(), me.id));

        VideoDatingTestSupport.tap(screen.findViewById(ViewIds.tv_close_auto_call));
        AppTestSupport.waitUntil("auto-callback off", () -> !LiveArea.autoCallbackOn(AppTestSupport.server(), me.id));
    }

    /** In a running date, the mic button turns my microphone off and on in the RTC engine and shows it. */
    @Test
    public void toggleMicDuringVideoDate() {
        Account me = AppTestSupport.logIn("15551055071", "Callee", 2);
        Account caller = AppTestSupport.server().seedUser("+1", "15551055072", "Milo", 1, "1990-01-01");
        AppTestSupport.server().setCoins(caller.id, 100);
        MainActivity main = ui.startAs(me);
        LiveArea.Dating dating = VideoDatingTestSupport.incomingCall(caller, me);
        RoomDatingApplyActivity ringing = ui.follow(main, RoomDatingApplyActivity.class);
        VideoDatingTestSupport.tap(ringing.findViewById(R.id.tv_answer));
        RoomChatActivity date = ui.follow(ringing, RoomChatActivity.class);
        android.widget.ImageView mic = date.findViewById(ViewIds.iv_action_change_mic);
        AppTestSupport.waitUntil("the mic on", () -> {
            ShellTestSupport.nextFrame();
            return RtcManager.INSTANCE.isVideoOn() && mic.isShown();
        });

        // Each tap flips the mic: the icon and the engine's local microphone agree after each one,
        // and the camera preview runs on.
        TRTCCloud engine = TRTCCloud.sharedInstance(null);
        for (int tap = 0; tap < 2; tap++) {
            VideoDatingTestSupport.tap(mic);
            boolean open = !engine.isLocalAudioMuted();
            assertEquals(open ? R.drawable.ic_action_open_mic : R.drawable.ic_action_close_mic,
                    org.robolectric.Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId());
            assertEquals(tap == 0, open);
            assertTrue(engine.isLocalPreviewStarted());
        }
    }

    /**
     * The caller hangs up a running date: the server ends it and bills its started minute, and the
     * rating opens with its cost; the rating he sends is kept.
     */
    @Test
    public void hangUpEndsTheDateBillsItAndOffersTheRating() {
        Account me = AppTestSupport.logIn("15551055091", "Caller", 1);
        Account her = partner("15551055092", 20);
        RoomChatActivity chat = chatWith(me, 100, her);
        LiveArea.Dating dating = sheAnswers(chat, her);

        VideoDatingTestSupport.tap(chat.findViewById(R.id.tv_off_ring));
        android.widget.PopupWindow confirm = ShellTestSupport.latestPopup();
        assertTrue(ShellTestSupport.findTexts(confirm.getContentView()).contains("Hang up the video call?"));
        VideoDatingTestSupport.tap(confirm.getContentView().findViewById(ViewIds.tv_right_action));

        EvaluationPopupWindow rating = VideoDatingTestSupport.shown(chat, EvaluationPopupWindow.class);
        assertEquals(LiveArea.Dating.CLOSED, dating.status);
        assertEquals(80, AppTestSupport.server().coins(me.id));
        assertEquals(20, AppTestSupport.server().account(her.id).earnings);
        assertTrue(ShellTestSupport.findTexts(rating.getContentView()).contains("Cost: 20 #"));
        VideoDatingTestSupport.tap(rating.getContentView().findViewById(R.id.iv_nice));
        VideoDatingTestSupport.tap(rating.getContentView().findViewById(R.id.tv_submit));
        AppTestSupport.waitUntil("the rating kept", () -> dating.feedback != null);
        assertEquals(3, dating.feedback.get("type"));
    }

    /** I call her from the chat and she answers on her phone: the date runs on my screen. */
    private LiveArea.Dating sheAnswers(RoomChatActivity chat, Account her) {
        PrivateCallActivity ringing = callFrom(chat);
        LiveArea.Dating dating = VideoDatingTestSupport.lastDating();
        AppTestSupport.server().request("live/pass-video-dating", AppTestSupport.server().sessionFor(her.id),
                "{\"roomID\":\"" + dating.roomId + "\"}");
        android.view.View hangUp = chat.findViewById(R.id.tv_off_ring);
        // The date's room came with the chat's state once its RTC starts; a tap before hangs up nothing.
        AppTestSupport.waitUntil("the date on screen", () -> {
            ShellTestSupport.nextFrame();
            return hangUp.isShown() && ringing.isFinishing() && RtcManager.INSTANCE.isStarted();
        });
        return dating;
    }

    /** While my date with her runs, I open Mia's chat from the main screen: Mia's voice clip, tapped, plays nothing. */
    @Test
    public void aVoiceClipDoesNotPlayDuringADate() {
        Account me = AppTestSupport.logIn("15551055221", "Caller", 1);
        Account her = partner("15551055222", 20);
        Account mia = partner("15551055223", 20);
        AppTestSupport.server().setCoins(me.id, 100);
        MainActivity main = ui.startAs(me);
        sheAnswers(ui.openChat(main, her), her);

        RoomChatActivity chat = ui.openChat(main, mia);
        String she = ChatTestSupport.account(mia);
        // During a date her chat loads no history: her clip shows as it arrives, once the chat has entered.
        ChatTestSupport.waitUntil("her chat entered", () -> ChatTestSupport.subView(chat).getMMessagePanel() != null);
        IMMessage clip = AppTestSupport.receiveVoice(she, SessionTypeEnum.P2P, she);
        ChatTestSupport.waitUntil("her clip shown", () -> ChatTestSupport.shown(chat).stream().anyMatch(clip::isTheSame));
        android.view.View row = ChatTestSupport.row(chat, clip);
        VideoDatingTestSupport.tap(row.findViewById(R.id.layout_container));

        IMMessage playing = MessageAudioControl.getInstance(chat).getPlayingAudio();
        assertFalse(playing != null && playing.isTheSame(clip));
        assertEquals(R.drawable.icon_left_audio, org.robolectric.Shadows.shadowOf(
                ((android.widget.ImageView) row.findViewById(R.id.iv_audio)).getDrawable()).getCreatedFromResId());
    }

    /** My roses cover less than a minute more of the date: the seconds left count down, and a tap opens the recharge. */
    @Test
    public void lowBalanceDuringADateCountsDownToRecharge() {
        Account me = AppTestSupport.logIn("15551055191", "Caller", 1);
        Account her = partner("15551055192", 20);
        RoomChatActivity chat = chatWith(me, 20, her);
        sheAnswers(chat, her);

        android.view.View warning = chat.findViewById(ViewIds.balance_not_enough_view);
        TextView left = warning.findViewById(ViewIds.tv_time);
        AppTestSupport.waitUntil("the seconds left shown", () -> {
            ShellTestSupport.nextFrame();
            return warning.isShown() && left.getText().length() > 0;
        });
        long seconds = Long.parseLong(left.getText().toString());
        assertTrue(seconds > 0 && seconds < 60);
        VideoDatingTestSupport.tap(warning);
        ShellTestSupport.waitForPopup(ChargeMoneyPopupWindow.class);
    }

    /** Her live room: opened and made live on the server (as from her other phone). */
    private static LiveArea.LiveRoom liveRoom(Account host, String key) {
        AppTestSupport.server().request("live/live-info", key, "{}");
        AppTestSupport.server().request("live/start-live", key, "{\"salutatoryText\":\"Hi all\"}");
        return LiveArea.rooms(AppTestSupport.server()).get(host.id);
    }

    /**
     * My live room was live when the app stopped: the app's start rejoins it, a viewer sends roses,
     * and I close it: the server ends it and I see the roses it earned.
     */
    @Test
    public void myLiveRoomRejoinsAndClosesWithItsRoses() {
        Account me = AppTestSupport.logIn("15551055111", "Hana", 2);
        LiveArea.LiveRoom room = liveRoom(me, me.userKey);
        Account fan = AppTestSupport.server().seedUser("+1", "15551055112", "Fan", 1, "1990-01-01");
        AppTestSupport.server().setCoins(fan.id, 100);
        String fanKey = AppTestSupport.server().sessionFor(fan.id);
        AppTestSupport.server().request("live/enter-room", fanKey, "{\"roomID\":\"" + room.roomId + "\"}");
        AppTestSupport.server().request("wallet/send-gift-V2", fanKey, "{\"targetUserID\":" + me.id + ",\"giftID\":2,\"giftNum\":1}");
        MainActivity main = ui.startAs(me);

        RoomChatActivity live = ui.follow(main, RoomChatActivity.class);
        android.view.View started = live.findViewById(ViewIds.cl_live_start);
        AppTestSupport.waitUntil("my live shown running", () -> {
            ShellTestSupport.nextFrame();
            return started.isShown();
        });
        assertTrue(room.audience.contains(fan.id));
        VideoDatingTestSupport.tap(live.findViewById(ViewIds.iv_close_live));
        VideoDatingTestSupport.tap(ShellTestSupport.latestPopup().getContentView().findViewById(ViewIds.tv_right_action));

        LiveInfoPopup gain = ShellTestSupport.waitForPopup(LiveInfoPopup.class);
        assertTrue(ShellTestSupport.findTexts(gain.getContentView()).contains("10" + live.getString(R.string.str_coin)));
        assertEquals(null, LiveArea.rooms(AppTestSupport.server()).get(me.id));
    }

    /** In the chat with the live host, I tap the blur button and confirm: the server holds my request, and I wait for her answer. */
    private LiveArea.Mystery askToSeeHerUnblurred(RoomChatActivity chat, Account me) {
        android.view.View blur = chat.findViewById(ViewIds.iv_remove_live_blur);
        // The placeholder layout shows the button from the start: it works once the chat's state came.
        AppTestSupport.waitUntil("the blur button shown", () -> {
            ShellTestSupport.nextFrame();
            return blur.isShown() && blur.hasOnClickListeners();
        });
        VideoDatingTestSupport.tap(blur);
        VideoDatingTestSupport.tap(ShellTestSupport.latestPopup().getContentView().findViewById(ViewIds.tv_right_action));
        // The request is sent once the app, told of it by the server, shows me waiting for her answer.
        ShellTestSupport.waitForPopup(WaitAnswerDialog.class);
        return LiveArea.mysteries(AppTestSupport.server()).stream().filter(m -> m.viewerId == me.id).findFirst().get();
    }

    /** She is live, and I, with 100 roses, have the app open. */
    private MainActivity meWithALiveHost(Account me, Account her) {
        AppTestSupport.server().setCoins(me.id, 100);
        liveRoom(her, AppTestSupport.server().sessionFor(her.id));
        return ui.startAs(me);
    }

    /** Her unblurred time counting down in my chat: the blur button gives way to the time left. */
    private static void waitForHerUnblurredTime(RoomChatActivity chat) {
        TextView left = chat.findViewById(ViewIds.tv_remove_live_blur_countdown);
        AppTestSupport.waitUntil("her unblurred time counted down", () -> {
            ShellTestSupport.nextFrame();
            return left.getText().toString().matches("0[01]:\\d\\d");
        });
        assertFalse(chat.findViewById(ViewIds.iv_remove_live_blur).isShown());
    }

    /**
     * In the chat with a live host I ask her to show herself unblurred and leave the chat; she
     * agrees on her phone, I pay, and my chat opened again counts her unblurred time down.
     */
    @Test
    public void askALiveHostToShowHerselfUnblurred() {
        Account me = AppTestSupport.logIn("15551055131", "Viewer", 1);
        Account her = partner("15551055132", 20);
        MainActivity main = meWithALiveHost(me, her);
        RoomChatActivity chat = ui.openChat(main, her);
        LiveArea.Mystery asked = askToSeeHerUnblurred(chat, me);
        chat.onBackPressed();
        AppTestSupport.waitUntil("the chat left", chat::isFinishing);
        AppTestSupport.server().request("live/agree-mystery", AppTestSupport.server().sessionFor(her.id),
                "{\"mysteryID\":" + asked.id + "}");
        assertEquals(50, AppTestSupport.server().coins(me.id));

        waitForHerUnblurredTime(ui.openChat(main, her));
    }

    /** While my chat with her stays open, her agreement arrives by push and the countdown starts. */
    @Test
    public void theHostsAgreementReachesMyOpenChat() {
        Account me = AppTestSupport.logIn("15551055161", "Viewer", 1);
        Account her = partner("15551055162", 20);
        RoomChatActivity chat = ui.openChat(meWithALiveHost(me, her), her);
        LiveArea.Mystery asked = askToSeeHerUnblurred(chat, me);

        AppTestSupport.server().request("live/agree-mystery", AppTestSupport.server().sessionFor(her.id),
                "{\"mysteryID\":" + asked.id + "}");

        waitForHerUnblurredTime(chat);
    }

    /** I host a live room (rejoined at the app's start) when a viewer asks to see me unblurred: his request shows. */
    private CancelCoverFaceApplyActivity aViewerAsksMe(String myPhone, Account viewer) {
        Account me = AppTestSupport.logIn(myPhone, "Hana", 2);
        liveRoom(me, me.userKey);
        AppTestSupport.server().setCoins(viewer.id, 100);
        RoomChatActivity live = ui.follow(ui.startAs(me), RoomChatActivity.class);
        AppTestSupport.server().request("live/open-mystery", AppTestSupport.server().sessionFor(viewer.id),
                "{\"targetUserID\":" + me.id + "}");
        CancelCoverFaceApplyActivity answer = ui.follow(live, CancelCoverFaceApplyActivity.class);
        AppTestSupport.waitUntil("his request shown", () -> {
            ShellTestSupport.nextFrame();
            return ShellTestSupport.findTexts(answer.getWindow().getDecorView()).contains(viewer.nickname);
        });
        return answer;
    }

    private static LiveArea.Mystery requestOf(Account viewer) {
        return LiveArea.mysteries(AppTestSupport.server()).stream().filter(m -> m.viewerId == viewer.id).findFirst().get();
    }

    /** I agree on the answer screen: the server has him pay and see me unblurred, and the screen closes. */
    @Test
    public void theHostAgreesToABlurRequest() {
        Account viewer = AppTestSupport.server().seedUser("+1", "15551055172", "Milo", 1, "1990-01-01");
        CancelCoverFaceApplyActivity answer = aViewerAsksMe("15551055171", viewer);

        VideoDatingTestSupport.tap(answer.findViewById(R.id.iv_agree));

        AppTestSupport.waitUntil("the screen closed", answer::isFinishing);
        assertEquals(LiveArea.Mystery.AGREED, requestOf(viewer).status);
        assertEquals(50, AppTestSupport.server().coins(viewer.id));
    }

    /** He withdraws his request before I answer: it leaves the screen, which closes. */
    @Test
    public void aWithdrawnBlurRequestLeavesTheHostsScreen() {
        Account viewer = AppTestSupport.server().seedUser("+1", "15551055182", "Milo", 1, "1990-01-01");
        CancelCoverFaceApplyActivity answer = aViewerAsksMe("15551055181", viewer);

        AppTestSupport.server().request("live/cancel-mystery", AppTestSupport.server().sessionFor(viewer.id),
                "{\"mysteryID\":" + requestOf(viewer).id + "}");

        AppTestSupport.waitUntil("the screen closed", () -> {
            ShellTestSupport.nextFrame();
            return answer.isFinishing();
        });
    }

    /** In the chat with a live host I ask to see her unblurred. */
    private LiveArea.Mystery askALiveHost(String myPhone, String herPhone) {
        Account me = AppTestSupport.logIn(myPhone, "Viewer", 1);
        Account her = partner(herPhone, 20);
        return askToSeeHerUnblurred(ui.openChat(meWithALiveHost(me, her), her), me);
    }

    /** I withdraw my request while I wait: the server drops it and nothing is paid. */
    @Test
    public void withdrawABlurRequestWhileWaiting() {
        LiveArea.Mystery asked = askALiveHost("15551055201", "15551055202");
        WaitAnswerDialog waiting = ShellTestSupport.waitForPopup(WaitAnswerDialog.class);

        VideoDatingTestSupport.tap(waiting.getContentView().findViewById(ViewIds.tv_cancel));

        AppTestSupport.waitUntil("the request withdrawn", () -> asked.status == LiveArea.Mystery.CANCELLED);
        assertFalse(waiting.isShowing());
        assertEquals(100, AppTestSupport.server().coins(asked.viewerId));
    }

    /** She refuses on her phone: my wait ends. */
    @Test
    public void herRefusalEndsMyWait() {
        LiveArea.Mystery asked = askALiveHost("15551055211", "15551055212");
        WaitAnswerDialog waiting = ShellTestSupport.waitForPopup(WaitAnswerDialog.class);

        AppTestSupport.server().request("live/refuse-mystery", AppTestSupport.server().sessionFor(asked.hostId),
                "{\"mysteryID\":" + asked.id + "}");

        AppTestSupport.waitUntil("the wait closed", () -> {
            ShellTestSupport.nextFrame();
            return !waiting.isShowing();
        });
    }

    /** I (a man with 100 roses) am in the app when the host, with auto-callback on, calls me back. */
    private AutomaticCallbackApplyActivity herCallbackRinging(String myPhone, Account her) {
        Account me = AppTestSupport.logIn(myPhone, "Milo", 1);
        AppTestSupport.server().setCoins(me.id, 100);
        String herKey = AppTestSupport.server().sessionFor(her.id);
        AppTestSupport.server().request("live/open-auto-callback", herKey, "{}");
        MainActivity main = ui.startAs(me);
        AppTestSupport.server().request("live/create-video-dating-callback", herKey, "{\"userIDList\":\"" + me.id + "\"}");
        return ui.follow(main, AutomaticCallbackApplyActivity.class);
    }

    /** A host with auto-callback on calls me back: I answer on the ringing screen and the date opens. */
    @Test
    public void answerAnAutoCallback() {
        Account her = partner("15551055142", 20);
        AutomaticCallbackApplyActivity ringing = herCallbackRinging("15551055141", her);
        assertEquals(her.nickname, ((TextView) ringing.findViewById(ViewIds.tv_name)).getText().toString());
        VideoDatingTestSupport.tap(ringing.findViewById(ViewIds.tv_answer));

        AppTestSupport.waitUntil("the date connected", () -> VideoDatingTestSupport.lastDating().status == LiveArea.Dating.CONNECTED);
        RoomChatActivity date = ui.follow(ringing, RoomChatActivity.class);
        assertTrue(date.isChattingWith("destiny_" + her.id));
    }

    /** Declining her callback tells the server, closes the ringing screen and shows no error. */
    @Test
    public void declineAnAutoCallback() {
        AutomaticCallbackApplyActivity ringing = herCallbackRinging("15551055151", partner("15551055152", 20));

        VideoDatingTestSupport.tap(ringing.findViewById(ViewIds.tv_off_ring));

        AppTestSupport.waitUntil("the ringing screen closed", ringing::isFinishing);
        assertEquals(LiveArea.Dating.REFUSED, VideoDatingTestSupport.lastDating().status);
        assertEquals(null, AppTestSupport.latestToastText());
    }

    /** My own home page opens with my name: the IM knows the profile the server gave me. */
    @Test
    public void myHomePageShowsMyName() {
        Account me = AppTestSupport.logIn("15551055101", "Nora", 2);
        ui.startAs(me);
        com.sellelin.destiny.module.userhome.activity.UserHomePageActivity.launcher.start(
                RuntimeEnvironment.getApplication(), me.id, false);
        com.sellelin.destiny.module.userhome.activity.UserHomePageActivity home =
                ui.shell.follow(null, com.sellelin.destiny.module.userhome.activity.UserHomePageActivity.class);
        AppTestSupport.waitUntil("my name shown", () -> {
            ShellTestSupport.nextFrame();
            return "Nora".equals(((TextView) home.findViewById(R.id.tv_nickname_top)).getText().toString());
        });
    }

    /** A partner who takes no video calls is not rung: the server's refusal is shown as it comes. */
    @Test
    public void partnerWithoutVideoCallsIsNotRung() {
        Account me = AppTestSupport.logIn("15551055081", "Caller", 1);
        Account her = partner("15551055082", 20);
        her.allowVideoChat = false;
        RoomChatActivity chat = chatWith(me, 100, her);

        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));

        AppTestSupport.waitUntil("the refusal shown", () -> "This user doesn't take video calls".equals(AppTestSupport.latestToastText()));
        assertTrue(VideoDatingTestSupport.datings().stream().noneMatch(d -> d.targetId == her.id));
        assertEquals(null, org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity());
    }
}
