/*
 * Binds the follow-alert message row. It parses the member stored as JSON under "followAlertUser"
 * in the message's remote extension and shows that member's avatar and nickname. It draws the
 * follow button in one of two states, chosen by whether the extension holds "followAlertOK". An
 * avatar tap posts a popup event through AvatarClickHandler. An unfollowed button starts the
 * follow flow through FollowClickHandler, whose callback sets that key and redraws this row.
 */
package com.sellelin.destiny.nim.viewholder;

import me.jessyan.autosize.utils.AutoSizeUtils;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.main.widget.StatusAnimationImageView;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.JsonUtils;
import com.sellelin.destiny.utils.OssImageUrl;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.noober.background.drawable.DrawableCreator;
import com.ixveno.baselibrary.common.ClickUtils;

import app.config.Dimens;

public final class GirlFriendFollowAlertViewHolder extends RoomMessageBaseViewHolder {
    public GirlFriendFollowAlertViewHolder(MessageListAdapter messageListAdapter) {
        super(messageListAdapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_girl_friend_follow_alert;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        StatusAnimationImageView imageView = holder.getView(R.id.iv_avatar);
        TextView textView = holder.getView(R.id.tv_nick);
        TextView tvFollow = holder.getView(R.id.tv_follow);
        // "followAlertOK" is set once the follow request for this alert has completed
        boolean fallAleetOk = message.getRemoteExtension().containsKey("followAlertOK");
        // A missing "followAlertUser" passes null to the parser, and later uses of memberBO fall
        // back to null text, level 0 and an empty mark URL.
        RoomMemberBO memberBO = JsonUtils.fromJson2(message.getRemoteExtension().get("followAlertUser") != null ? message.getRemoteExtension().get("followAlertUser").toString() : null, RoomMemberBO.class);

        StatusAnimationImageView.Params params = new StatusAnimationImageView.Params();
        // The avatar size is 36dp, converted to pixels through the application context.
        params.setAvatarSize(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 36f));
        params.setLevel(1);
        params.setBaseWidth(36f);
        params.setMinOffset(42f);
        params.setUrl((memberBO == null ? null : memberBO.getAvatar()) + OssImageUrl.getSmallSizeParams());
        params.setPlaceholder(memberBO == null ? 0 : memberBO.getLevel());
        params.setAvatarMarkUrl(memberBO == null || memberBO.getAvatarMarkUrl() == null ? "" : memberBO.getAvatarMarkUrl());
        imageView.setParams(params);

        // Listeners are set on every bind because a recycled holder would otherwise keep the
        // previous message's member.
        ClickUtils.INSTANCE.setClickListener(imageView, new AvatarClickHandler(memberBO));

        textView.setText(memberBO == null ? null : memberBO.getNickname());
        if (fallAleetOk){
            tvFollow.setText(MainApplication.Companion.getInstance().getString(R.string.str_followed));
            tvFollow.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(Dimens.instance.getDp60())
                    .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.white50))
                    .build());
            // The no-op handler replaces any follow handler left on a recycled view, so tapping a
            // followed button sends no request.
            ClickUtils.INSTANCE.setClickListener(tvFollow, EmptyClickHandler.INSTANCE);
        }else {
            tvFollow.setText(MainApplication.Companion.getInstance().getString(R.string.str_follow));
            tvFollow.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(Dimens.instance.getDp60())
                    .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_app_color))
                    .build());
            // An unfollowed alert gets a fresh handler holding this message, so the result
            // callback can mark and refresh this row.
            ClickUtils.INSTANCE.setClickListener(tvFollow, new FollowClickHandler(memberBO, message));
        }

    }

    /**
     * The row draws its own avatar and nickname and reports false for every message.
     */
    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }
}
