/*
 * Binds a paged contribution ranking list. Each row shows the rank number, the formatted score,
 * the nickname with its nameplate and the avatar. Tapping the avatar opens that user's home page.
 * Load-more paging comes from LoadMoreModule.
 */
package com.sellelin.destiny.module.groupChat.adapter;

import android.content.Context;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;
import com.sellelin.destiny.view.UserNobleNickView;
import com.ixveno.baselibrary.common.ClickUtils;

import app.config.Dimens;

import kotlin.Unit;

public final class GroupRankListAdapter extends com.sellelin.destiny.base.BaseAdapter<com.sellelin.destiny.module.groupChat.bean.GroupRankBO, com.chad.library.adapter.base.viewholder.BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
    
    public GroupRankListAdapter() {
        super(R.layout.item_group_rank_list);
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.sellelin.destiny.module.groupChat.bean.GroupRankBO item) {
        // The rank is shown as a bare number, so rank 3 displays as "3".
        holder.setText(R.id.tv_rank_number, String.valueOf(item.getRank()));
        // The score is passed as the argument to the contribution format string.
        holder.setText(R.id.tv_wealth_value,
                MainApplication.Companion.getInstance()
                .getString(R.string.str_contribution_format, item.getRankScore()));
        ((UserNobleNickView) holder.getView(R.id.tv_nick_name))
                .setNickname(item.getNickname(), item.getNameplateUrl());
        StatusAnimationImageView view = (StatusAnimationImageView) holder.getView(R.id.iv_avatar);
        StatusAnimationImageView.Params params;
        // A recycled view keeps its earlier params object, which is reused and updated in place.
        if (view.getMParams() == null) {
            params = new StatusAnimationImageView.Params();
        } else {
            params = view.getMParams();
        }
        if (params != null) {
            // The avatar size comes from the shared Dimens value rather than from a dp constant
            // here.
            params.setAvatarSize(Dimens.INSTANCE.getAvatarSize());
            String avatar = item.getAvatar();
            // A null avatar URL is stored as an empty string.
            params.setUrl(avatar == null ? "" : avatar);
            params.setBaseWidth(40.0F);
            params.setMinOffset(46.0F);
            params.setAvatarMarkUrl(item.getAvatarMarkUrl());
            params.setMoving(false);
            view.setParams(params);
        }
        // tapping the avatar opens the user's home page
        ClickUtils.INSTANCE.setOnClick(view, it -> {
            // The listener is set again on every bind and replaces the old one, so it always uses
            // the item now bound to this view.
            Context context = getContext();
            String userID = item.getUserID();
            // With a null user id the page opens for id 0; any other id is parsed as a decimal
            // int.
            UserHomePageActivity.launcher.start(context,
                    userID == null ? 0 : Integer.parseInt(userID), false);
            // The click callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }
}
