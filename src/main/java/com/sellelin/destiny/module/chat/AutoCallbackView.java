/*
 * Drives the auto-callback screen: the view inflates its layout, registers itself as the
 * presenter's loading view and on BusUtils, binds its buttons, and reopens auto-callback when the
 * AutoCallbackFloat flag is still on. Opening checks RECORD_AUDIO (dialog, then runtime request)
 * before presenter.openAutoCallback; onPermissionGranted(true) then runs startLive, which starts a
 * Timer that calls pollAutoCallStatus every 30 seconds. Each poll first releases the pending
 * partner through requestCallback, then asks the presenter for a new one and stores it in
 * createCallbackBean. That field is shared between the Timer thread and UI callbacks, so it is
 * only swapped under the view's monitor. Closing, endCall and onDestroy also consume the pending
 * partner through requestCallback before their own teardown.
 */
package com.sellelin.destiny.module.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.CreateCallbackBean;
import com.sellelin.destiny.module.chat.effect.AutoCallbackHelper;
import com.sellelin.destiny.module.chat.effect.PermissionRequester;
import com.sellelin.destiny.module.chat.presenter.PAutoCallbackContentView;
import com.sellelin.destiny.module.chat.widget.BlurVideoAvatarView;
import com.sellelin.destiny.module.mine.bean.UserInfoBO;
import com.sellelin.destiny.module.room.bean.RoomInfoBO;
import com.sellelin.destiny.module.room.bean.RtcRoomInfoBO;
import com.sellelin.destiny.rtc.RtcManager;
import com.sellelin.destiny.utils.MmkvStore;
import com.noober.background.view.BLTextView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.common.LoadingView;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import app.resources.ViewIds;
import app.helper.UserRepository;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AutoCallbackView extends ConstraintLayout implements LoadingView {

    /**
     * Zero-argument function object passed by endCall as the completion step, clearing the user
     * shown by AutoCallbackFloat once the pending partner has been handled.
     */
    static final class ClearCallbackUserAction extends Lambda implements Function0 {
        public static final ClearCallbackUserAction INSTANCE = new ClearCallbackUserAction();

        ClearCallbackUserAction() {
            // Arity 0 matches Function0.
            super(0);
        }

        public final void clearCallbackUser() {
            AutoCallbackFloat.INSTANCE.setUserInfo(null);
        }

        @Override
        public Object invoke() {
            clearCallbackUser();
            return Unit.INSTANCE;
        }
    }

    /**
     * Cancel action for the audio-permission dialog, so dismissing it leaves everything as it was.
     */
    static final class NoOpAction extends Lambda implements Function0 {
        public static final NoOpAction INSTANCE = new NoOpAction();

        NoOpAction() {
            super(0);
        }

        public final void doNothing() {
        }

        @Override
        public Object invoke() {
            doNothing();
            return Unit.INSTANCE;
        }
    }

    /**
     * Confirm action of the permission-rationale popup; it opens this app's system details
     * settings page.
     */
    static final class OpenSettingsAction extends Lambda implements Function0 {
        public static final OpenSettingsAction INSTANCE = new OpenSettingsAction();

        OpenSettingsAction() {
            super(0);
        }

        public final void openSettings() {
            PermissionUtils.launchAppDetailsSettings();
        }

        @Override
        public Object invoke() {
            openSettings();
            return Unit.INSTANCE;
        }
    }

    /**
     * Host activity; dialogs are skipped while it is null. Set by attachActivity or setMActivity,
     * cleared by clearActivity and onDestroy.
     */
    private AutoCallbackActivity activity;
    /**
     * Partner returned by the last createVideoDatingCallback. Written from the Timer thread and
     * read from click handlers, so every access goes through synchronized(this).
     */
    private CreateCallbackBean createCallbackBean;
    /**
     * bindRoomInfo never stores null here (it falls back to ""), but setMCurrentRtcRoomID stores
     * whatever it is given.
     */
    private String currentRtcRoomId;
    private RoomInfoBO roomInfo;
    /**
     * Becomes null in onDestroy; every use null-checks it, so calls made after destroy are
     * silently skipped.
     */
    private PAutoCallbackContentView presenter;
    /**
     * Non-null only while polling is running; cancelTimers resets both fields.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * True from startLive until stopAutoCallRtc; pollAutoCallStatus only requests a new partner
     * while it is set.
     */
    private boolean startLive;

    public AutoCallbackView(Context context) {
        super(context);
        currentRtcRoomId = "";
        this.presenter = new PAutoCallbackContentView();

        // Must come before bindClickListeners, whose findViewById calls need the inflated
        // children.
        View.inflate(getContext(), R.layout.activity_auto_callback, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black80));

        PAutoCallbackContentView presenter = this.presenter;
        if (presenter != null) {
            presenter.attachLoadingView(this);
        }

        // Balanced by BusUtils.unregister in onDestroy.
        BusUtils.register(this);
        bindClickListeners();
        postStartCheck();
    }

    /**
     * Undoes startLive: clears the flag and the float's enabled state, stops polling, stops audio
     * and mutes the speaker, shows the open button again, and destroys the floating window.
     */
    private final void stopAutoCallRtc() {
        startLive = false;

        AutoCallbackFloat.INSTANCE.setCallbackEnabled(false);

        cancelTimers();

        RtcManager rtcManager = RtcManager.INSTANCE;
        rtcManager.stopAudio();
        rtcManager.setSpeakerMuted(true);


        ((BLTextView) findViewById(ViewIds.tv_open_auto_call)).setVisibility(View.VISIBLE);
        ((BLTextView) findViewById(ViewIds.tv_close_auto_call)).setVisibility(View.GONE);
        FloatingWindowManager.INSTANCE.destroy();
    }

    public final void clearActivity() {
        this.activity = null;
    }

    /**
     * Cancels and nulls both objects, so calling it twice, or with nothing scheduled, does no harm
     * and lets startTimers install fresh ones.
     */
    private final void cancelTimers() {
        Timer timer = this.timer;
        if (timer != null) timer.cancel();
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) timerTask.cancel();
        this.timer = null;
        this.timerTask = null;
    }

    public final void attachActivity(AutoCallbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Static bridges used from the lambdas below to reach private members of the view.
     */
    public static final PAutoCallbackContentView getPresenter(AutoCallbackView autoCallbackView) {
        return autoCallbackView.presenter;
    }

    public static final void setCreateCallbackBean(AutoCallbackView autoCallbackView, CreateCallbackBean createCallbackBean) {
        synchronized (autoCallbackView) {
            autoCallbackView.createCallbackBean = createCallbackBean;
        }
    }

    public static final void requestAudioPermission(AutoCallbackView autoCallbackView, Function0<Unit> cancelAction, Function0<Unit> okAction) {
        autoCallbackView.showPermissionDialog(cancelAction, okAction);
    }

    public static final void resetTimers(AutoCallbackView autoCallbackView) {
        autoCallbackView.cancelTimers();
    }

    /**
     * Default-argument bridge: when bit 0 of i is set, resetUI is forced to true. For example i=1
     * calls endCall(true) whatever resetUI was, and i=0 passes resetUI through.
     */
    public static void endCallDefault(AutoCallbackView autoCallbackView, boolean resetUI, int i, Object obj) {
        autoCallbackView.endCall((i & 1) != 0 ? true : resetUI);
    }

    // Drops the pending callback partner, replying to it first when resetUI is set
    private final void requestCallback(boolean accept, boolean resetUI, Function0<Unit> onComplete) {
        CreateCallbackBean createCallbackBean;
        // Taking and clearing the field in one locked step means a partner can be consumed only
        // once, even if a poll and a click race.
        synchronized (this) {
            createCallbackBean = this.createCallbackBean;
            this.createCallbackBean = null;
        }
        // With nothing pending, onComplete still runs right away, so callers' follow-up steps
        // always happen.
        if (createCallbackBean == null) {
            if (onComplete != null) {
                onComplete.invoke();
            }
            return;
        }

        if (resetUI) {
            UserInfoBO userInfo = createCallbackBean.getUserInfo();
            // A missing user info sends the id "0" to the presenter.
            int userID = userInfo == null ? 0 : userInfo.getUserID();


            PAutoCallbackContentView presenter = this.presenter;
            if (presenter != null) {
                // Here onComplete runs only when the presenter's callback fires; if the presenter
                // is already null, onComplete is never invoked.
                presenter.cancelDating(String.valueOf(userID), accept, () -> {
                    if (onComplete != null) {
                        onComplete.invoke();
                    }
                    return Unit.INSTANCE;
                });
            }
        } else {

            // Without resetUI the partner is dropped with no reply sent.
            if (onComplete != null) {
                onComplete.invoke();
            }
        }
    }

    /**
     * Only acts when the float flag says auto-callback was left on. post defers openAutoCallback
     * until after construction, once the view is on the message queue.
     */
    private final void postStartCheck() {
        if (!AutoCallbackFloat.INSTANCE.isCallbackEnabled()) {
            return;
        }

        post(() -> {
            PAutoCallbackContentView presenter = this.presenter;

            if (presenter != null) {
                presenter.openAutoCallback();
            }
        });
    }

    private final void bindClickListeners() {
        ((ImageView) findViewById(ViewIds.iv_back)).setOnClickListener(view -> {
            AutoCallbackActivity mActivity = getMActivity();

            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        });

        ClickUtils clickUtils = ClickUtils.INSTANCE;
        BLTextView tv_open_auto_call = (BLTextView) findViewById(ViewIds.tv_open_auto_call);
        clickUtils.setClickListener(tv_open_auto_call, (it) -> {
            // Without microphone permission, the explanation dialog comes first; its confirm
            // triggers the runtime request. A grant opens auto-callback, and a denial shows the
            // rationale naming the microphone.
            if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
                requestAudioPermission(this, NoOpAction.INSTANCE, () -> {
                    PermissionRequester.instance.requestAudio(granted -> {
                        if (granted) {
                            PAutoCallbackContentView acPresenter = getPresenter(this);
                            if (acPresenter != null) {
                                acPresenter.openAutoCallback();
                            }
                        } else {
                            String microphone = MainApplication.companion.getInstance().getString(R.string.str_microphone);

                            showPermissionRationale(microphone);
                        }

                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
            } else {
                PAutoCallbackContentView presenter = getPresenter(this);
                if (presenter != null) {
                    presenter.openAutoCallback();
                }
            }
            return Unit.INSTANCE;
        });

        BLTextView tv_close_auto_call = (BLTextView) findViewById(ViewIds.tv_close_auto_call);
        // Close replies to any pending partner with accept=true, and calls closeAutoCallback only
        // after that reply completes, or at once if nobody is pending.
        clickUtils.setClickListener(tv_close_auto_call, (it) -> {
            requestCallback(true, true, () -> {
                PAutoCallbackContentView presenter = getPresenter(this);
                if (presenter != null) {
                    presenter.closeAutoCallback();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Replies with accept=true when resetUI is set, then clears the float's user info through
     * ClearCallbackUserAction.
     */
    public final void endCall(boolean resetUI) {
        requestCallback(true, resetUI, ClearCallbackUserAction.INSTANCE);
    }

    public final AutoCallbackActivity getMActivity() {
        return this.activity;
    }

    public final String getMCurrentRtcRoomID() {
        return this.currentRtcRoomId;
    }

    public final RoomInfoBO getMRoomInfoBO() {
        return this.roomInfo;
    }

    /**
     * Posts the bus event before tearing down the live state.
     */
    public final void hideCallbackHeader() {
        BusUtils.post("EVENT_SHOW_CALLBACK_HEADER");
        stopAutoCallRtc();
    }

    /**
     * Stores the room and derives the RTC room id, using "" when the RTC info or its id is
     * missing. It points the blur view at the room's user, sets role 20 on the RTC info (mutating
     * the object held in roomInfo), then joins the channel with 2 and enters the chat room.
     */
    private final void bindRoomInfo(RoomInfoBO roomInfoBO) {
        this.roomInfo = roomInfoBO;

        RtcRoomInfoBO rtcRoomInfo = roomInfoBO.getRtcRoomInfo();

        String rtcRoomId = rtcRoomInfo == null ? "" : rtcRoomInfo.getRtcRoomID();
        this.currentRtcRoomId = rtcRoomId == null ? "" : rtcRoomId;

        BlurVideoAvatarView blurVideoAvatarView = (BlurVideoAvatarView) findViewById(ViewIds.blur_video_view);
        if (blurVideoAvatarView != null) {
            RtcRoomInfoBO rtcRoomInfo2 = roomInfoBO.getRtcRoomInfo();
            String strUserID = rtcRoomInfo2 != null ? rtcRoomInfo2.getStrUserID() : null;

            blurVideoAvatarView.setStrUserID(strUserID == null ? "" : strUserID);
        }

        PAutoCallbackContentView presenter = this.presenter;
        if (presenter != null) {
            RtcRoomInfoBO rtcRoomInfo3 = roomInfoBO.getRtcRoomInfo();
            if (rtcRoomInfo3 != null) {
                rtcRoomInfo3.setRole(20);
            }

            // joinChannel is called even when the room has no RTC info, in which case it receives
            // null.
            presenter.joinChannel(rtcRoomInfo3, 2);
        }

        if (presenter != null) presenter.enterChatRoom(roomInfoBO.getChatRoomID());
    }

    /**
     * Switches the blur view to the current room's user stream, or to "" when there is no room or
     * user id.
     */
    private final void refreshAvatarView() {

        RoomInfoBO roomInfoBO = this.roomInfo;
        RtcRoomInfoBO rtcRoomInfoBO = roomInfoBO == null ? null : roomInfoBO.getRtcRoomInfo();

        String userId = "";

        if (rtcRoomInfoBO != null) {

            String userId2 = rtcRoomInfoBO.getStrUserID();

            userId = userId2 == null ? "" : userId2;
        }

        BlurVideoAvatarView blurVideoAvatarView = (BlurVideoAvatarView) findViewById(ViewIds.blur_video_view);
        if (blurVideoAvatarView != null) blurVideoAvatarView.switchStream(userId, true);
    }

    /**
     * Does nothing without an attached activity; otherwise it shows a centered ConfirmPopup whose
     * cancel and confirm buttons run the given actions, either of which may be null.
     */
    private final void showPermissionDialog(Function0<Unit> cancelClick, Function0<Unit> okclick) {
        Activity baseActivity = this.activity;
        if (baseActivity == null) {
        } else {


            String audio = baseActivity.getString(R.string.str_audio_permission);
            String cancel = MainApplication.companion.getInstance().getString(R.string.str_cancel);
            String openSettings = MainApplication.companion.getInstance().getString(R.string.str_open_permission);

            new ConfirmPopup(
                    baseActivity, false, audio,
                    null, null, null, null, null, null, null,
                    null, cancel, null, null, null, false,
                    () -> {
                        if (cancelClick != null) {
                            cancelClick.invoke();
                        }
                        return Unit.INSTANCE;
                    }, openSettings, null, null, null, false,
                    () -> {
                        if (okclick != null) {
                            okclick.invoke();
                        }
                        return Unit.INSTANCE;
                    }, null, null, 29161464, null).showAtCenter();

        }
    }

    /**
     * The flag is set before startTimers because the first poll fires with no delay on the Timer
     * thread and checks isStartLive. The method then enables the float, stops the room's stream
     * (id "" if no room), unmutes the speaker and swaps the buttons.
     */
    private final void startLive() {
        this.startLive = true;
        this.startTimers();

        AutoCallbackFloat.INSTANCE.setCallbackEnabled(true);

        RtcManager rtcManager = RtcManager.INSTANCE;

        RoomInfoBO roomInfoBO = this.roomInfo;
        String streamID = roomInfoBO == null ? "" : roomInfoBO.getStreamID();

        rtcManager.stopStream(streamID == null ? "" : streamID);
        rtcManager.setSpeakerMuted(false);

        ((BLTextView) findViewById(ViewIds.tv_open_auto_call)).setVisibility(View.GONE);
        ((BLTextView) findViewById(ViewIds.tv_close_auto_call)).setVisibility(View.VISIBLE);
    }

    public final boolean isStartLive() {
        return this.startLive;
    }

    public final void onDestroy() {
        // Stopping the timer first keeps a poll from running during teardown.
        this.cancelTimers();

        // The pending partner is answered with accept=false. This must happen before the presenter
        // is nulled, since the reply goes through it.
        this.requestCallback(false, true, null);

        BusUtils.unregister(this);

        RtcManager rtcManager = RtcManager.INSTANCE;
        rtcManager.stopAudio();
        rtcManager.reset();

        PAutoCallbackContentView presenter = this.presenter;

        if (presenter != null) {
            presenter.clearLoadingView();
        }

        // After this, every presenter-dependent method becomes a no-op.
        this.presenter = null;

        AutoCallbackActivity activity = this.activity;

        if (activity != null) {
            activity.finish();
        }

        this.activity = null;
    }

    public final void onResume() {
        // Re-points the blur view at the room stream and resets the floating window each time the
        // screen returns.
        this.refreshAvatarView();
        AutoCallbackFloat.INSTANCE.resetFloat();
    }

    public final void onPermissionGranted(boolean grant) {
        // A denial is ignored; the open button stays visible.
        if (grant) {
            this.startLive();
        }
    }

    // Releases the previous partner, then asks for a new one unless another chat or dating screen is active
    public final void pollAutoCallStatus() {
        // accept=false releases the previous partner before any new request.
        requestCallback(false, true, () -> {
            // These checks run in order: a dating-apply activity on top, a cached chat session
            // with 4, or a showing video-chat float each only clears the float user. A shown
            // dating panel does the same. When not live, polling stops; when live, a new partner
            // is requested.
            if (!(com.blankj.utilcode.util.ActivityUtils.getTopActivity() instanceof RoomDatingApplyActivity)) {
                if (!ChatViewCache.INSTANCE.hasSessionWith(4)) {
                    if (!VideoChatFloatWindow.instance.isShowing()) {
                        if (RoomChatDatingPanel.INSTANCE.isShown()) {
                            AutoCallbackFloat.INSTANCE.setUserInfo(null);
                        } else {
                            if (!this.isStartLive()) {
                                // Cancelling from inside the running task keeps this run from
                                // being repeated.
                                this.resetTimers(this);
                                FloatingWindowManager.INSTANCE.destroy();
                            } else {
                                String selectCallbackAccounts = AutoCallbackHelper.INSTANCE.selectCallbackAccounts();

                                PAutoCallbackContentView presenter = getPresenter(this);

                                if (presenter != null) {
                                    String accounts = selectCallbackAccounts;
                                    presenter.createVideoDatingCallback(accounts, bean -> {
                                        // Stores the request time per user in MMKV before saving
                                        // the result.
                                        MmkvStore.INSTANCE.putLong(UserRepository.getUserId(), "KEY_AUTO_CALLBACK_REQUEST_TIME", System.currentTimeMillis());

                                        // A null bean clears both the pending partner and the
                                        // float's user info.
                                        setCreateCallbackBean(this, bean);
                                        AutoCallbackFloat.INSTANCE.setUserInfo(bean == null ? null : bean.getUserInfo());
                                        return Unit.INSTANCE;
                                    });
                                }

                            }
                            return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                    }
                    AutoCallbackFloat.INSTANCE.setUserInfo(null);

                    return Unit.INSTANCE;
                }
                AutoCallbackFloat.INSTANCE.setUserInfo(null);

                return Unit.INSTANCE;
            }
            AutoCallbackFloat.INSTANCE.setUserInfo(null);

            return Unit.INSTANCE;
        });
    }

    public final void setMActivity(AutoCallbackActivity activity) {
        this.activity = activity;
    }

    /**
     * No null check is made here, unlike bindRoomInfo.
     */
    public final void setMCurrentRtcRoomID(String id) {
        this.currentRtcRoomId = id;
    }


    public final void setMRoomInfoBO(RoomInfoBO roomInfoBO) {
        this.roomInfo = roomInfoBO;
    }

    public final void setStartLive(boolean startLive) {
        this.startLive = startLive;
    }

    /**
     * Posts the display event, then binds the room, which also joins the RTC channel and the chat
     * room.
     */
    public final void showCallbackHeader(RoomInfoBO autoCallBean) {
        BusUtils.post("EVENT_DISPLAY_CALLBACK_HEADER");
        bindRoomInfo(autoCallBean);
    }

    /**
     * Shows a rationale popup with allowText inserted into both its title and message strings.
     * Nothing happens without an activity, and the confirm button opens app settings.
     */
    public final void showPermissionRationale(String allowText) {
        Activity baseActivity = this.activity;
        if (baseActivity == null) return;

        new ConfirmPopup(baseActivity, false,
                baseActivity.getString(R.string.str_permission_is_stop, allowText),
                null, null, null,
                baseActivity.getString(R.string.str_into_phone_set_permission_all, allowText),
                null, null, null, null,

                MainApplication.companion.getInstance().getString(R.string.str_cancel),
                null, null, null, false, null, MainApplication.companion.getInstance().getString(R.string.picture_go_setting), null,

                null, null, false, OpenSettingsAction.INSTANCE, null,
                null, 29226938, null).showAtCenter();

    }

    /**
     * Starts RTC with 2 and local audio, enables blur, and switches the blur view to the "" stream
     * until a room is bound.
     */
    public final void prepareVideoView() {
        PAutoCallbackContentView presenter = this.presenter;

        if (presenter != null) {
            presenter.startRtc(2);
        }

        RtcManager.INSTANCE.startAudio();
        BlurVideoAvatarView blurVideoAvatarView = (BlurVideoAvatarView) findViewById(ViewIds.blur_video_view);

        if (blurVideoAvatarView != null) blurVideoAvatarView.setVideoNeedBlur(true);

        BlurVideoAvatarView blurVideoAvatarView2 = (BlurVideoAvatarView) findViewById(ViewIds.blur_video_view);

        if (blurVideoAvatarView2 != null) blurVideoAvatarView2.switchStream("", true);
    }

    // Polls for a callback partner right away and then every 30 seconds
    public final void startTimers() {
        // A new Timer and task are created on each call; cancelTimers is what clears them.
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                pollAutoCallStatus();
            }
        };

        Timer timer = new Timer();
        // Runs at a fixed rate with no initial delay and a 30000 ms period, on the Timer's own
        // background thread, not the UI thread.
        timer.scheduleAtFixedRate(this.timerTask, 0L, 30000L);

        this.timer = timer;
    }

    /**
     * Left empty, so the presenter's loading requests have no visible effect on this view.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading(boolean cancelable, String message, boolean flag) {
    }
}
