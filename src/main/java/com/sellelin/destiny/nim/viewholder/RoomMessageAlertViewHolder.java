/*
 * Renders system alert rows in a room chat as a rounded card with an optional leading icon and
 * text whose parts are highlighted. The message's remote extension drives the layout: icon keys
 * pick the icon, and the room, nick and report keys name substrings of the content to style. The
 * report substring also becomes tappable through ReportUserClickSpan. Rooms with video available
 * switch to the app-colored background, the video icon variants and white text.
 */
package com.sellelin.destiny.nim.viewholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.noober.background.drawable.DrawableCreator;

import java.util.Map;
import java.util.Objects;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class RoomMessageAlertViewHolder extends RoomMessageBaseViewHolder {

    public RoomMessageAlertViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.item_room_message_alert;
    }

    @Override
    public void convertContentView(BaseViewHolder holder, IMMessage message, int position, boolean isScrolling) {
        // Read once and reused for the background, the icon and the text color, so all three agree
        // within one bind.
        boolean isVideoAvailable = isVideoAvailable();
        // 背景
        View alertRootView = holder.getView(R.id.alert_root_view);
        if (isVideoAvailable) {
            alertRootView.setBackground(new DrawableCreator.Builder()
                    .setSolidColor(ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_app_color))
                    .setCornersRadius(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 8f))
                    .build());
        } else {
            alertRootView.setBackground(new DrawableCreator.Builder()
                    .setSolidColor(Color.WHITE)
                    .setCornersRadius(AutoSizeUtils.dp2px(MainApplication.Companion.getInstance(), 8f))
                    .build());
        }

        // May be null; each lookup below checks for that, so a message without an extension
        // renders as plain text with the icon hidden.
        Map<String, Object> remoteExtension = message.getRemoteExtension();

        // 喇叭
        boolean isVisibleAlertIcon = false;
        // The keys are tested in the order online, offline, danger. Only their presence counts,
        // not their values, and the first match wins if several are present.
        if (remoteExtension != null && remoteExtension.containsKey("alert_custom_online_icon")) {
            // 欢迎语
            isVisibleAlertIcon = true;
            holder.setImageResource(R.id.iv_icon, isVideoAvailable ?
                    R.drawable.ic_room_message_alert_online_video
                    : R.drawable.ic_room_message_alert_online
            );
        } else if (remoteExtension != null && remoteExtension.containsKey("alert_custom_offline_icon")) {
            // 告别语
            isVisibleAlertIcon = true;
            holder.setImageResource(R.id.iv_icon, isVideoAvailable ?
                    R.drawable.ic_room_message_alert_offline_video
                    : R.drawable.ic_room_message_alert_offline
            );
        } else if (remoteExtension != null && remoteExtension.containsKey("alert_custom_danger_icon")) {
            // 警告语
            isVisibleAlertIcon = true;
            // The danger icon has no video variant, so it looks the same in both room modes.
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_message_danger_alert);
        }
        // Set on every bind, so a recycled holder that showed an icon before hides it when no key
        // matches.
        holder.setVisible(R.id.iv_icon, isVisibleAlertIcon);

        // 富文本
        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
                message.getContent()
        );

        // 房间号富文本
        Object roomText = remoteExtension == null ? null : remoteExtension.get("alert_custom_room_text");
        if (roomText != null) {
            String roomNo = roomText.toString();
            int colorRoomNo = getRoomTextColor();
            // Only the first occurrence is colored. For content "Welcome to room 123" with room
            // text "123", indexOf gives 16 and the span covers 16 to 19. If the text is not found,
            // the content stays uncolored.
            final int startIndex = message.getContent().indexOf(roomNo);
            if (startIndex != -1) {
                spanBuilder.setSpan(new ForegroundColorSpan(colorRoomNo), startIndex, startIndex + roomNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 昵称
        Object nickValue = remoteExtension == null ? null : remoteExtension.get("alert_custom_nick");
        if (nickValue != null) {
            String nick = nickValue.toString();
            // remoteExtension cannot be null here, because nickValue was read from it and is
            // non-null.
            Object genderValue = remoteExtension.get("alert_custom_gender");
            String gender = genderValue == null ? null : genderValue.toString();
            int colorNick;
            // Objects.equals treats a missing gender (null) as unequal to "", so an absent gender
            // and any non-empty value both get the fsct color.
            if (Objects.equals(gender, "")) {
                colorNick = ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.text_room_msg_normal_rsll);
            } else {
                colorNick = ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.text_room_msg_normal_fsct);
            }

            // As with the room number, only the first match of the nick in the content is colored.
            final int startIndexNick = message.getContent().indexOf(nick);
            if (startIndexNick != -1) {
                spanBuilder.setSpan(new ForegroundColorSpan(colorNick), startIndexNick, startIndexNick + nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 提交举报
        Object reportText = remoteExtension == null ? null : remoteExtension.get("alert_custom_report_text");
        if (reportText != null) {
            String nick = reportText.toString();
            int colorReport = ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_F92D2D);
            final int startIndexReport = message.getContent().indexOf(nick);
            if (startIndexReport != -1) {
                // The underline, the click span and the red color share one range, so the tappable
                // text is also the marked text.
                spanBuilder.setSpan(new UnderlineSpan(), startIndexReport, startIndexReport + nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new ReportUserClickSpan(message), startIndexReport, startIndexReport + nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new ForegroundColorSpan(colorReport), startIndexReport, startIndexReport + nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 颜色
        if (isVideoAvailable) {
            // This base color applies to all unspanned text; the spans above override it only
            // inside their ranges.
            holder.setTextColor(R.id.tv_content, Color.WHITE);
        } else {
            holder.setTextColor(R.id.tv_content, ContextCompat.getColor(MainApplication.Companion.getInstance(), R.color.c_3C3647));
        }

        // The report span receives taps only because tv_content gets LinkMovementMethod right
        // after the text is set.
        holder.setText(R.id.tv_content, spanBuilder);
        ((TextView) (holder.getView(R.id.tv_content)))
                .setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean needShowAvatarAndName(IMMessage message) {
        // Returning false for every message keeps avatar and name hidden on all alert rows.
        return false;
    }
}
