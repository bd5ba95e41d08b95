package com.sellelin.destiny.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.main.MainActivity;
import com.sellelin.destiny.module.main.ShellTestSupport;
import com.sellelin.destiny.module.chat.widget.BalanceLessPopupWindow;
import com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sellelin.destiny.rtc.RtcManager;

import destinyserver.Account;
import destinyserver.LiveArea;
import testsupport.AppTestSupport;

/**
 * Video dating and live (P5, second half), driven from the chat screen (RoomChatActivity). TRTC is a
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

    /** Tapping the video button rings the partner: the calling screen shows her, the server holds the date. */
    @Test
    public void requestVideoDateRingsThePartner() {
        Account me = AppTestSupport.logIn("15551055001", "Caller", 1);
        Account her = partner("15551055002", 20);
        AppTestSupport.server().setCoins(me.id, 100);
        MainActivity main = ui.startAs(me);
        RoomChatActivity chat = ui.openChat(main, her);

        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));

        AppTestSupport.waitUntil("the date created", () -> VideoDatingTestSupport.lastDating() != null);
        PrivateCallActivity call = ui.follow(chat, PrivateCallActivity.class);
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
        AppTestSupport.server().setCoins(me.id, 100);
        MainActivity main = ui.startAs(me);
        RoomChatActivity chat = ui.openChat(main, her);
        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));
        AppTestSupport.waitUntil("the date created", () -> VideoDatingTestSupport.lastDating() != null);
        PrivateCallActivity call = ui.follow(chat, PrivateCallActivity.class);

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
        AppTestSupport.server().setCoins(me.id, 100);
        MainActivity main = ui.startAs(me);
        RoomChatActivity chat = ui.openChat(main, her);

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
        AppTestSupport.server().setCoins(me.id, 5);
        MainActivity main = ui.startAs(me);
        RoomChatActivity chat = ui.openChat(main, her);

        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));

        BalanceLessPopupWindow warning = ShellTestSupport.waitForPopup(BalanceLessPopupWindow.class);
        AppTestSupport.waitUntil("the balance shown", () -> ShellTestSupport.findTexts(warning.getContentView()).stream()
                .anyMatch(t -> t.contains("Balance: 5")));
        assertTrue(VideoDatingTestSupport.datings().stream().noneMatch(d -> d.callerId == me.id));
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

        // Each tap flips the mic: the icon and the engine's local microphone (RtcManager keeps it
        // under its "video" name; TXRtcKit mutes local audio) agree after each one.
        VideoDatingTestSupport.tap(mic);
        boolean first = RtcManager.INSTANCE.isVideoOn();
        assertEquals(first ? R.drawable.ic_action_open_mic : R.drawable.ic_action_close_mic,
                org.robolectric.Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId());
        VideoDatingTestSupport.tap(mic);
        assertEquals(!first, RtcManager.INSTANCE.isVideoOn());
        assertEquals(first ? R.drawable.ic_action_close_mic : R.drawable.ic_action_open_mic,
                org.robolectric.Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId());
    }

    /** A partner who takes no video calls is not rung: the server's refusal is shown as it comes. */
    @Test
    public void partnerWithoutVideoCallsIsNotRung() {
        Account me = AppTestSupport.logIn("15551055081", "Caller", 1);
        Account her = partner("15551055082", 20);
        her.allowVideoChat = false;
        AppTestSupport.server().setCoins(me.id, 100);
        MainActivity main = ui.startAs(me);
        RoomChatActivity chat = ui.openChat(main, her);

        VideoDatingTestSupport.tap(chat.findViewById(ViewIds.cl_action_video_dating));

        AppTestSupport.waitUntil("the refusal shown", () -> "This user doesn't take video calls".equals(AppTestSupport.latestToastText()));
        assertTrue(VideoDatingTestSupport.datings().stream().noneMatch(d -> d.targetId == her.id));
        assertEquals(null, org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity());
    }
}
