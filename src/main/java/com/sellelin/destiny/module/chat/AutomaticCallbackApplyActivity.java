package com.sellelin.destiny.module.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.widget.BalanceLessPopupWindow;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;
import com.sellelin.destiny.module.room.bean.RoomInfoBO;
import com.sellelin.destiny.module.userhome.view.UserHomeBlurVideoView;
import com.sellelin.destiny.push.bean.RoomChatUserInfoBO;
import com.sellelin.destiny.rtc.RtcManager;
import com.sellelin.destiny.utils.CountdownManager;
import com.sellelin.destiny.utils.CountdownTimer;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.SoundPlayer;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Full-screen incoming-call screen for the callback user found by VideoMeetingAndCoverListUtils.
 * It closes through dismissCall, openRoomChat, onSendMsgSuccess, cancelCallAndFinish or the
 * timeout.
 */
public final class AutomaticCallbackApplyActivity extends BaseActivity<DatingApplyPresenter> {
    public static final Launcher Companion = new Launcher(null);
    private RoomChatUserInfoBO callUserInfo;
    private long startTimeMillis;
    /**
     * CountdownManager calls back while this is registered. Each callback only compares elapsed
     * wall-clock time, so the callback rate changes how late the timeout fires, not how long the
     * window is.
     */
    private final CountdownTimer countdownTimer = new CountdownTimer(1000L, 0L, 0L, 0, false, false, false, 0L, 0, 510, null);
    /**
     * Ringing limit in milliseconds. The screen closes on the first check after more than 30 000
     * ms have passed since startTimeMillis.
     */
    private int timeoutMillis = 30000;

    public static final RoomChatUserInfoBO access$getCallUserInfo$p(AutomaticCallbackApplyActivity automaticCallbackApplyActivity) {
        return automaticCallbackApplyActivity.callUserInfo;
    }

    public static final DatingApplyPresenter access$getPresenter$p(AutomaticCallbackApplyActivity automaticCallbackApplyActivity) {
        return automaticCallbackApplyActivity.getPresenter();
    }

    public static final long access$getStartTimeMillis$p(AutomaticCallbackApplyActivity automaticCallbackApplyActivity) {
        return automaticCallbackApplyActivity.startTimeMillis;
    }

    public static final int access$getTimeoutMillis$p(AutomaticCallbackApplyActivity automaticCallbackApplyActivity) {
        return automaticCallbackApplyActivity.timeoutMillis;
    }

    /**
     * An existing start time is kept, so registering again does not restart the 30 s window. Only
     * stopTimeoutCheck resets it to 0.
     */
    private final void startTimeoutCheck() {
        if (this.startTimeMillis == 0L) {
            this.startTimeMillis = System.currentTimeMillis();
        }
        CountdownManager.INSTANCE.register(this.countdownTimer, new TimeoutCheckCallback());
    }

