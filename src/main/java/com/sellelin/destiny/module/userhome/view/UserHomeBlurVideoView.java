/*
 * Stacks a cover image, a muted video player and a dimming overlay in one frame. The frame can
 * show a still picture, play a clip over it, and return to the picture when the clip ends. The
 * blur and MRadius settings shape both layers: loadCover picks a blurred, rounded or plain load
 * from them, and the setters pass the same choices to the player. The cover style is decided when
 * loadCover runs, so setBlur and setMRadius must be called before it to take effect on the image.
 */
package com.sellelin.destiny.module.userhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.ImageUtils;
import com.sellelin.destiny.view.player.LivePlayerView;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 自定义view 支持高斯模糊圆角
 */
public final class UserHomeBlurVideoView extends FrameLayout {
    private final ImageView coverImage;
    private final View shadowView;
    private final LivePlayerView videoView;
    private String videoUrl;
    private boolean needAvatarShadow = true;

    /**
     * 高斯模糊
     */
    private boolean blur = false;

    /**
     * 圆角半径
     */
    private float MRadius = 0.0F;

    public UserHomeBlurVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHomeBlurVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage = imageView;
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(MainApplication.companion.getInstance(), R.color.black20));
        shadowView = view;
        LivePlayerView playerView = new LivePlayerView(getContext());
        playerView.setVisibility(View.VISIBLE);
        videoView = playerView;
        needAvatarShadow = true;
        // Add order sets drawing order: cover at the bottom, video above it, shadow on top; -1 is
        // MATCH_PARENT for both dimensions.
        addView(coverImage, -1, -1);
        addView(videoView, -1, -1);
        addView(shadowView, -1, -1);
    }

    /**
     * Blur takes priority over rounding: with blur on, the radius is ignored for the cover and the
     * blur parameter is appended to the URL; a radius of 0 or less gives a plain load.
     */
    public final void loadCover(String url) {
        if (blur) {
            ImageUtils.INSTANCE.loadBlurImage(MainApplication.companion.getInstance(), url + OssImageUrl.getBlurParam(), coverImage);
        } else if (MRadius > 0.0F) {
            ImageUtils.INSTANCE.loadRoundImage(MainApplication.companion.getInstance(), url, coverImage, AutoSizeUtils.dp2px(getContext(), MRadius));
        } else {
            ImageUtils.INSTANCE.loadImage(MainApplication.companion.getInstance(), url, coverImage);
        }
    }

    public final void playVideo(String url, String avatarUrl) {
        // A null or empty URL returns before anything changes, so the cover is not loaded either.
        if (url == null || url.length() == 0) {
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setCallback(new LivePlayerView.PlayCallback() {
            @Override
            public void onPrepared() {
                LivePlayerView.PlayCallback.super.onPrepared();
            }

            @Override
            public void onComplete() {
                // When the clip finishes, the player is hidden with INVISIBLE, which keeps its
                // layout space, and the reloaded cover shows through.
                videoUrl = null;
                videoView.setVisibility(View.INVISIBLE);
                loadCover(avatarUrl);
            }

            @Override
            public void onStart() {
            }
        });
        videoView.setMute(true);
        videoView.startPlay(url);
        // The cover is loaded beneath the player at the same time as playback starts.
        loadCover(avatarUrl);
    }

    public final void stopVideo() {
        videoView.stopPlay(false);
    }

    public final float getMRadius() {
        return MRadius;
    }

    public final boolean getNeedAvatarShadow() {
        return needAvatarShadow;
    }

    public final void setBlur(boolean value) {
        this.blur = value;
        videoView.setNeedBlur(value);
    }

    public final void setMRadius(float value) {
        this.MRadius = value;
        // A radius of 0 or less leaves any earlier outline on the player in place; a positive dp
        // value is converted to pixels before clipping.
        if (value > 0.0F) {
            int radiusPx = SizeUtils.dp2px(value);
            videoView.setOutlineProvider(new RoundOutlineProvider(radiusPx));
            videoView.setClipToOutline(true);
        }
    }

    public final void setNeedAvatarShadow(boolean needAvatarShadow) {
        this.needAvatarShadow = needAvatarShadow;
        // Removal is one-way: passing true later only sets the flag and does not add the shadow
        // back.
        if (!needAvatarShadow) {
            removeView(shadowView);
        }
    }
}
