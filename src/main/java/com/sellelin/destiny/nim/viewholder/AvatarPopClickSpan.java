/*
 * A clickable text span that keeps one account id and, when tapped, posts it through BusUtils
 * under the avatar-popup tag; it also turns off the link underline that ClickableSpan draws by
 * default.
 */
package com.sellelin.destiny.nim.viewholder;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BusUtils;

public final class AvatarPopClickSpan extends ClickableSpan {
    /**
     * Account id sent as the event payload; it is set once by the package-private constructor.
     */
    final String account;

    AvatarPopClickSpan(String account) {
        this.account = account;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(@NonNull View view) {
        BusUtils.post("EVENT_CLICK_AVATAR_SHOW_POP", this.account);
    }

    @Override // android.text.style.ClickableSpan
    public void updateDrawState(@NonNull TextPaint textPaint) {
        textPaint.setUnderlineText(false);
    }
}
