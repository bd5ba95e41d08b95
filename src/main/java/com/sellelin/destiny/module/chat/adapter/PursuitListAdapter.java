/*
 * Binds pursuit members for a list that supports load-more, drawing each avatar through
 * StatusAnimationImageView. It also toggles the plain avatar frame, builds the "days pursued"
 * label with an enlarged number span, and shows the nickname with its nameplate.
 */
package com.sellelin.destiny.module.chat.adapter;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.PursuitMemberInfo;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.view.UserNobleNickView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
public final class PursuitListAdapter extends BaseAdapter<PursuitMemberInfo, BaseViewHolder> implements LoadMoreModule {
    public PursuitListAdapter() {
        super(R.layout.item_pursuit_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PursuitMemberInfo pursuitMemberInfo) {
        StatusAnimationImageView statusAnimationImageView = (StatusAnimationImageView) baseViewHolder.getView(R.id.iv_pursuit_member_avatar);
        boolean noAvatarMark = true;
        // The holder's existing Params object is reused when present, so each bind reconfigures it
        // instead of allocating a new one.
        StatusAnimationImageView.Params params = statusAnimationImageView.getMParams() == null ? new StatusAnimationImageView.Params() : statusAnimationImageView.getMParams();
        if (params != null) {
            // Avatar size is 52dp converted to pixels for this screen. The level is fixed at 1,
            // the member's level is passed as the placeholder, and the status animation is turned
            // off.
            params.setAvatarSize(AutoSizeUtils.dp2px(getContext(), 52.0f));
            params.setUrl(pursuitMemberInfo.getAvatar());
            params.setLevel(1);
            params.setBaseWidth(52.0f);
            params.setMinOffset(60.0f);
            params.setPlaceholder(pursuitMemberInfo.getLevel());
            params.setShowStatus(false);
            params.setAvatarMarkUrl(pursuitMemberInfo.getAvatarMarkUrl());
        }
        Intrinsics.checkNotNull(params);
        statusAnimationImageView.setParams(params);

        // The plain avatar frame is shown only when the member has no avatar mark URL, whether it
        // is null or empty; otherwise the mark shown by the avatar view takes its place.
        CharSequence avatarMarkUrl = pursuitMemberInfo.getAvatarMarkUrl();
        if (avatarMarkUrl != null && avatarMarkUrl.length() != 0) {
            noAvatarMark = false;
        }
        if (noAvatarMark) {
            ((ImageView) baseViewHolder.getView(R.id.iv_avatar_normal)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_avatar_normal)).setVisibility(View.GONE);
        }

        SpannableString spannableString = new SpannableString(MainApplication.companion.getInstance().getString(R.string.str_pursue) + pursuitMemberInfo.getDays() + MainApplication.companion.getInstance().getString(R.string.str_day));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(AutoSizeUtils.dp2px(MainApplication.companion.getInstance(), 14.0f));
        // The span covers index 2 up to but not including the last character, which needs a string
        // of at least 3 characters. If the prefix is 2 characters and the suffix 1, "XX15Y"
        // enlarges exactly "15". Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
        spannableString.setSpan(absoluteSizeSpan, 2, spannableString.length() - 1, 18);
        ((TextView) baseViewHolder.getView(R.id.tv_pursuit_days)).setText(spannableString);
        UserNobleNickView userNobleNickView = (UserNobleNickView) baseViewHolder.getView(R.id.tv_pursuit_member_name);
        userNobleNickView.setNickname(pursuitMemberInfo.getNickname(), pursuitMemberInfo.getNameplateUrl());
    }
}
