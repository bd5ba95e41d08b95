/*
 * Renders a room audience chat line: the sender name, colored by the gender extension, followed
 * directly by the emoji-parsed body. No separator is added between the two. The avatar and name
 * are not requested, because the name is already inline in the text.
 */
package com.sellelin.destiny.nim.viewholder;

import androidx.core.content.ContextCompat;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.GenderUtils;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class RoomAudienceMessageTextViewHolder extends RoomMessageBaseViewHolder {

    public RoomAudienceMessageTextViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convertContentView(BaseViewHolder holder, final IMMessage message, int position, boolean isShowHeadImage) {
        // Concatenating with "" always yields a non-null String, so the length used for the span
        // below is always defined.
        String name = getNameByMessage(message) + "";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(name);
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        Object gender = remoteExtension == null ? null : remoteExtension.get("t_user_gender");
        String genderStr = gender == null ? null : gender.toString();
        // Same color choice as the alert holder: a fixed literal comparison on the gender string,
        // and a missing gender falls to the second resource.
        int nickColor = Intrinsics.areEqual(genderStr, "") ? ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.text_room_msg_normal_rsll) : ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.text_room_msg_normal_fsct);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the body appended next, so
        // only the name is tinted.
        spannableString.setSpan(new ForegroundColorSpan(nickColor), 0, name.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(getContentText(holder, message, position, isShowHeadImage));
        holder.setText(com.sellelin.destiny.R.id.tv_content, spannableString);
    }

    /**
     * The body is built exactly as in GirlFriendTextViewHolder.getContentText: formatContent, then
     * MoonUtil with the 0.6 scale.
     */
    public CharSequence getContentText(BaseViewHolder holder, IMMessage message, int position, boolean isShowHeadImage) {
        Context context = holder.getContext();
        GenderUtils genderUtils = GenderUtils.INSTANCE;
        String contentStr = message.getContent();
        return MoonUtil.makeSpannableStringTags(context, genderUtils.formatContent(contentStr), 0.6F, -1, false);
    }

    @Override
    public int getContentResId() {
        return com.sellelin.destiny.R.layout.item_room_audience_message_text;
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }
}
