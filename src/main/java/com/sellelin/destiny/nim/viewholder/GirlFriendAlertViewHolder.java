/*
 * Builds the text of tip-type room alert messages from their remote extension and colours chosen
 * substrings. getContentByMessage picks the text by the extension's "type" value.
 * convertContentView shows that text on a single line, then applies foreground colour spans listed
 * as JSON pairs under "alertCustomColor". Avatar and name are hidden.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 女友房提示消息
 */
public final class GirlFriendAlertViewHolder extends RoomMessageBaseViewHolder {
    public GirlFriendAlertViewHolder(@NotNull MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean needShowAvatarAndName(@NotNull IMMessage message) {
        return false;
    }

    @Override
    public int getContentResId() {
        return R.layout.item_girl_friend_message_alert;
    }

    private String getContentByMessage(IMMessage message) {
        MsgTypeEnum msgType = message.getMsgType();
        // Only tip messages carry alert text. Any other type, or a message without a "type" key in
        // its extension, renders as an empty string.
        if (msgType != MsgTypeEnum.tip) {
            return "";
        }
        if (message.getRemoteExtension() == null || !message.getRemoteExtension().containsKey("type")) {
            return "";
        }
        String msgId = message.getRemoteExtension().get("type").toString();
        // The hash only narrows the branch. Each case re-checks the exact string, so an unlisted
        // type value that shares a hash still yields an empty string.
        switch (msgId.hashCode()) {
            case 1444:
                // Type "-1" shows the message's own content unchanged.
                return msgId.equals("-1") ? message.getContent() : "";
            case 1507553:
                if (!msgId.equals("1046")) {
                    return "";
                }
                // Type "1046" formats the dice-count string from the operator's nickname and the
                // dice amount.
                String nickName = String.valueOf(message.getRemoteExtension().get("operateUserNickname"));
                // A dice amount that is missing or not an integer, such as "abc" or "2.5", falls
                // back to 5; "3" gives 3.
                Integer num = StringsKt.toIntOrNull(String.valueOf(message.getRemoteExtension().get("diceAmount")));
                if (num == null) {
                    num = 5;
                }
                String str_update_dice_count = MainApplication.Companion.getApplication().getString(R.string.str_update_dice_count, nickName, num);
                return str_update_dice_count;
            case 1507554:
                if (!msgId.equals("1047")) {
                    return "";
                }
                // Type "1047" shows the extension's "message" value as text.
                return String.valueOf(message.getRemoteExtension().get("message"));
            default:
                return "";
        }
    }

    @Override
    public void convertContentView(@NotNull BaseViewHolder holder, @NotNull IMMessage message, int position, boolean showTime) {
        TextView contentTextView = holder.getView(R.id.tv_alert_content);
        setTextSingleLine(contentTextView);
        String content = getContentByMessage(message);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(content);
        // Colouring runs only when the extension exists and contains the alertCustomColor key.
        if (Intrinsics.areEqual(message.getRemoteExtension() == null ? null : Boolean.valueOf(message.getRemoteExtension().containsKey("alertCustomColor")), Boolean.TRUE)) {
            Object colorValue = message.getRemoteExtension() == null ? null : message.getRemoteExtension().get("alertCustomColor");
            String colorStr = colorValue == null ? null : colorValue.toString();
            // The value is JSON for a list of pairs: the first item is a colour string for
            // Color.parseColor, the second is the substring to paint, e.g.
            // [{"first":"#FF0000","second":"Tom"}].
            List<Pair<String, String>> list = (List<Pair<String, String>>)
                    GsonUtils.fromJson(colorStr, new PairListType().getType());

            for (Pair<String, String> pair : list) {
                // Only the first occurrence of each substring is coloured, matched
                // case-sensitively. With content "Tom joined, Tom left" and "Tom", only indices 0
                // to 3 are painted.
                int indexStart = StringsKt.indexOf(content, pair.getSecond(), 0, false);
                // A pair whose substring does not appear in the content is skipped.
                if (indexStart < 0) continue;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(pair.getFirst()));
                strBuilder.setSpan(colorSpan,indexStart,indexStart+pair.getSecond().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        contentTextView.setText(strBuilder);
    }
}
