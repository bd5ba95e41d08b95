/*
 * Makes text act as a member link; a tap posts "EVENT_CLICK_AVATAR_SHOW_POP" with the member's
 * user ID, or an empty string when it is unknown.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.module.room.bean.RoomMemberBO;

public final class UserClickableSpan extends ClickableSpan {
    final RoomMemberBO member;
    
    UserClickableSpan(RoomMemberBO member) {
        super();
        this.member = member;
    }
    
    @Override
    public void onClick(View widget) {
        String userID = "";
        if (member != null && member.getUserID() != null) {
            userID = member.getUserID();
        }
        BusUtils.post("EVENT_CLICK_AVATAR_SHOW_POP", userID);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
