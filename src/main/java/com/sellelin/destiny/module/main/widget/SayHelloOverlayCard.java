/*
 * Say-hello card laid over the whole activity: the constructor adds it to the window's decor view
 * at full size and then hides it. showCard makes it visible, and dismissCard tears it down and
 * removes it from layout. setUserIdList passes in the users and wires up the request-success and
 * dismiss hooks.
 */
package com.sellelin.destiny.module.main.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sellelin.destiny.module.message.widget.SayHelloCardView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class SayHelloOverlayCard extends SayHelloCardView {
    @NotNull
    private Activity act;

    public SayHelloOverlayCard(@NotNull Activity act) {
        super(act);
        this.act = act;
        // Attach the card full-screen on top of the activity's decor view
        Window window = act.getWindow();
        // If the activity has no window, or its decor view is not a ViewGroup, the card is never
        // attached.
        View decorView = window == null ? null : window.getDecorView();
        ViewGroup group = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
        if (group != null) {
            group.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // INVISIBLE keeps the card attached and laid out but unseen until showCard.
        setVisibility(View.INVISIBLE);
    }

    @NotNull
    public final Activity getAct() {
        return act;
    }

    public final void setAct(@NotNull Activity act) {
        this.act = act;
    }

    /**
     * Consuming every touch keeps taps on the overlay from reaching the activity beneath it.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public final void setUserIdList(@NotNull List<String> userIdList) {
        setUserIds(userIdList);
        // After a successful request the show time is saved for the current user.
        setOnRequestSuccess(SaveHelloShowTimeAction.INSTANCE);
        setOnDismiss(() -> {
            dismissCard();
            return Unit.INSTANCE;
        });
    }

    public final void dismissCard() {
        // onDestroy runs before hiding; GONE also frees the card's space in layout.
        onDestroy();
        setVisibility(View.GONE);
    }

    public final void showCard() {
        setVisibility(View.VISIBLE);
    }
}