    private final void stopTimeoutCheck() {
        this.startTimeMillis = 0L;
        CountdownManager.INSTANCE.unregister(this.countdownTimer);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK (268435456) is required because the start comes from the
         * application context, not an activity. Android refuses the start without it.
         */
        public final void start() {
            MainApplication.Companion companion;
            Intent intent = new Intent((companion = MainApplication.Companion).getApplication(), AutomaticCallbackApplyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            companion.getApplication().startActivity(intent);
        }
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void afterInit() {
        TextView offRingView = (TextView) this.findViewById(ViewIds.tv_off_ring);
        if (offRingView != null) {
            ClickUtils.INSTANCE.setClickListener(offRingView, new OffRingClickListener());
        }

        TextView answerView = (TextView) this.findViewById(ViewIds.tv_answer);
        if (answerView != null) {
            ClickUtils.INSTANCE.setClickListener(answerView, new AnswerClickListener());
        }

    }

    /**
     * Does nothing when the presenter is gone, and the screen stays open until another path closes
     * it.
     */
    public final void answerCall(String roomID, String userID) {
        DatingApplyPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.passDating(roomID, userID);
        }

    }

    /**
     * Does nothing, not even finish, when no callback user is set. A null room or user ID is
     * passed on as "" so the remove calls still run.
     */
    public final void dismissCall() {
        RoomChatUserInfoBO userInfo = this.callUserInfo;
        if (userInfo != null) {
            VideoMeetingAndCoverListUtils utils = VideoMeetingAndCoverListUtils.INSTANCE;
            String roomID = userInfo.getRoomID();
            if (roomID == null) {
                roomID = "";
            }

            utils.cancelRemoveJob(roomID);
            String userID = userInfo.getUserID();
            if (userID == null) {
                userID = "";
            }

            String removeRoomID = userInfo.getRoomID();
            if (removeRoomID == null) {
                removeRoomID = "";
            }

            utils.removeUser(userID, removeRoomID, null);
            this.finish();
        }

    }

    @Override
    @SuppressLint("MissingPermission")
    protected void initView() {
        // FLAG_KEEP_SCREEN_ON keeps the display lit while ringing.
        this.getWindow().addFlags(128);
        // With no pending callback user there is nothing to show. The screen finishes before any
        // timer, vibration or sound is started.
        RoomChatUserInfoBO userInfo = VideoMeetingAndCoverListUtils.INSTANCE.findCallbackUser();
        this.callUserInfo = userInfo;
        if (userInfo == null) {
            this.finish();
        } else {
            if (userInfo != null) {
                userInfo.getRoomID();
            }

            FrameLayout videoLayout = (UserHomeBlurVideoView) this.findViewById(ViewIds.video_view);
            if (videoLayout != null) {
                videoLayout.setVisibility(View.VISIBLE);
            }

            UserHomeBlurVideoView blurView = (UserHomeBlurVideoView) this.findViewById(ViewIds.video_view);
            if (blurView != null) {
                blurView.setBlur(true);
            }

            UserHomeBlurVideoView playView = (UserHomeBlurVideoView) this.findViewById(ViewIds.video_view);
            if (playView != null) {
                RoomChatUserInfoBO flvInfo = this.callUserInfo;
                String flvUrl = flvInfo != null ? flvInfo.getFlvUrl() : null;
                RoomChatUserInfoBO avatarInfo = this.callUserInfo;
                String avatar = "";
                if (avatarInfo != null) {
                    String infoAvatar = avatarInfo.getAvatar();
                    if (infoAvatar != null) {
                        avatar = infoAvatar;
                    }
                }

                playView.playVideo(flvUrl, avatar);
            }

            ImageLoader imageLoader = ImageLoader.INSTANCE;
            MainApplication.Companion companion = MainApplication.Companion;
            MainApplication application = companion.getApplication();
            RoomChatUserInfoBO imageInfo = this.callUserInfo;
            imageLoader.loadImageWithoutPlaceholder(application,
                    (imageInfo == null ? null : imageInfo.getAvatar()) + OssImageUrl.getSmallSizeParams(),
                    (ImageView) this.findViewById(ViewIds.iv_avatar));
            TextView nameView = (TextView) this.findViewById(ViewIds.tv_name);
            if (nameView != null) {
                RoomChatUserInfoBO nameInfo = this.callUserInfo;
                nameView.setText(nameInfo != null ? nameInfo.getNickname() : null);
            }

            RoomChatUserInfoBO timeInfo = this.callUserInfo;
            // datingTime divided by 60 as a float, e.g. 90 gives 1.5. Only type 3 shows it.
            float minutes = (float) (timeInfo != null ? timeInfo.getDatingTime() : 0L) / 60;
            String agreeInvite = companion.getApplication().getString(R.string.str_agree_invite);
            RoomChatUserInfoBO typeInfo = this.callUserInfo;
            Integer type;
            if (typeInfo == null) {
                type = null;
            } else {
                type = typeInfo.getType();
            }

            String answerText;
            // Type 3 shows the minutes line and the coin text. Any other or missing type shows the
            // plain invitation and the answer text. Both append the rose count.
            if (type == null || type.intValue() != 3) {
                TextView timeView = (TextView) this.findViewById(ViewIds.tv_time);
                if (timeView != null) {
                    timeView.setText(companion.getApplication().getString(R.string.str_has_invited_you_to_a_video_call));
                }

                RoomChatUserInfoBO roseInfo = this.callUserInfo;
                answerText = agreeInvite + companion.getApplication().getString(R.string.str_answer,
                        new Object[]{roseInfo != null ? Integer.valueOf(roseInfo.getRose()) : null});
            } else {
                TextView timeView = (TextView) this.findViewById(ViewIds.tv_time);
                if (timeView != null) {
                    timeView.setText(companion.getApplication()
                            .getString(R.string.str_has_invited_you_to_a_video_call_minutes, Float.valueOf(minutes)));
                }

                RoomChatUserInfoBO roseInfo = this.callUserInfo;
                answerText = agreeInvite + companion.getApplication().getString(R.string.str_video_can_get_coin_to_answer,
                        new Object[]{roseInfo != null ? Integer.valueOf(roseInfo.getRose()) : null});
            }

            SpannableStringBuilder answerBuilder = new SpannableStringBuilder(answerText);
            // Colours only the text after agreeInvite. With a prefix of length 4 and a full text
            // of length 12, characters 4 to 11 are coloured. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
            answerBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(companion.getApplication(), R.color.c_ffb45f)),
                    agreeInvite.length(), answerText.length(), 18);
            TextView answerView = (TextView) this.findViewById(ViewIds.tv_answer);
            if (answerView != null) {
                answerView.setText(answerBuilder);
            }

            this.startTimeoutCheck();
            // Pattern is no delay, 500 ms on, 400 ms off. Repeat index 0 loops it until
            // VibrateUtils.cancel().
            VibrateUtils.vibrate(new long[]{0L, 500L, 400L}, 0);
            SoundPlayer.INSTANCE.playRaw(R.raw.live_recive_chat_video_music, -1);
        }

    }

    /**
     * Back is ignored, so the call can only be answered, refused or left to time out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_automatic_apply_layout;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Finishes only when the callback user has a user ID. A null room ID in data skips the removal
     * but still finishes and opens the chat with that user.
     */
    public final void openRoomChat(RoomInfoBO data) {
        RoomChatUserInfoBO userInfo = this.callUserInfo;
        if (userInfo != null) {
            String userID = userInfo.getUserID();
            if (userID != null) {
                String roomID = data.getRoomID();
                if (roomID != null) {
                    VideoMeetingAndCoverListUtils utils = VideoMeetingAndCoverListUtils.INSTANCE;
                    utils.cancelRemoveJob(roomID);
                    utils.removeUser(userID, roomID, null);
                }

                this.finish();
                RoomChatActivity.Companion.launch(4, userID, null, null, null, null, null, null, null, null, false, true, false, false);
            }
        }
    }

    /**
     * Compared with the RTC room ID, not the room ID. Two nulls also count as a match and close
     * the screen.
     */
    public final void onSendMsgSuccess(String roomID) {
        RoomChatUserInfoBO userInfo = this.callUserInfo;
        if (Intrinsics.areEqual(roomID, userInfo != null ? userInfo.getRtcRoomID() : null)) {
            this.finish();
            VibrateUtils.cancel();
            SoundPlayer.INSTANCE.stop();
        }

    }

    /**
     * Unlike dismissCall, this always finishes, even with no user or no user ID.
     */
    public final void cancelCallAndFinish() {
        RoomChatUserInfoBO userInfo = this.callUserInfo;
        if (userInfo != null) {
            String userID = userInfo.getUserID();
            if (userID != null) {
                VideoMeetingAndCoverListUtils utils = VideoMeetingAndCoverListUtils.INSTANCE;
                utils.cancelRemoveJob(userID);
                RoomChatUserInfoBO roomInfo = this.callUserInfo;
                String roomID = "";
                if (roomInfo != null) {
                    String infoRoomID = roomInfo.getRoomID();
                    if (infoRoomID != null) {
                        roomID = infoRoomID;
                    }
                }

                utils.removeUser(userID, roomID, null);
            }
        }

        this.finish();
    }

    /**
     * The session lookup and the launch both use the decimal string of target. The popup is
     * attached to whatever activity is on top, which need not be this one.
     */
    public final void handleCallbackTarget(int target) {
        if (ChatViewCache.INSTANCE.getSession(String.valueOf(target)) != null) {
            Activity topActivity = ActivityUtils.getTopActivity();
            new BalanceLessPopupWindow(topActivity).showWithCharge(target, "\u56de\u62e8\u7537\u65b9\u6ca1\u94b1");
        } else {
            RoomChatActivity.Companion.launch(3, String.valueOf(target), null, null, null, null, null, null, null, null, false, false, true, false);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every exit goes through here, so the timer, vibration and sound are released however the
     * call ended.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stopTimeoutCheck();
        VibrateUtils.cancel();
        SoundPlayer.INSTANCE.stop();
    }

    @Override
    protected DatingApplyPresenter createPresenter() {
        return new DatingApplyPresenter();
    }

    // Closes the screen once the call has been ringing longer than timeoutMillis.
    private final class TimeoutCheckCallback extends Lambda implements Function1 {

        /**
         * Strictly greater than timeoutMillis, so a check at exactly 30 000 ms does not close the
         * screen.
         */
        public final void invoke(CountdownTimer it) {
            if (System.currentTimeMillis() - AutomaticCallbackApplyActivity.access$getStartTimeMillis$p(AutomaticCallbackApplyActivity.this)
                    > AutomaticCallbackApplyActivity.access$getTimeoutMillis$p(AutomaticCallbackApplyActivity.this)) {
                AutomaticCallbackApplyActivity.this.finish();
            }
        }

        @Override
        public Object invoke(Object value) {
            this.invoke((CountdownTimer) value);
            return Unit.INSTANCE;
        }

        TimeoutCheckCallback() {
            super(1);
        }
    }

    private final class AnswerClickListener extends Lambda implements Function1 {

        public final void invoke(View it) {
            GirlfriendRoomViewManager roomViewManager = GirlfriendRoomViewManager.INSTANCE;
            // Destroys the room view only when isSelfOnline() reports false. A missing view is
            // left alone.
            if (roomViewManager.getRoomView() != null) {
                GirlfriendRoomContentView roomView = roomViewManager.getRoomView();
                if (Intrinsics.areEqual(roomView == null ? null : Boolean.valueOf(roomView.isSelfOnline()), Boolean.FALSE)) {
                    roomViewManager.destroyRoomView();
                }
            }

            // When RTC reports busy, the tap is ignored and the screen keeps ringing.
            if (RtcManager.INSTANCE.showConflictToast(1, true, 2, false)) {
                return;
            }

            RoomChatUserInfoBO userInfo = AutomaticCallbackApplyActivity.access$getCallUserInfo$p(AutomaticCallbackApplyActivity.this);
            if (userInfo != null) {
                AutomaticCallbackApplyActivity activity = AutomaticCallbackApplyActivity.this;
                String roomID = userInfo.getRoomID();
                String answerRoomID = roomID == null ? "" : roomID;
                String userID = userInfo.getUserID();
                // Null IDs are sent as "" rather than skipping the answer.
                activity.answerCall(answerRoomID, userID != null ? userID : "");
            }
        }

        @Override
        public Object invoke(Object value) {
            this.invoke((View) value);
            return Unit.INSTANCE;
        }

        AnswerClickListener() {
            super(1);
        }
    }

    private final class OffRingClickListener extends Lambda implements Function1 {

        /**
         * Refuses only when a user ID exists. This listener does not finish the screen itself.
         */
        public final void invoke(View it) {
            RoomChatUserInfoBO userInfo = AutomaticCallbackApplyActivity.access$getCallUserInfo$p(AutomaticCallbackApplyActivity.this);
            if (userInfo != null) {
                String userID = userInfo.getUserID();
                if (userID != null) {
                    DatingApplyPresenter presenter = AutomaticCallbackApplyActivity.access$getPresenter$p(AutomaticCallbackApplyActivity.this);
                    if (presenter != null) {
                        presenter.refuseDating(userID);
                    }
                }
            }

        }

        @Override
        public Object invoke(Object value) {
            this.invoke((View) value);
            return Unit.INSTANCE;
        }

        OffRingClickListener() {
            super(1);
        }
    }
}
