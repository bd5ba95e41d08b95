/*
 * A ConstraintLayout video view that wraps a TXVodPlayer, overlays a cover image and a progress
 * bar, and moves through four play states: 1 initial, 2 playing, 3 paused, 4 stopped or ended.
 * Control runs from startPlay, through player events in onPlayEvent, to pausePlay, resumePlay and
 * stopPlay, and every state change goes through updatePlayState, so the button icons and control
 * visibility follow it. The companion holds static state shared by all instances: one active
 * player, which is paused when another player starts or resumes, and a map from URL to saved
 * seconds that is used when rememberProgress is on. While a player is active and READ_PHONE_STATE
 * is granted, a call listener pauses it during calls and resumes it when the phone returns to
 * idle. In list mode there is no progress bar, and clicks on the play button, or on the view once
 * playback has begun, launch VideoPlayerActivity instead of controlling playback.
 */
package com.sellelin.destiny.view.videoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.videoplayer.VideoPlayerActivity;
import com.sellelin.destiny.rtc.BaseRtcController;
import com.sellelin.destiny.rtc.RtcManager;
import com.sellelin.destiny.utils.StoragePaths;
import com.ixveno.baselibrary.common.ClickUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.resources.StyleableAttrs;
import app.resources.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 自定义播放器
 */
@Metadata
public final class TVideoPlayer extends ConstraintLayout implements ITXVodPlayListener {
    /**
     * Holder for the shared static state; both telephony listener classes reach it through
     * dispatchCallState.
     */
    public static final Companion companion = new Companion();
    /**
     * Saved playback positions keyed by video URL, in whole seconds (progress milliseconds divided
     * by 1000 in onPlayEvent), shared by every player instance.
     */
    private static final Map<String, Integer> progressMap = new LinkedHashMap();
    /**
     * Both listeners are built lazily on first registration and then reused, so unregistering
     * passes the same object that was registered; this one is used on API 31 and above.
     */
    private static final Lazy<CallStateListener> callStateListenerLazy = LazyKt.lazy(CallStateListenerFactory.INSTANCE);
    /**
     * Listener for releases below API 31, used with TelephonyManager.listen.
     */
    private static final Lazy<PhoneStateListenerImpl> phoneStateListenerLazy = LazyKt.lazy(PhoneStateListenerFactory.INSTANCE);
    /**
     * The one active player across all instances. startPlay and resumePlay pause any other holder
     * before taking this slot, and setting it to null unregisters the call listener.
     */
    private static TVideoPlayer instance = null;
    /**
     * Prevents registering or unregistering the call listener twice; it is only set after the
     * permission check passes.
     */
    private static boolean phoneListening = false;
    /**
     * Created on the first startPlay and reused afterward; it is null until then, so every use is
     * null-checked.
     */
    private TXVodPlayer vodPlayer;
    /**
     * Built in readAttributes and applied to the player in startPlay.
     */
    private TXVodPlayConfig playConfig;
    private CoverView coverView;
    /**
     * Stays null in list mode, because initControlBar returns before creating it.
     */
    private ProgressView controlBar;
    private int renderMode = 1;
    private boolean loop;
    private boolean mute;
    private boolean listModel;
    /**
     * When true, progress events save the position, and startPlay and resumePlay start or seek
     * from it.
     */
    private boolean rememberProgress = true;
    // 播放状态：1 初始，2 播放中，3 暂停，4 停止/结束
    private int playState = 1;
    /**
     * True after the view leaves the window, or when it was still unattached one second after
     * construction. Start and progress events that arrive while this is true pause playback (list
     * mode) or stop it.
     */
    private boolean detached;
    /**
     * Hides the controls; showControls posts it with a 3 s delay, but only while playing.
     */
    private final java.lang.Runnable hideRunnable;
    /**
     * stopTimerAndHide calls show() on it and stopTimer calls hide().
     */
    private VisibilityControl timer;
    /**
     * Together with currentPositionListener, this is invoked just before list mode launches
     * VideoPlayerActivity, position listener first.
     */
    private Function0<Unit> fullScreenListener;
    private Function0<Unit> currentPositionListener;
    /**
     * Empty until setUp receives a URL; while empty, startPlay returns false.
     */
    private String videoUrl = "";

