/*
 * Horizontal swipe handling for a row whose content view, returned by getScrollView, slides left
 * by the full layout width to reveal what lies behind it; in this class getScrollView returns
 * null, so nothing moves unless it is overridden. dispatchTouchEvent records the down position and
 * the starting translation. onInterceptTouchEvent takes over a horizontal move past the touch
 * slop. onTouchEvent drags the content and, on release or cancel, snaps it open or closed by fling
 * speed or distance.
 */
package com.sellelin.destiny.module.chat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

/**
 * 可用于侧滑菜单抽屉内容的layout
 */
public class SwipeRevealLayout extends LinearLayout {
    /**
     * Content translation at touch down; drags add the finger's offset to it.
     */
    private float startTranslation;
    /**
     * Created during dispatch, fed in onTouchEvent, and recycled and cleared on release or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * True after snapping to 0, false after snapping to -width. It decides which drag direction
     * moves the content and how a release is judged.
     */
    private boolean closed = true;
    private float touchDownX;

    public View getScrollView() {
        return null;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    /**
     * Updates closed before animating, and cancels any running animation so the new snap replaces
     * it.
     */
    private final void scrollContent(int targetX, long duration) {
        View scrollView = getScrollView();
        if (scrollView == null) {
            return;
        }
        this.closed = targetX == 0;
        ViewPropertyAnimator animate = scrollView.animate();
        if (animate != null) {
            animate.cancel();
        }
        scrollView.animate().translationX(targetX).setDuration(duration).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        // Action 0 is ACTION_DOWN. The down state is recorded before children see the event, so a
        // later intercept and onTouchEvent can measure from it.
        if (event.getActionMasked() == 0) {
            this.touchDownX = event.getX();
            event.getY();
            View scrollView = getScrollView();
            this.startTranslation = scrollView == null ? 0.0f : scrollView.getTranslationX();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Action 2 is ACTION_MOVE. The gesture is taken from children only after it has moved
        // horizontally past the system touch slop and swiping is enabled. Vertical movement is not
        // checked.
        if (event.getActionMasked() != 2 || Math.abs(event.getX() - this.touchDownX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return super.onInterceptTouchEvent(event);
        }
        return isSwipeEnabled() ? true : super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSwipeEnabled()) {
            return super.onTouchEvent(event);
        }
        View scrollView = getScrollView();
        if (scrollView == null) {
            return super.onTouchEvent(event);
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        int actionMasked = event.getActionMasked();
        // 1 is ACTION_UP and 3 is ACTION_CANCEL; both fall through to the snap logic. Other
        // actions are consumed with no movement.
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return true;
                }
            } else if (this.closed) {
                if (event.getX() < this.touchDownX) {
                    scrollView.setTranslationX(this.startTranslation + (event.getX() - this.touchDownX));
                }
                return true;
            } else {
                if (event.getX() > this.touchDownX) {
                    scrollView.setTranslationX(this.startTranslation + (event.getX() - this.touchDownX));
                }
                return true;
            }
        }
        VelocityTracker velocityTracker2 = this.velocityTracker;
        if (velocityTracker2 != null) {
            // Velocity is measured in pixels per second, since the units are 1000 ms.
            velocityTracker2.computeCurrentVelocity(1000);
        }
        VelocityTracker velocityTracker3 = this.velocityTracker;
        float xVelocity = velocityTracker3 == null ? 0.0f : velocityTracker3.getXVelocity();
        VelocityTracker velocityTracker4 = this.velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.recycle();
        }
        this.velocityTracker = null;
        // A fling faster than 2000 px/s decides by direction alone: leftward opens (translation
        // -width) and rightward closes.
        if (Math.abs(xVelocity) > 2000.0f) {
            if (this.closed) {
                if (xVelocity < 0.0f) {
                    scrollContent(-getWidth(), 100L);
                } else {
                    scrollContent(0, 100L);
                }
            } else if (xVelocity > 0.0f) {
                scrollContent(0, 100L);
            } else {
                scrollContent(-getWidth(), 100L);
            }
        } else if (this.closed) {
            if (this.touchDownX - event.getX() > getWidth() / 2) {
                scrollContent(-getWidth(), 100L);
            } else {
                scrollContent(0, 100L);
            }
        } else if (event.getX() - this.touchDownX > getWidth() / 2) {
            scrollContent(0, 100L);
        } else {
            scrollContent(-getWidth(), 100L);
        }
        return true;
    }
}
