/*
 * Plays a video URL with an optional cover image, both read from the "video_url" and "cover_url"
 * intent extras. A missing extra becomes an empty string. initData sets up the TVideoPlayer and
 * starts playback. onPause, onResume and onDestroy pause, resume and stop the player. CancelAdapt
 * switches off AutoSize screen adaptation for this screen. The launcher starts it from the
 * application context.
 */
package com.sellelin.destiny.module.videoplayer;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.view.videoplayer.TVideoPlayer;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import me.jessyan.autosize.internal.CancelAdapt;

@Metadata
public final class VideoPlayerActivity extends BaseActivity<VideoPlayerPresenter> implements CancelAdapt {
    /**
     * Single shared launcher, built through the marker constructor because the no-argument
     * constructor is private.
     */
    public static final VideoPlayerLauncher launcher = new VideoPlayerLauncher(null);

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void afterInit() {

        // The back icon behaves exactly like the system back button.
        final ImageView iv_back = (ImageView) findViewById(ViewIds.iv_back);
        ClickUtils.INSTANCE.setClickListener(iv_back, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                onBackPressed();
            }
        });
    }

    @Override
    protected VideoPlayerPresenter createPresenter() {
        return new VideoPlayerPresenter();
    }

    @Override
    protected void initData() {
        TVideoPlayer video_player = (TVideoPlayer) findViewById(ViewIds.video_player);
        String stringExtra = getIntent().getStringExtra("video_url");
        String str = "";
        // A missing URL is passed to the player as "" rather than null; the cover is handled the
        // same way.
        if (stringExtra == null) {
            stringExtra = str;
        }
        String stringExtra2 = getIntent().getStringExtra("cover_url");
        if (stringExtra2 != null) {
            str = stringExtra2;
        }
        // setUp must receive the URL and cover before startPlay is called.
        video_player.setUp(stringExtra, str);
        ((TVideoPlayer) findViewById(ViewIds.video_player)).startPlay();

    }

    @Override
    protected void initView() {
        // Keep the screen on during playback
        getWindow().addFlags(128);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ((TVideoPlayer) findViewById(ViewIds.video_player)).stopPlay();
        // The player is stopped while its view can still be found, before the base teardown runs.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Base pause first, then the player pauses; onResume mirrors this, so playback follows the
        // screen's visibility.
        super.onPause();
        ((TVideoPlayer) findViewById(ViewIds.video_player)).pausePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TVideoPlayer) findViewById(ViewIds.video_player)).resumePlay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Metadata
    public static final class VideoPlayerLauncher {
        private VideoPlayerLauncher() {
        }

        // Default-argument entry point: bit 2 of the mask means no cover was passed
        public static void start$default(VideoPlayerLauncher videoPlayerLauncher, String videoUrl, String coverImg, int mask, Object marker) {
            // Example: mask 2 calls start(url, null), so the activity later reads the cover as "";
            // mask 0 passes coverImg through.
            videoPlayerLauncher.start(videoUrl, (mask & 2) != 0 ? null : coverImg);
        }

        /**
         * Uses the application instance as its context, so FLAG_ACTIVITY_NEW_TASK is required for
         * the start to succeed.
         */
        public final void start(String videoUrl, String coverImg) {
            MainApplication.Companion companion = MainApplication.companion;
            Application application = companion.getInstance();
            Intent intent = new Intent(companion.getInstance(), VideoPlayerActivity.class);
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("cover_url", coverImg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Unit unit = Unit.INSTANCE;
            application.startActivity(intent);
        }

        /**
         * Public entry to the private constructor, used only to build the static launcher.
         */
        public VideoPlayerLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }

}