    @Metadata
    public static final class Companion {

        private Companion() {
        }

        /**
         * Static bridge used by both telephony listener classes to pass the raw call state to
         * handleCallState.
         */
        public static final void dispatchCallState(Companion companion, int state) {
            companion.handleCallState(state);
        }

        // region ===================== 来电监听 =====================
        private final CallStateListener getCallStateListener() {
            return callStateListenerLazy.getValue();
        }

        private final PhoneStateListenerImpl getPhoneStateListener() {
            return phoneStateListenerLazy.getValue();
        }

        /**
         * Needs READ_PHONE_STATE; without it the method returns and leaves phoneListening false,
         * so a later setActivePlayer retries. On API 31 and above the TelephonyCallback is
         * delivered on the main executor; older releases use the PhoneStateListener.
         */
        private final void registerPhoneListener() {
            if (TVideoPlayer.phoneListening) {
                return;
            }

            if (!com.blankj.utilcode.util.PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
                return;
            }

            TelephonyManager manager = null;
            if (Build.VERSION.SDK_INT >= 31) {
                Object systemService = MainApplication.companion.getInstance().getSystemService("phone");
                if (systemService instanceof TelephonyManager) {
                    manager = (TelephonyManager) systemService;
                }
                if (manager != null) {
                    manager.registerTelephonyCallback(MainApplication.companion.getInstance().getMainExecutor(), getCallStateListener());
                }
            } else {
                Object systemService = MainApplication.companion.getInstance().getSystemService("phone");
                if (systemService instanceof TelephonyManager) {
                    manager = (TelephonyManager) systemService;
                }
                if (manager != null) {
                    manager.listen(getPhoneStateListener(), 32);
                }
            }
            TVideoPlayer.phoneListening = true;
        }

        /**
         * Mirrors registration: it only acts while phoneListening is true and the permission is
         * still granted, and otherwise returns with the flag unchanged.
         */
        private final void unregisterPhoneListener() {
            if (!TVideoPlayer.phoneListening) {
                return;
            }

            if (!com.blankj.utilcode.util.PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
                return;
            }

            TelephonyManager manager = null;
            if (Build.VERSION.SDK_INT >= 31) {
                Object systemService = MainApplication.companion.getInstance().getSystemService("phone");
                if (systemService instanceof TelephonyManager) {
                    manager = (TelephonyManager) systemService;
                }
                if (manager != null) {
                    manager.unregisterTelephonyCallback(getCallStateListener());
                }
            } else {
                Object systemService = MainApplication.companion.getInstance().getSystemService("phone");
                if (systemService instanceof TelephonyManager) {
                    manager = (TelephonyManager) systemService;
                }
                if (manager != null) {
                    // A mask of 0 stops all callbacks for this listener.
                    manager.listen(getPhoneStateListener(), 0);
                }
            }
            TVideoPlayer.phoneListening = false;
        }

        /**
         * States follow the TelephonyManager values: 0 idle, 1 ringing, 2 off-hook. On idle the
         * active player is resumed only when the app is in the foreground, and resumePlay itself
         * acts only on a paused player. Ringing or off-hook pauses the active player.
         */
        private final void handleCallState(int i) {
            if (i == 0) {
                if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                    TVideoPlayer player = getActivePlayer();

                    if (player != null) {
                        player.resumePlay();
                    }

                }
            } else if (i == 1 || i == 2) {
                TVideoPlayer player = getActivePlayer();

                if (player != null) {
                    player.pausePlay();
                    // Keeps the call-paused player active and listening, so the idle state can resume it.
                    setActivePlayer(player);
                }
            }
        }
        // endregion

        public final TVideoPlayer getActivePlayer() {
            return TVideoPlayer.instance;
        }

