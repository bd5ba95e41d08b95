/*
 * Bottom bar of the chat screen that inflates its layout and routes two button taps to a
 * ViewClickCallback. The more button calls onClick with that ImageView, and the hang-up area calls
 * onCancel. The callback is looked up on each tap, so it can be set after construction, and a null
 * callback makes both taps do nothing. The chat content view and pay-user flag are only stored and
 * returned here.
 */
package com.sellelin.destiny.module.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.chat.ChatStackView;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 聊天底部输入栏视图
 */
@Metadata
public final class BottomInputView extends ConstraintLayout {

    /**
     * Held for callers; nothing in this class reads it.
     */
    private ChatStackView mRoomChatContentView;

    /**
     * Nullable Boolean, so an unset value (null) is distinct from false.
     */
    private Boolean mIsPayUser;

    private ViewClickCallback mBottomInputContact;

    public BottomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        // Inflation must come before initButtonListeners, since the listeners attach to
        // button_more and button_hang_up inside this layout.
        LayoutInflater.from(getContext())
                .inflate(R.layout.activity_message_chat_bottom_layout, this, true);

        initButtonListeners();
    }

    private final void initButtonListeners() {
        final class MoreButtonListener extends Lambda<Unit> implements Function1<View, Unit> {
            MoreButtonListener() {
                super(1);
            }

            @Override
            public Unit invoke(View v) {
                Intrinsics.checkNotNullParameter(v, "");
                ViewClickCallback cb = BottomInputView.this.getMBottomInputContact();
                // Looks up the more button again and passes it to onClick rather than the clicked
                // view v.
                if (cb != null) cb.onClick((ImageView) BottomInputView.this.findViewById(ViewIds.button_more));
                return Unit.INSTANCE;
            }
        }
        ClickUtils.INSTANCE.setClickListener(
                (ImageView) findViewById(ViewIds.button_more), new MoreButtonListener());

        final class HangUpListener extends Lambda<Unit> implements Function1<View, Unit> {
            HangUpListener() {
                super(1);
            }

            @Override
            public Unit invoke(View v) {
                Intrinsics.checkNotNullParameter(v, "");
                ViewClickCallback cb = BottomInputView.this.getMBottomInputContact();
                if (cb != null) cb.onCancel();
                return Unit.INSTANCE;
            }
        }
        // The hang-up control is cast to LinearLayout, so button_hang_up in the layout must be
        // that type or the cast fails at construction.
        ClickUtils.INSTANCE.setClickListener(
                (LinearLayout) findViewById(ViewIds.button_hang_up), new HangUpListener());
    }

    public final ViewClickCallback getMBottomInputContact() {
        return mBottomInputContact;
    }

    public final Boolean getMIsPayUser() {
        return mIsPayUser;
    }

    public final ChatStackView getMRoomChatContentView() {
        return mRoomChatContentView;
    }

    public final void setMBottomInputContact(ViewClickCallback callback) {
        this.mBottomInputContact = callback;
    }

    public final void setMIsPayUser(Boolean flag) {
        this.mIsPayUser = flag;
    }

    public final void setMRoomChatContentView(ChatStackView view) {
        this.mRoomChatContentView = view;
    }
}
