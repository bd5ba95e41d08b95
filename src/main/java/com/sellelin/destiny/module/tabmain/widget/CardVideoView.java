/*
 * setVideo stores the url, user id and avatar and shows the avatar again. play marks the view
 * started and begins playback, and the player callback hides the avatar on start and replays the
 * clip on completion while started. Attaching registers one lazily built lifecycle observer with
 * the context's lifecycle. Detaching removes that same observer, clears started and stops the
 * player, so a detached view neither loops nor resumes.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixveno.baselibrary.common.ClickUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.sellelin.destiny.view.player.LivePlayerView;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Small muted video of a stack card's user, with the avatar shown until the video starts. A click
 * opens the user's home page (CardVideoClickHandler). While attached to a lifecycle owner, the
 * video pauses with it and plays again on resume once it had been started
 * (CardVideoLifecycleObserverLazy).
 */
public final class CardVideoView extends FrameLayout {
    private final Lazy lifecycleObserver$delegate = LazyKt.lazy(new CardVideoLifecycleObserverLazy(this));
    /**
     * Empty until setVideo, and play does nothing while it is empty.
     */
    private String videoUrl = "";
    // The card user's id; 0 means no user, and a click then does nothing.
    private int position;
    private int status;
    private int roomId;
    private boolean started;

    public CardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_card_video, this);
        LivePlayerView player = findViewById(R.id.card_video_player);
        player.setMute(true);
        player.setCallback(new LivePlayerView.PlayCallback() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStart() {
                findViewById(R.id.iv_card_video_avatar).setVisibility(View.GONE);
            }

            // The card video loops.
            @Override
            public void onComplete() {
                // started is false before any play and after detaching, so a finished clip is not
                // restarted then.
                if (started) {
                    player.startPlay(videoUrl);
                }
            }
        });
        ClickUtils.setClickListener(this, new CardVideoClickHandler(this));
    }

    /**
     * Static reads of private state, for code outside the class that holds the view.
     */
    public static final int getPosition(CardVideoView view) {
        return view.position;
    }

    public static final boolean isStarted(CardVideoView view) {
        return view.started;
    }

    public static final String getVideoUrl(CardVideoView view) {
        return view.videoUrl;
    }

    private LifecycleEventObserver getLifecycleObserver() {
        return (LifecycleEventObserver) this.lifecycleObserver$delegate.getValue();
    }

    /**
     * Only a context that is itself a LifecycleOwner is used; a view built with any other context
     * gets no observer and so no pause or resume.
     */
    private Lifecycle lifecycleOf() {
        Context context = getContext();
        return context instanceof LifecycleOwner ? ((LifecycleOwner) context).getLifecycle() : null;
    }

    public final void setVideo(String videoUrl, String avatar, int userId, int status, int roomId) {
        this.videoUrl = videoUrl;
        this.position = userId;
        this.status = status;
        this.roomId = roomId;
        ImageView avatarView = findViewById(R.id.iv_card_video_avatar);
        // The avatar is shown again on each setVideo because onStart hid it for the previous
        // video; it stays until the new video starts.
        avatarView.setVisibility(View.VISIBLE);
        ImageLoader.loadImageWithDefault(getContext(), avatar, avatarView);
    }

    public final void play() {
        // With no url the view is not marked started, so neither looping nor resuming is turned
        // on.
        if (this.videoUrl.length() == 0) {
            return;
        }
        this.started = true;
        ((LivePlayerView) findViewById(R.id.card_video_player)).startPlay(this.videoUrl);
    }

    public final void stop() {
        ((LivePlayerView) findViewById(R.id.card_video_player)).stopPlay(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Lifecycle lifecycle = lifecycleOf();
        if (lifecycle != null) {
            // The observer is lazy and built once, so the instance removed on detach is the same
            // one added here.
            lifecycle.addObserver(getLifecycleObserver());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Lifecycle lifecycle = lifecycleOf();
        if (lifecycle != null) {
            lifecycle.removeObserver(getLifecycleObserver());
        }
        this.started = false;
        stop();
    }
}