        /**
         * Every change of the active player goes through here, which ties the call listener's
         * lifetime to having an active player: null unregisters it, and non-null registers it (a
         * no-op if it is already registered).
         */
        public final void setActivePlayer(TVideoPlayer control) {
            TVideoPlayer.instance = control;
            if (TVideoPlayer.instance == null) {
                unregisterPhoneListener();
            } else {
                registerPhoneListener();
            }
        }

        /**
         * Keyed by URL, so players showing the same URL share one saved position, and each save
         * overwrites the previous one.
         */
        public final void savePosition(String videoUrl, int i) {
            progressMap.put(videoUrl, Integer.valueOf(i));
        }

        /**
         * A URL with nothing saved returns 0, so playback starts from the beginning.
         */
        public final int getSavedPosition(String videoUrl) {
            Integer saved = progressMap.get(videoUrl);
            return saved == null ? 0 : saved.intValue();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared so that events arriving after reattachment are handled normally instead of
        // pausing or stopping playback.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the next start or progress event pauses or stops playback instead of
        // playing off-screen; the progress bar is also reset to zero.
        detached = true;

        stopTimerAndHide();
        ProgressView progressView = this.controlBar;
        if (progressView != null) {
            progressView.updateProgress(0, 0, 0);
        }
    }

    /**
     * Runs one second after construction, from initListeners. A view still unattached then is
     * treated as detached, so a player started before attachment is paused or stopped by its next
     * event.
     */
    private static final void checkAttachedFor(TVideoPlayer player) {
        if (!player.isAttachedToWindow() && !player.detached) {
            player.detached = true;
        }
    }

