/*
 * Drives the spinner offset of a RefreshLayout. animateSpinner runs a ValueAnimator from the
 * current offset to a target, and each frame calls moveSpinner, which stores the offset in the
 * layout and translates every child vertically by it. The running animator lives in the layout's
 * reboundAnimator field, so a new animation cancels the old one first. setState forwards state
 * changes to the layout.
 */
package app.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.widget.refresh.constant.LayoutState;
import app.widget.refresh.util.SmoothInterpolator;

/** Moves the spinner of a RefreshLayout, at once or animated. */
final class AnimHelper {
    private final RefreshLayout layout;

    AnimHelper(RefreshLayout layout) {
        this.layout = layout;
    }

    /** Animates the spinner to end; null when it is already there. */
    ValueAnimator animateSpinner(int end) {
        // A null return tells callers that nothing was animated, for example offset 0 with end 0.
        if (layout.offset == end) {
            return null;
        }
        if (layout.reboundAnimator != null) {
            // Zero duration marks the cancel as deliberate for the end listeners.
            layout.reboundAnimator.setDuration(0);
            layout.reboundAnimator.cancel();
        }
        // Starts from the stored offset; for example, offset 120 to end 0 takes reboundDuration,
        // 300 ms by default.
        ValueAnimator animator = ValueAnimator.ofInt(layout.offset, end);
        animator.setDuration(layout.reboundDuration);
        animator.setInterpolator(new SmoothInterpolator(SmoothInterpolator.DEFAULT_TYPE));
        animator.addUpdateListener(a -> moveSpinner((int) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only while it still points at this animator, so a newer
                // animation keeps its reference.
                if (layout.reboundAnimator == animation) {
                    layout.reboundAnimator = null;
                }
            }
        });
        layout.reboundAnimator = animator;
        animator.start();
        return animator;
    }

    void moveSpinner(int spinner, boolean isDragging) {
        // Every child gets the same translation: a spinner of 80 shifts the whole content 80 px
        // down, and negative values shift it up.
        layout.offset = spinner;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setTranslationY(spinner);
        }
    }

    void setState(LayoutState state) {
        layout.changeState(state);
    }
}
