/*
 * A horizontal row of three StackActionButtons (delete, like and super like) shown under a photo
 * stack card. It inflates its layout and gives each button a click handler built with this layout;
 * the static getListener is what lets those handlers reach the listener. As a CardActionListener
 * it mirrors swipe feedback: each swipe callback feeds its progress to exactly one button and
 * clears the pressed state of the other two, and selecting a card presses all three again. The
 * listener stays null until setOnAction is called.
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
public final class StackCardBottomActionLayout extends LinearLayout implements PhotoStackCardView.CardActionListener {
    /**
     * Assigned only through setOnAction, and null before that call.
     */
    private StackCardBottomActionListener listener;
    /**
     * Starts at 1 in the constructor; this class only stores and returns it and never reads it
     * itself.
     */
    private int layoutType;

    /**
     * Implemented by the owner to receive the three button actions.
     */
    @Metadata
    public interface StackCardBottomActionListener {
        void onDelete();

        void onLike();

        void onSuperLike();
    }

    public StackCardBottomActionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.layoutType = 1;
        // Inflating with this as the root attaches the buttons as children, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stack_card_bottom_action, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        ((StackActionButton) findViewById(ViewIds.action_delete)).setMClickAction(new StackCardPrimaryActionHandler(this));
        ((StackActionButton) findViewById(ViewIds.action_like)).setMClickAction(new StackCardSecondaryActionHandler(this));
        ((StackActionButton) findViewById(ViewIds.action_super_like)).setMClickAction(new StackCardTertiaryActionHandler(this));
    }

    // Lets the button click handlers reach the listener.
    public static final StackCardBottomActionListener getListener(StackCardBottomActionLayout stackCardBottomActionLayout) {
        return stackCardBottomActionLayout.listener;
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onCardSelected(int i2) {
        // Runs the interface's default behaviour first, then sets all three buttons back to
        // pressed, undoing any swipe callback that left two of them cleared.
        PhotoStackCardView.CardActionListener.DefaultImpls.onCardSelected(this, i2);
        ((StackActionButton) findViewById(ViewIds.action_delete)).setPressedState(true);
        ((StackActionButton) findViewById(ViewIds.action_like)).setPressedState(true);
        ((StackActionButton) findViewById(ViewIds.action_super_like)).setPressedState(true);
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onCardStateChanged(int i2, int i3) {
    }

    public final int getLayoutType() {
        return this.layoutType;
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onSwipeEnd(float f2, boolean z) {
        // When the flag is true, this callback leaves every button untouched.
        if (z) {
            return;
        }
        ((StackActionButton) findViewById(ViewIds.action_like)).onPressProgress(f2);
        // Like reflects the progress while delete and super like are released, so only one button
        // shows the swipe at a time.
        StackActionButton mTVDeleteAction = (StackActionButton) findViewById(ViewIds.action_delete);
        Intrinsics.checkNotNullExpressionValue(mTVDeleteAction, "action_delete");
        mTVDeleteAction.setPressedState(false);
        StackActionButton mTVSuperLikeAction = (StackActionButton) findViewById(ViewIds.action_super_like);
        Intrinsics.checkNotNullExpressionValue(mTVSuperLikeAction, "action_super_like");
        mTVSuperLikeAction.setPressedState(false);
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onSwipeProgress(float f2, boolean z) {
        // A true flag skips the update, exactly as in the other swipe callbacks.
        if (z) {
            return;
        }
        ((StackActionButton) findViewById(ViewIds.action_delete)).onPressProgress(f2);
        // Delete tracks this swipe; like and super like are released.
        StackActionButton mTVLikeAction = (StackActionButton) findViewById(ViewIds.action_like);
        Intrinsics.checkNotNullExpressionValue(mTVLikeAction, "action_like");
        mTVLikeAction.setPressedState(false);
        StackActionButton mTVSuperLikeAction = (StackActionButton) findViewById(ViewIds.action_super_like);
        Intrinsics.checkNotNullExpressionValue(mTVSuperLikeAction, "action_super_like");
        mTVSuperLikeAction.setPressedState(false);
    }

    @Override // com.sellelin.destiny.module.tabmain.widget.PhotoStackCardView.CardActionListener
    public void onSwipeStart(float f2, boolean z) {
        // A true flag skips the update.
        if (z) {
            return;
        }
        ((StackActionButton) findViewById(ViewIds.action_super_like)).onPressProgress(f2);
        // Super like tracks this swipe; like and delete are released.
        StackActionButton mTVLikeAction = (StackActionButton) findViewById(ViewIds.action_like);
        Intrinsics.checkNotNullExpressionValue(mTVLikeAction, "action_like");
        mTVLikeAction.setPressedState(false);
        StackActionButton mTVDeleteAction = (StackActionButton) findViewById(ViewIds.action_delete);
        Intrinsics.checkNotNullExpressionValue(mTVDeleteAction, "action_delete");
        mTVDeleteAction.setPressedState(false);
    }

    public final void setLayoutType(int i2) {
        this.layoutType = i2;
    }

    public final void setOnAction(StackCardBottomActionListener action) {
        // A null listener throws; any non-null listener replaces the previous one.
        Intrinsics.checkNotNullParameter(action, "action");
        this.listener = action;
    }
}
