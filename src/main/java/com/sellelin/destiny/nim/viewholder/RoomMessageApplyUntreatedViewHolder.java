/*
 * Renders the row that announces a pending member application in a room chat. The member is parsed
 * from the JSON stored under the memberInfo key of the message's remote extension. Its avatar,
 * nickname, gender, age and only its first auth entry fill the row, with null passed when the auth
 * list is null or empty. Tapping the row opens that member's profile through
 * ApplyMemberClickListener. The background, the text colors and the leading icon switch when the
 * room has video available. A message without memberInfo binds nothing.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.module.room.view.UserGenderAgeAuthView;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.OssImageUrl;
import com.sellelin.destiny.utils.image.ImageLoader;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.noober.background.drawable.DrawableCreator;
import com.ixveno.baselibrary.common.ClickUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class RoomMessageApplyUntreatedViewHolder extends RoomMessageBaseViewHolder {

    public RoomMessageApplyUntreatedViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.item_room_message_apply_untreated;
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        if (message.getRemoteExtension() != null && message.getRemoteExtension().containsKey("memberInfo")) {
            boolean isVideoAvailable = isVideoAvailable();
            // String.valueOf turns the stored extension value into JSON text, which GsonUtils then
            // maps onto RoomMemberBO.
            RoomMemberBO applyMemberBO = GsonUtils.fromJson(
                    String.valueOf(message.getRemoteExtension().get("memberInfo")),
                    RoomMemberBO.class
            );
            // A new listener is set on each bind and replaces the previous message's listener, so
            // a tap on a recycled row opens the member it now shows.
            ClickUtils.INSTANCE.setClickListener(
                    holder.getView(R.id.layout_apply),
                    new ApplyMemberClickListener(applyMemberBO)
            );
            View applyView = holder.getView(R.id.layout_apply);
            if (isVideoAvailable) {
                applyView.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_app_color))
                        .setCornersRadius(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 8f))
                        .build());
            } else {
                applyView.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(Color.WHITE)
                        .setCornersRadius(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 8f))
                        .build());
            }
            // The small-size suffix from OssImageUrl is appended to the avatar URL before loading.
            ImageLoader.INSTANCE.loadImageWithPlaceholder(
                    MainApplication.Companion.getInstance(),
                    applyMemberBO.getAvatar() + OssImageUrl.getSmallSizeParams(),
                    (ImageView) holder.getView(R.id.iv_user_avatar)
            );
            if (isVideoAvailable) {
                holder.setTextColor(R.id.tv_user_nick, Color.WHITE);
            } else {
                holder.setTextColor(R.id.tv_user_nick, ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_3C3647));
            }
            // str_had_apply is formatted with the member's nickname as its argument.
            holder.setText(R.id.tv_user_nick, MainApplication.Companion.getInstance().getString(
                    R.string.str_had_apply, applyMemberBO.getNickname()
            ));
            // 掩码 8：第四个参数使用默认值
            UserGenderAgeAuthView.update$default(
                    holder.getView(R.id.view_gender_age_auth),
                    applyMemberBO.getGender(),
                    applyMemberBO.getAge(),
                    applyMemberBO.getAuthInfo() != null && !applyMemberBO.getAuthInfo().isEmpty() ? applyMemberBO.getAuthInfo().subList(0, 1) : null,
                    false,
                    8,
                    null
            );
            // iv_x is treated as a TextView; both its text color and its left compound drawable
            // follow the video flag.
            if (isVideoAvailable) {
                holder.setTextColor(R.id.iv_x, Color.WHITE);
            } else {
                holder.setTextColor(R.id.iv_x, ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_9896A0));
            }
            ((TextView) holder.getView(R.id.iv_x)).setCompoundDrawablesWithIntrinsicBounds(
                    isVideoAvailable ? R.drawable.ic_room_message_apply_untreated_video : R.drawable.ic_room_message_apply_untreated,
                    0,
                    0,
                    0
            );
        }
    }
}
