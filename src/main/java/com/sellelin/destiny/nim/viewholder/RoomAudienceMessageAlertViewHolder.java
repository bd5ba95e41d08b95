/*
 * Renders a room alert line: the message content with up to two substrings recolored. One is a
 * room text named in the extension, drawn in the room text color. The other is a nickname, colored
 * by a gender value from the extension. Both are located by plain search in the content, and the
 * holder hides the avatar and name.
 */
package com.sellelin.destiny.nim.viewholder;

import androidx.core.content.ContextCompat;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RoomAudienceMessageAlertViewHolder extends RoomMessageBaseViewHolder {
    public RoomAudienceMessageAlertViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int oldPosition, boolean isShowHeadImage) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(message.getContent());
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        Object tip = remoteExtension == null ? null : remoteExtension.get("alert_custom_room_text");
        String text = tip == null ? null : tip.toString();
        if (text != null) {
            // The search is case-sensitive (ignoreCase is false) and finds only the first
            // occurrence. For example, content "Alice entered Room A" with text "Room A" gives
            // index 14 and a span 14..20. If the text is not found, no color is applied.
            int highLightStart = StringsKt.indexOf(message.getContent(), text, 0, false);
            if (highLightStart != -1) {
                spannableString.setSpan(new ForegroundColorSpan(getRoomTextColor()), highLightStart, highLightStart + text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        Map<String, Object> remoteExtension1 = message.getRemoteExtension();
        Object nick = remoteExtension1 == null ? null : remoteExtension1.get("alert_custom_nick");
        String nickStr = nick == null ? null : nick.toString();
        if (nickStr != null) {
            Map<String, Object> remoteExtension2 = message.getRemoteExtension();
            Object gender = remoteExtension2 == null ? null : remoteExtension2.get("alert_custom_gender");
            String genderStr = gender == null ? null : gender.toString();
            // The gender string is compared with a fixed literal to pick one of two color
            // resources; a missing gender is null, which never equals it, so it gets the second
            // resource.
            int nickColor = Intrinsics.areEqual(genderStr, "") ? ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.text_room_msg_normal_rsll) : ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.text_room_msg_normal_fsct);
            // The nickname uses the same first-occurrence, case-sensitive search; if it does not
            // appear in the content, it stays uncolored.
            int highLightStart = StringsKt.indexOf(message.getContent(), nickStr, 0, false);
            if (highLightStart != -1) {
                spannableString.setSpan(new ForegroundColorSpan(nickColor), highLightStart, highLightStart + nickStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The spannable keeps its color spans when handed to the holder's setText for the content
        // view.
        holder.setText(com.sellelin.destiny.R.id.tv_content, spannableString);
    }

    @Override
    public int getContentResId() {
        return com.sellelin.destiny.R.layout.item_room_audience_message_alert;
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        return false;
    }
}
