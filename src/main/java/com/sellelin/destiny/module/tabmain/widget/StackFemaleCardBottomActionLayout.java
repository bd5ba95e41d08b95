/*
 * A two-button row (delete and hello) shown under a photo stack card. It inflates its layout and
 * gives each button a click handler built with this layout; the static getListener lets those
 * handlers reach the listener. As a CardActionListener, swipe progress drives delete while swipe
 * start and swipe end both drive hello, and each callback releases the other button. Selecting a
 * card presses both buttons again, and the listener is null until setOnAction is called.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.resources.ViewIds;

import com.sellelin.destiny.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class StackFemaleCardBottomActionLayout extends LinearLayout implements PhotoStackCardView.CardActionListener {
    /**
     * Null until setOnAction assigns it.
     */
    private StackFemaleCardActionListener listener;

    @Metadata
    public interface StackFemaleCardActionListener {
        void onDelete();

        void onHello();
    }

    public StackFemaleCardBottomActionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this as the root attaches the buttons as children so the lookups below
        // can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stack_female_card_bottom_action, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        ((StackActionButton) findViewById(ViewIds.action_delete)).setMClickAction(new StackFemaleCardPrimaryActionHandler(this));
        ((StackActionButton) findViewById(ViewIds.action_hello)).setMClickAction(new StackFemaleCardSecondaryActionHandler(this));
    }

    // Lets the button click handlers reach the listener.
    public static final StackFemaleCardActionListener getListener(StackFemaleCardBottomActionLayout stackFemaleCardBottomActionLayout) {
        return stackFemaleCardBottomActionLayout.listener;
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onCardSelected(int i2) {
        // After the default behaviour runs, both buttons return to pressed, restoring whichever
        // one a swipe had cleared.
        PhotoStackCardView.CardActionListener.DefaultImpls.onCardSelected(this, i2);
        ((StackActionButton) findViewById(ViewIds.action_delete)).setPressedState(true);
        ((StackActionButton) findViewById(ViewIds.action_hello)).setPressedState(true);
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onCardStateChanged(int i2, int i3) {
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onSwipeEnd(float f2, boolean z) {
        // When the flag is true, neither button changes.
        if (z) {
            return;
        }
        ((StackActionButton) findViewById(ViewIds.action_hello)).onPressProgress(f2);
        // Hello carries the progress here, the same as in onSwipeStart, so delete is released.
        StackActionButton stackActionButton = (StackActionButton) findViewById(ViewIds.action_delete);
        Intrinsics.checkNotNullExpressionValue(stackActionButton, "action_delete");
        stackActionButton.setPressedState(false);
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onSwipeProgress(float f2, boolean z) {
        // A true flag skips the update.
        if (z) {
            return;
        }
        ((StackActionButton) findViewById(ViewIds.action_delete)).onPressProgress(f2);
        // Delete tracks progress, so hello is released.
        StackActionButton stackActionButton = (StackActionButton) findViewById(ViewIds.action_hello);
        Intrinsics.checkNotNullExpressionValue(stackActionButton, "action_hello");
        stackActionButton.setPressedState(false);
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onSwipeStart(float f2, boolean z) {
        // A true flag skips the update.
        if (z) {
            return;
        }
        ((StackActionButton) findViewById(ViewIds.action_hello)).onPressProgress(f2);
        // Hello shows this swipe as well, so delete is released.
        StackActionButton stackActionButton = (StackActionButton) findViewById(ViewIds.action_delete);
        Intrinsics.checkNotNullExpressionValue(stackActionButton, "action_delete");
        stackActionButton.setPressedState(false);
    }

    public final void setOnAction(StackFemaleCardActionListener action) {
        // A null listener throws; any non-null listener replaces the earlier one.
        Intrinsics.checkNotNullParameter(action, "action");
        this.listener = action;
    }
}
