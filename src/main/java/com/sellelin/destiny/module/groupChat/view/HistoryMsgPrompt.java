/*
 * Banner view that shows a history-message hint and can slide itself off to the right. showPrompt
 * records the type and sets the text, using a fixed string resource for type 2 instead of the
 * passed content. slideOut animates the view across its own width and then hides it.
 */
package com.sellelin.destiny.module.groupChat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;

import app.resources.ViewIds;

public final class HistoryMsgPrompt extends FrameLayout {
    private int mHistoryType;

    public HistoryMsgPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_group_history_msg_prompt, this);
    }

    private static final void runSlideOut(HistoryMsgPrompt view) {
        // Translating by getWidth moves the view fully past its right edge over 350 ms; INVISIBLE
        // keeps its layout space afterwards.
        view.animate().translationX(view.getWidth()).withEndAction(() -> setInvisible(view)).setDuration(350L).start();
    }

    private static final void setInvisible(HistoryMsgPrompt view) {
        view.setVisibility(View.INVISIBLE);
    }

    // Default-argument bridge: bit 0 of mask means the content was omitted.
    public static void showPrompt$default(HistoryMsgPrompt prompt, String content, int type, int mask, Object marker) {
        prompt.showPrompt((mask & 1) != 0 ? "" : content, type);
    }

    public final void slideOut() {
        HistoryMsgPrompt prompt = this;
        // Posting defers the animation to the view's UI-thread queue, so slideOut can be called
        // from any thread and getWidth is read when the animation starts.
        post(() -> runSlideOut(prompt));
    }

    public final void showPrompt(String content, int type) {
        mHistoryType = type;
        if (type == 2) {
            content = MainApplication.Companion.getApplication().getString(R.string.str_message_ait);
        }
        ((TextView) findViewById(ViewIds.tv_history_msg)).setText(content);
    }

    public final int getMHistoryType() {
        return mHistoryType;
    }

    public final void setMHistoryType(int type) {
        mHistoryType = type;
    }
}
