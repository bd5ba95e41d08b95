/*
 * Builds a one-line alert row for tip messages in a girlfriend room: a member's nickname tinted
 * white70, followed by a status text. getMemberInfo finds the member by matching the extension's
 * "userID" against the members inside the "onlineMemberList" desk entries, and getContent picks
 * the text using that member. Only a known member whose isVisitor is false gets a clickable
 * nickname.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.GirlfriendRoomViewManager;
import com.sellelin.destiny.module.girlfriend.bean.DeskListBO;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;
import com.sellelin.destiny.nim.adapter.MessageListAdapter;
import com.sellelin.destiny.utils.JsonUtils;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class GirlFriendOnlineViewHolder extends RoomMessageBaseViewHolder {


    public GirlFriendOnlineViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.item_girl_friend_message_alert;
    }


    @Override
    public void convertContentView(BaseViewHolder baseViewHolder, IMMessage message, int position, boolean isMiddleItem) {
        TextView tvContent = baseViewHolder.getView(R.id.tv_alert_content);
        setTextSingleLine(tvContent);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        RoomMemberBO member = getMemberInfo(message);
        // A missing member or nickname gives an empty prefix, so the spans cover zero characters
        // and the row shows only the content text.
        String nickName = member == null ? "" : (member.getNickname() == null ? "" : member.getNickname());
        spannableStringBuilder.append(nickName);
        int colorRes = ContextCompat.getColor(MainApplication.Companion.getApplication(), R.color.white70);
        ForegroundColorSpan colorNames = new ForegroundColorSpan(colorRes);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to the content text appended
        // right after the nickname.
        spannableStringBuilder.setSpan(colorNames, 0, nickName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Boolean.FALSE.equals treats a null member as not clickable, so only a present,
        // non-visitor member gets a UserClickableSpan.
        if (Boolean.FALSE.equals(member == null ? null : member.isVisitor())) {
            spannableStringBuilder.setSpan(new UserClickableSpan(member), 0, nickName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // getContent can return an empty string, which leaves only the nickname.
        spannableStringBuilder.append(getContent(message, member));
        tvContent.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Text is produced only for tip messages whose remote extension holds "type"; every other
     * message yields an empty string.
     */
    private String getContent(IMMessage message, RoomMemberBO member) {
        String content = "";
        MsgTypeEnum msgType = message.getMsgType();
        if (msgType == MsgTypeEnum.tip && message.getRemoteExtension() != null) {
            if (message.getRemoteExtension().containsKey("type")) {
                String type = message.getRemoteExtension().get("type").toString();
                if ("".equals(type)) {
                    Boolean isBoss = false;
                    if (member != null) {
                        // The visitor message is used only when the member is a visitor and the
                        // active room view reports isRoomCreator; a null room view or null member
                        // falls back to the generic online text.
                        isBoss = member.isVisitor() && GirlfriendRoomViewManager.INSTANCE.getRoomView() != null &&
                                GirlfriendRoomViewManager.INSTANCE.getRoomView().isRoomCreator();
                    }
                    if (isBoss) {
                        content =" " + (String)(message.getRemoteExtension().get("visitorOnlineMsg") == null ? null : message.getRemoteExtension().get("visitorOnlineMsg").toString());
                    }else {
                        content = MainApplication.Companion.getApplication().getString(R.string.str_had_online);
                    }
                }else if ("".equals(type)) {
                    content = MainApplication.Companion.getApplication().getString(R.string.str_is_coming);
                }
            }
        }
        return content;
    }

    /**
     * Returns null for non-tip messages, for a missing extension or "type" key, and when no listed
     * member matches.
     */
    private RoomMemberBO getMemberInfo(IMMessage message) {
        MsgTypeEnum msgType = message.getMsgType();
        if (msgType == MsgTypeEnum.tip) {
            if (message.getRemoteExtension() != null) {
                if (message.getRemoteExtension().containsKey("type")) {
                    String type = message.getRemoteExtension().get("type").toString();
                    if ("".equals(type)) {
                        String userID = String.valueOf(message.getRemoteExtension().get("userID"));
                        // The online list is serialized back to JSON with GsonUtils and then
                        // parsed again as a list of DeskListBO.
                        List<?> memberList = JsonUtils.fromJsonList(GsonUtils.toJson(message.getRemoteExtension().get("onlineMemberList")), DeskListBO.class);
                        // Only an ArrayList result is used; any other List type, or null, counts
                        // as no members.
                        ArrayList<DeskListBO> members = memberList instanceof ArrayList ? (ArrayList<DeskListBO>) memberList : null;
                        if (members != null) {
                            // Every desk entry's member is collected, so entries whose getMember
                            // is null still take a slot and are skipped by the null-safe
                            // comparison below.
                            List<RoomMemberBO> roomMemberBOS = new ArrayList<>(members.size());
                            for (DeskListBO deskListBO : members) {
                                roomMemberBOS.add(deskListBO.getMember());
                            }
                            for (RoomMemberBO bo : roomMemberBOS) {
                                // The comparison runs on userID, so a null bo or null user ID
                                // never matches; if a user ID appears twice, the first match wins.
                                if (userID.equals(bo == null ? null : bo.getUserID()) ) {
                                    return bo;
                                }
                            }
                        }
                    }else if ("".equals(type)) {
                        RoomMemberBO member = JsonUtils.fromJson2(JsonUtils.toJson5(message.getRemoteExtension() == null ? null : message.getRemoteExtension().get("userInfo")), RoomMemberBO.class);
                        return member;
                    }
                }
            }

        }
        return null;
    }


}