    /**
     * The layout is inflated first because the control bar and cover are inserted at child index 2
     * among the inflated children, and updatePlayState looks up the play button inside it.
     */
    private final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_player, this);

        initControlBar();
        initCoverView();
        updatePlayState(1);
    }

    /**
     * List mode gets no control bar, so every later use of controlBar is null-checked.
     */
    private final void initControlBar() {
        if (this.listModel) {
            return;
        }

        Context context = getContext();
        ProgressView progressView = new ProgressBarView(context);
        this.controlBar = progressView;
        if (progressView != null) {
            progressView.setIsListModel(this.listModel);
        }

        ProgressView seekTarget = this.controlBar;
        if (seekTarget != null) {
            seekTarget.setSeekListener(new SeekHandler());
        }

        ProgressView barView = this.controlBar;
        View bar = barView instanceof View ? (View) barView : null;
        // Width 0 is MATCH_CONSTRAINT, stretching between the start and end constraints below;
        // height -2 is WRAP_CONTENT.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, -2);
        if (!this.listModel) {
            // Lifts the bar 50 dp above the bottom edge.
            layoutParams.bottomMargin = AutoSizeUtils.dp2px(getContext(), 50f);
        }

        // Constraint target 0 is the parent id, so the bar is pinned to the parent's bottom, start
        // and end.
        layoutParams.bottomToBottom = 0;
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;

        // Index 2 needs at least two children from the inflated layout. initCoverView later
        // inserts the cover at the same index, which pushes this bar to index 3, so the bar draws
        // above the cover.
        addView(bar, 2, layoutParams);
    }

    private final void initCoverView() {
        Context context = getContext();
        // Unlike the control bar, the cover is created in both modes.
        CoverView coverView = new CoverImageView(context);
        this.coverView = coverView;
        if (coverView != null) {
            coverView.setIsListModel(this.listModel);
        }

        CoverView cover = this.coverView;
        View bar = cover instanceof View ? (View) cover : null;
        // A 0×0 size with all four parent constraints makes the cover fill the player.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = 0;

        addView(bar, 2, layoutParams);
    }

    private final void initListeners() {
        // Deferred check: one second later, a view that is still not attached is marked detached.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            checkAttachedFor(this);
        }, 1000L);

        findViewById(ViewIds.mTouchView).setOnClickListener((View.OnClickListener) (v) -> {
            onTouchView(this, v);
        });
        ((ImageView) findViewById(ViewIds.mPlayBtn)).setOnClickListener((View.OnClickListener) (v) -> {
            onPlayButtonClick(this, v);
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView replayView = this.findViewById(ViewIds.mIvReplay);
        // The replay and error icons both restart playback through startPlay and then hide
        // themselves.
        clickUtils.setClickListener(replayView, new ReplayClick());

        ImageView playErrorView = this.findViewById(ViewIds.mIvPlayError);
        clickUtils.setClickListener(playErrorView, new PlayErrorClick());
    }

    @Metadata
    final class ReplayClick extends Lambda<Unit> implements Function1<View, Unit> {
        ReplayClick() {
            super(1);
        }

        public final void onClick(View view) {
            TVideoPlayer.this.startPlay();
            view.setVisibility(View.GONE);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    final class PlayErrorClick extends Lambda<Unit> implements Function1<View, Unit> {
        PlayErrorClick() {
            super(1);
        }

        public final void onClick(View view) {
            TVideoPlayer.this.startPlay();
            view.setVisibility(View.GONE);
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }
    }

    /**
     * With no AttributeSet this returns early and keeps the field defaults; otherwise it reads the
     * styleable values and builds the play config.
     */
    private final void readAttributes(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }

        TypedArray array = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.TVideoPlayer);

        // Indices follow StyleableAttrs.TVideoPlayer, and each default matches its field
        // initializer.
        this.renderMode = array.getInt(4, 1);
        this.loop = array.getBoolean(1, false);
        this.mute = array.getBoolean(2, false);
        this.listModel = array.getBoolean(0, false);
        this.rememberProgress = array.getBoolean(3, true);
        array.recycle();

        TXVodPlayConfig config = new com.tencent.rtmp.TXVodPlayConfig();
        // The progress interval controls how often the progress event arrives, and therefore how
        // often the saved seconds are refreshed.
        config.setProgressInterval(1000);
        config.setMaxCacheItems(5);
        config.setCacheFolderPath(StoragePaths.tmpDir);
        config.setMaxBufferSize(50);
        config.setHeaders(new LinkedHashMap());
        this.playConfig = config;
    }

    /**
     * Reports whether the progress bar is shown, and true when there is no bar. onTouchView uses
     * it as a toggle: when visible the controls are hidden, otherwise they are shown.
     */
    private final boolean isControlBarReady() {
        ProgressView progressView = this.controlBar;
        if (progressView != null) {
            return progressView.isProgressVisible();
        }
        return true;
    }

    /**
     * Any pending auto-hide is cancelled first, so repeated taps restart the 3 s countdown instead
     * of stacking runnables. The countdown only starts while playing, so paused or ended players
     * keep their controls visible.
     */
    private final void showControls() {
        removeCallbacks(this.hideRunnable);
        if (this.playState == 2) {
            postDelayed(this.hideRunnable, 3000L);
        }
        if (!this.listModel) {
            ProgressView progressView = this.controlBar;
            if (progressView != null) {
                progressView.showProgress();
            }
        }

        ((ImageView) findViewById(ViewIds.mPlayBtn)).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar and the play button together; hideRunnable also runs this.
     */
    private final void hideControls() {
        ProgressView progressView = this.controlBar;
        if (progressView != null) {
            progressView.hideProgress();
        }

        ((ImageView) findViewById(ViewIds.mPlayBtn)).setVisibility(View.GONE);
    }

    /**
     * The state is stored before any view is touched, so showControls, called for states 3 and 4,
     * sees the new state and schedules no auto-hide. In list mode the play button is visible in
     * state 1 and hidden in state 2.
     */
    private final void updatePlayState(int i) {
        this.playState = i;
        if (i == 1) {
            if (this.listModel) {
                findViewById(ViewIds.mPlayBtn).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(ViewIds.mPlayBtn)).setImageResource(R.drawable.icon_video1);
            } else {
                ((ImageView) findViewById(ViewIds.mPlayBtn)).setImageResource(R.drawable.ic_video_play);
            }
        } else if (i == 2) {
            if (this.listModel) {
                findViewById(ViewIds.mPlayBtn).setVisibility(View.GONE);
                ((ImageView) findViewById(ViewIds.mPlayBtn)).setImageResource(R.drawable.ic_video_play_pause);
            } else {
                ((ImageView) findViewById(ViewIds.mPlayBtn)).setImageResource(R.drawable.ic_video_play_pause);
            }
        } else if (i == 3 || i == 4) {
            if (this.listModel) {
                ((ImageView) findViewById(ViewIds.mPlayBtn)).setImageResource(R.drawable.icon_video1);
            } else {
                ((ImageView) findViewById(ViewIds.mPlayBtn)).setImageResource(R.drawable.ic_video_play);
            }
            showControls();
        }
    }

    /**
     * 设置视频地址和封面
     * @param videoUrl 视频url
     * @param coverUrl 封面url
     */
    public final void setUp(String videoUrl, String coverUrl) {
        // An empty URL leaves the player as it is.
        if (videoUrl.length() == 0) {
            return;
        }

        // A playing player is stopped first, which also removes its listener and gives up the
        // active slot.
        if (this.playState == 2) {
            stopPlay();
        }

        // The state resets to initial even when the player was paused or ended, so the next
        // play-button click calls startPlay for the new URL instead of resumePlay.
        updatePlayState(1);
        LogUtils.d("VideoPlayer:setUp,videoUrl=" + videoUrl + ",coverUrl=" + coverUrl);
        this.videoUrl = videoUrl;
        // A null cover URL keeps whatever cover was shown before.
        if (coverUrl != null) {
            CoverView coverView = this.coverView;
            if (coverView != null) {
                coverView.setCoverUrl(coverUrl);
            }

            coverView = this.coverView;
            if (coverView != null) {
                coverView.showCover();
            }
        }
    }


    /**
     * 从上次位置续播
     */
    public final void resumePlay() {
        // Acts only on a paused player (state 3), which is why handleCallState can call it on any
        // active player.
        if (this.playState != 3) {
            return;
        }
        LogUtils.d("VideoPlayer:resumePlay," + this.videoUrl);
        TXVodPlayer oPlayer = this.vodPlayer;
        if (oPlayer != null) {
            TVideoPlayer current = TVideoPlayer.companion.getActivePlayer();
            // Only one player plays at a time: the previous active player is paused before this
            // one claims the slot.
            if (current != null && !Intrinsics.areEqual(current, this)) {
                current.pausePlay();
            }

            TVideoPlayer.companion.setActivePlayer(this);
            // Example: a progress event at 12,345 ms saved 12, so playback resumes with a seek to
            // 12.0.
            if (this.rememberProgress) {
                TXVodPlayer player = this.vodPlayer;
                if (player != null) {
                    float position = (float) TVideoPlayer.companion.getSavedPosition(this.videoUrl);
                    player.seek(position);
                }
            }

            oPlayer.resume();
            // Reattaches the listener, which the progress handler removes from a paused player.
            oPlayer.setVodListener(this);
            updatePlayState(2);
            TVideoPlayer.companion.setActivePlayer(this);
            return;
        }
    }

    /**
     * 暂停播放
     */
    public final void pausePlay() {
        // Acts only while playing. The state becomes 3 before the pause call, and releasing the
        // active slot unregisters the call listener unless handleCallState claims the slot again.
        if (this.playState != 2) {
            return;
        }
        LogUtils.d("VideoPlayer:pausePlay," + this.videoUrl);
        TXVodPlayer oPlayer = this.vodPlayer;
        if (oPlayer != null) {
            updatePlayState(3);
            oPlayer.pause();
            TVideoPlayer.companion.setActivePlayer(null);
            return;
        }
    }

    /**
     * Returns true when already playing, or after handing off to resumePlay when paused. Returns
     * false for an empty URL, or when the player's startPlay returns a non-zero code. From state 1
     * or 4 it configures the player and starts from the saved position.
     */
    public final boolean startPlay() {
        if (this.videoUrl.length() == 0) {
            return false;
        }
        if (this.playState == 2) {
            return true;
        }
        if (this.playState == 3) {
            resumePlay();
            return true;
        }
        LogUtils.d("VideoPlayer:startPlay," + this.videoUrl);
        TVideoPlayer current = TVideoPlayer.companion.getActivePlayer();
        if (current != null && !Intrinsics.areEqual(current, this)) {
            current.pausePlay();
        }

        TVideoPlayer.companion.setActivePlayer(this);
        // The player object is created once and reused on later starts.
        if (this.vodPlayer == null) {
            this.vodPlayer = new TXVodPlayer(getContext());
        }

        TXVodPlayer oPlayer = this.vodPlayer;
        if (oPlayer != null) {
            // attachTRTC receives the RTC engine when there is one, and null otherwise.
            BaseRtcController rtcController = RtcManager.INSTANCE.getEngine();
            Object rtcEngine = rtcController == null ? null : rtcController.getRtcEngine();
            oPlayer.attachTRTC(rtcEngine);
        }

        if (oPlayer != null) {
            oPlayer.setPlayerView((TXCloudVideoView) findViewById(ViewIds.mPlayerView));
        }

        if (oPlayer != null) {
            oPlayer.setRenderMode(this.renderMode);
        }

        if (oPlayer != null) {
            // With auto play, playback begins once loading completes, without a separate resume
            // call.
            oPlayer.setAutoPlay(true);
        }

        if (oPlayer != null) {
            oPlayer.setMute(this.mute);
        }

        if (oPlayer != null) {
            oPlayer.setLoop(this.loop);
        }

        if (oPlayer != null) {
            oPlayer.setConfig(this.playConfig);
        }

        if (oPlayer != null) {
            oPlayer.setVodListener(this);
        }

        if (this.rememberProgress) {
            if (oPlayer != null) {
                // The start time comes from the saved map and is never below 0; a URL never played
                // before starts at 0.
                oPlayer.setStartTime(Math.max(0f, TVideoPlayer.companion.getSavedPosition(this.videoUrl)));
            }
        }

        Integer result = oPlayer == null ? null : oPlayer.startPlay(this.videoUrl);
        // A missing player and any non-zero return code both count as failure, and the play state
        // is left unchanged.
        if (result == null || result.intValue() != 0) {
            return false;
        }
        updatePlayState(2);
        stopTimer();
        return true;
    }

    /**
     * Runs in any state. It removes the listener before stopping so no further events reach
     * onPlayEvent, and it releases the active slot only when this player holds it, leaving another
     * player's slot untouched.
     */
    public final void stopPlay() {
        LogUtils.d("VideoPlayer:stopPlay," + this.videoUrl);
        updatePlayState(4);
        TXVodPlayer oPlayer = this.vodPlayer;
        if (oPlayer != null) {
            oPlayer.setVodListener(null);
        }

        if (oPlayer != null) {
            oPlayer.stopPlay(true);
        }

        stopTimerAndHide();
        if (Intrinsics.areEqual(TVideoPlayer.companion.getActivePlayer(), this)) {
            TVideoPlayer.companion.setActivePlayer(null);
        }
    }

    /**
     * Events are grouped by their handling: two error codes show the error icon, two codes only
     * call stopTimer, two only call stopTimerAndHide, 2003 hides the cover, 2005 carries progress
     * values, and 2006 triggers the end-of-play handling.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        // Error path: the controls are hidden and only the error icon stays, and clicking it calls
        // startPlay.
        if (event == -2301 || event == -2303) {
            stopTimerAndHide();
            hideControls();
            ((ImageView) findViewById(ViewIds.mIvPlayError)).setVisibility(View.VISIBLE);
            return;
        }
        if (event == 2103 || event == 2007) {
            stopTimer();
            return;
        }

        if (event == 2013 || event == 2014) {
            stopTimerAndHide();
            return;
        }

        if (event == 2003) {
            stopTimerAndHide();
            // If the view left the screen before this event arrived, list mode pauses and keeps
            // the position, while full mode stops.
            if (this.detached) {
                if (this.listModel) {
                    pausePlay();
                } else {
                    stopPlay();
                }
            } else {
                CoverView cover = this.coverView;
                if (cover != null) {
                    cover.hideCover();
                }
            }

        } else if (event == 2005) {
            // Progress events are dropped while the bar reports it is seeking, so the bar and the
            // saved position keep their values.
            ProgressView seekingView = this.controlBar;
            Boolean seeking = seekingView == null ? null : Boolean.valueOf(seekingView.isSeeking());
            if (Boolean.TRUE.equals(seeking)) {
                return;
            }

            if (this.detached) {
                if (this.listModel) {
                    pausePlay();
                } else {
                    stopPlay();
                }
                return;
            }

            // Bundle values are in milliseconds. Example: progress of 65,400 ms stores 65 seconds,
            // because of integer division.
            int progressMs = bundle.getInt("EVT_PLAY_PROGRESS_MS");
            int durationMs = bundle.getInt("EVT_PLAY_DURATION_MS");
            int playableMs = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
            if (this.rememberProgress) {
                String url = this.videoUrl;
                int seconds = progressMs / 1000;
                TVideoPlayer.companion.savePosition(url, seconds);
            }

            ProgressView progressView = this.controlBar;
            if (progressView != null) {
                progressView.updateProgress(progressMs, durationMs, playableMs);
            }

            // A paused player can still report progress. It is paused again and its listener
            // removed, so no more events arrive until resumePlay or a seek reattaches it.
            if (this.playState == 3) {
                TXVodPlayer pausedPlayer = this.vodPlayer;
                if (pausedPlayer != null) {
                    pausedPlayer.pause();
                }

                TXVodPlayer listenerPlayer = this.vodPlayer;
                if (listenerPlayer == null) {
                    return;
                }

                listenerPlayer.setVodListener(null);

            }

        } else if (event == 2006) {
            // End of playback: the listener is removed, the bar is completed, the replay icon is
            // shown, the saved position is reset to 0 so the next start begins at the start, and
            // state 4 shows the controls.
            TXVodPlayer endedPlayer = this.vodPlayer;
            if (endedPlayer != null) {
                endedPlayer.setVodListener(null);
            }

            ProgressView progressView = this.controlBar;
            if (progressView != null) {
                progressView.finishProgress();

            }

            ((ImageView) findViewById(ViewIds.mIvReplay)).setVisibility(View.VISIBLE);

            TVideoPlayer.companion.savePosition(this.videoUrl, 0);
            updatePlayState(4);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }

    /**
     * Only calls hide() on the timer view, if there is one.
     */
    private final void stopTimer() {
        VisibilityControl control = this.timer;
        if (control != null) {
            control.hide();
        }
    }

    /**
     * Calls show() on the timer view, if there is one. It runs on detach, on errors, on stop and
     * on several player events.
     */
    private void stopTimerAndHide() {
        VisibilityControl control = this.timer;
        if (control != null) {
            control.show();
        }
    }

    public final Function0<Unit> getCurrentPositionListener() {
        return this.currentPositionListener;
    }

    public final void setCurrentPositionListener(Function0<Unit> listener) {
        this.currentPositionListener = listener;
    }

    public final Function0<Unit> getFullScreenListener() {
        return this.fullScreenListener;
    }

    public final void setFullScreen(Function0<Unit> listener) {
        this.fullScreenListener = listener;
    }

    public TVideoPlayer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Order matters: hideRunnable is assigned first as a final field, attributes are read before
     * the views because listModel decides whether a control bar is built, and views come before
     * listeners because the listeners look up inflated children.
     */
    public TVideoPlayer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        this.hideRunnable = () -> {
            hideControlsFor(this);
        };
        readAttributes(attributeSet);
        initViews();
        initListeners();
    }

    /**
     * Taps before the first play do nothing. In list mode a tap runs the position and full-screen
     * callbacks, then launches VideoPlayerActivity with the URL and cover. Otherwise it toggles
     * the controls, unless the replay or error icon is visible (visibility 0 is VISIBLE).
     */
    private static final void onTouchView(TVideoPlayer oVideoPlayer, View view) {
        if (oVideoPlayer.playState == 1) {
            return;
        }
        if (oVideoPlayer.listModel) {
            Function0<Unit> positionListener = oVideoPlayer.getCurrentPositionListener();
            if (positionListener != null) {
                positionListener.invoke();
            }

            Function0<Unit> fullScreenListener = oVideoPlayer.getFullScreenListener();
            if (fullScreenListener != null) {
                fullScreenListener.invoke();
            }

            VideoPlayerActivity.VideoPlayerLauncher launcher = VideoPlayerActivity.launcher;
            String url = oVideoPlayer.videoUrl;
            CoverView cover = oVideoPlayer.coverView;
            launcher.start(url, cover == null ? null : cover.getCoverUrl());
            return;
        }

        if (((ImageView) oVideoPlayer.findViewById(ViewIds.mIvReplay)).getVisibility() != 0
                && ((ImageView) oVideoPlayer.findViewById(ViewIds.mIvPlayError)).getVisibility() != 0) {
            if (oVideoPlayer.isControlBarReady()) {
                oVideoPlayer.hideControls();
            } else {
                oVideoPlayer.showControls();
            }
        }
    }

    /**
     * List mode launches VideoPlayerActivity as a tap does. Otherwise the state picks the action:
     * 1 and 4 start, 2 pauses and 3 resumes. showControls then restarts the auto-hide countdown
     * only if the player is now playing.
     */
    private static final void onPlayButtonClick(TVideoPlayer oVideoPlayer, View view) {
        if (oVideoPlayer.listModel) {
            Function0<Unit> positionListener = oVideoPlayer.getCurrentPositionListener();
            if (positionListener != null) {
                positionListener.invoke();
            }

            Function0<Unit> fullScreenListener = oVideoPlayer.getFullScreenListener();
            if (fullScreenListener != null) {
                fullScreenListener.invoke();
            }

            VideoPlayerActivity.VideoPlayerLauncher launcher = VideoPlayerActivity.launcher;
            String url = oVideoPlayer.videoUrl;
            CoverView cover = oVideoPlayer.coverView;

            launcher.start(url, cover == null ? null : cover.getCoverUrl());
        } else {
            int i = oVideoPlayer.playState;
            if (i == 1) {
                oVideoPlayer.startPlay();
            } else if (i == 2) {
                oVideoPlayer.pausePlay();
            } else if (i == 3) {
                oVideoPlayer.resumePlay();
            } else if (i == 4) {
                oVideoPlayer.startPlay();
            }

            oVideoPlayer.showControls();
        }
    }

    /**
     * Static helper run by hideRunnable.
     */
    private static final void hideControlsFor(TVideoPlayer player) {
        player.hideControls();
    }

    @Metadata
    final class SeekHandler extends Lambda<Unit> implements Function1<Integer, Unit> {

        SeekHandler() {
            super(1);
        }

        public final void onSeek(int seconds) {
            // After the end (state 4), a seek jumps straight to playing: the replay icon is hidden
            // and the state set to 2 without calling startPlay. Otherwise the controls are shown,
            // which restarts the auto-hide countdown.
            if (TVideoPlayer.this.playState == 4) {
                ((ImageView) TVideoPlayer.this.findViewById(ViewIds.mIvReplay)).setVisibility(View.GONE);
                TVideoPlayer.this.updatePlayState(2);
            } else {
                TVideoPlayer.this.showControls();
            }

            TXVodPlayer listenerPlayer = TVideoPlayer.this.vodPlayer;
            if (listenerPlayer != null) {
                // The listener is reattached because the end-of-play and paused-progress paths
                // remove it; without it no progress would reach the bar after the seek.
                listenerPlayer.setVodListener(TVideoPlayer.this);
            }

            TXVodPlayer seekPlayer = TVideoPlayer.this.vodPlayer;
            if (seekPlayer != null) {
                seekPlayer.seek(seconds);
            }

            if (TVideoPlayer.this.rememberProgress) {
                // The seek target is stored unchanged as the saved position for this URL.
                TVideoPlayer.companion.savePosition(TVideoPlayer.this.videoUrl, seconds);
            }
        }

        @Override
        public Unit invoke(Integer seconds) {
            onSeek(seconds.intValue());
            return Unit.INSTANCE;
        }

    }
}
