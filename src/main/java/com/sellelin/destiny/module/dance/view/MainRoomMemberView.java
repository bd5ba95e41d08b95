/*
 * Tile for one room member: an avatar image, a muted live stream layered over it, an age badge in
 * the lower end corner and a CoverRadiusView on top. bind fills the avatar and age from a
 * MainDanceMemberBO and remembers it; play then streams that member's FLV URL, showing the player
 * only once playback starts and hiding it again on completion. stop and resume stop and restart
 * the player, while release also drops the callback and hides the player so the avatar shows
 * through. play does nothing until bind has stored a member.
 */
package com.sellelin.destiny.module.dance.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.dance.bean.MainDanceMemberBO;
import com.sellelin.destiny.module.tabmain.widget.CoverRadiusView;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.sellelin.destiny.view.player.LivePlayerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class MainRoomMemberView extends FrameLayout {
    private final Lazy avatarView;
    private final Lazy ageView;
    private final Lazy playerView;
    private MainDanceMemberBO member;

    {
        avatarView = LazyKt.lazy(new AvatarViewFactory(this));
        ageView = LazyKt.lazy(new AgeTextViewFactory(this));
        playerView = LazyKt.lazy(new PlayerViewFactory(this));
    }

    public MainRoomMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Children stack in add order: avatar at the bottom, player over it, then the age badge,
        // and the CoverRadiusView added last draws above all of them; -1 is MATCH_PARENT.
        addView(getMAvatarView(), -1, -1);
        addView(getMPlayerView(), -1, -1);

        TextView ageTextView = getMAgeView();
        // -2 is WRAP_CONTENT; END|BOTTOM pins the badge to the lower trailing corner, 4dp in from
        // each edge.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-2, -2, Gravity.END | Gravity.BOTTOM);
        layoutParams.rightMargin = AutoSizeUtils.dp2px(context, 4);
        layoutParams.bottomMargin = AutoSizeUtils.dp2px(context, 4);
        addView(ageTextView, layoutParams);

        CoverRadiusView coverRadiusView = new CoverRadiusView(context);
        coverRadiusView.setBgColor(Color.WHITE);
        coverRadiusView.setRadiusSize(AutoSizeUtils.dp2px(context, 6));
        addView(coverRadiusView, -1, -1);
    }

    private final ImageView getMAvatarView() {
        return (ImageView) this.avatarView.getValue();
    }

    private final TextView getMAgeView() {
        return (TextView) this.ageView.getValue();
    }

    private final LivePlayerView getMPlayerView() {
        return (LivePlayerView) this.playerView.getValue();
    }


    public final void release() {
        getMPlayerView().stopPlay();
        // Without the callback, a later onStart from this stream no longer makes the player
        // visible.
        getMPlayerView().setCallback(null);
        getMPlayerView().setVisibility(View.INVISIBLE);
    }

    public final void resume() {
        getMPlayerView().startPlay();
    }

    public final void play() {
        if (member == null) {
            return;
        }
        // Each play call replaces the callback, so only the latest one reacts to player events.
        getMPlayerView().setCallback(new LivePlayerView.PlayCallback() {
            @Override
            public void onPrepared() {
                // keeps the interface's default behaviour
                LivePlayerView.PlayCallback.DefaultImpls.onPrepared(this);
            }

            @Override
            public void onComplete() {
                // On completion the player is stopped and hidden, leaving the avatar visible
                // underneath.
                MainRoomMemberView.this.release();
            }

            @Override
            public void onStart() {
                // The player stays invisible until playback really starts, so the avatar covers
                // the loading time.
                getMPlayerView().setVisibility(View.VISIBLE);
            }
        });
        getMPlayerView().setMute(true);
        getMPlayerView().startPlay(member == null ? null : member.getFlvUrl());
    }

    public final void stop() {
        getMPlayerView().stopPlay();
    }

    public final void bind(MainDanceMemberBO item) {
        if (item == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Stored for play, which reads its FLV URL; bind itself does not start playback.
        member = item;

        ImageLoader.INSTANCE.loadImageWithDefault(getContext(), item.getAvatar(), getMAvatarView());

        // The age number is joined directly to the localized year suffix, so age 23 gives "23"
        // followed by that string.
        getMAgeView().setText(item.getAge() + MainApplication.Companion.getInstance().getString(R.string.str_age_year));
    }
}
