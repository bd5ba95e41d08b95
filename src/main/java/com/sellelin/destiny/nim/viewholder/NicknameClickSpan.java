/*
 * Clickable span over the gift sender's nickname: a tap posts the sender's user ID as a string on
 * the avatar-popup bus event.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.BusUtils;
import com.sellelin.destiny.nim.attachment.GiftUserInfo;

public final class NicknameClickSpan extends ClickableSpan {
    final GiftUserInfo info;

    NicknameClickSpan(GiftUserInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View widget) {
        BusUtils.post("EVENT_CLICK_AVATAR_SHOW_POP", String.valueOf(info.getUserID()));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
