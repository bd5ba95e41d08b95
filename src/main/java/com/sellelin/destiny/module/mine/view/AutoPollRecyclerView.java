/*
 * A vertical list that ignores touch and moves itself forward one item every three seconds once
 * start is called. start posts an AutoPollTask with a 3000 ms delay. Each run checks that both the
 * started and polling flags are set, asks the shared ScrollController to smooth-scroll to position
 * pollCount + 1, increments pollCount and posts itself again. The task therefore keeps repeating
 * until stop clears polling and removes the pending post. The scroll uses AutoSmoothScroller,
 * which lines the target up with the start edge and stretches the scroll time, and the task holds
 * the view only through a weak reference.
 */
package com.sellelin.destiny.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public final class AutoPollRecyclerView extends RecyclerView {

    /**
     * This is the Runnable that start and stop post and remove. removeCallbacks matches this exact
     * instance, so a task posted before setAutoPollTask replaces it is no longer removed by stop.
     */
    private AutoPollTask autoPollTask;
    /**
     * Set by start and never cleared, not even by stop. A run goes ahead only when this and
     * polling are both true.
     */
    private boolean started;
    private boolean polling;
    /**
     * Counts completed advances, and the next target is pollCount + 1. It starts at 0 and start
     * never resets it, so a restart resumes from the next position.
     */
    private int pollCount;

    public AutoPollRecyclerView(@NotNull Context context, AttributeSet set) {
        super(context, set);
        autoPollTask = new AutoPollTask(this);
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
    }

    public static final boolean isStarted(AutoPollRecyclerView view) {
        return view.started;
    }

    public static final boolean isPolling(AutoPollRecyclerView view) {
        return view.polling;
    }

    /**
     * Removing any pending post before posting keeps a single repeating chain even if start is
     * called twice. The first advance comes 3000 ms after the call, not at once.
     */
    public final void start() {
        if (polling) {
            stop();
        }
        started = true;
        polling = true;
        removeCallbacks(autoPollTask);
        postDelayed(autoPollTask, 3000);
    }

    /**
     * Leaves started and pollCount as they are, so a later start carries on from the next
     * position.
     */
    public final void stop() {
        polling = false;
        removeCallbacks(autoPollTask);
    }

    // Touches are ignored; the list only scrolls on its own.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public final void setAutoPollTask(AutoPollTask autoPollTask) {
        this.autoPollTask = autoPollTask;
    }

    public final AutoPollTask getAutoPollTask() {
        return autoPollTask;
    }

    public final int getN() {
        return pollCount;
    }

    public final void setN(int pollCount) {
        this.pollCount = pollCount;
    }

    public static final class AutoPollTask implements Runnable {


        @NotNull
        private final WeakReference<AutoPollRecyclerView> viewRef;

        /**
         * Holding the view weakly means the posted task alone does not keep the view reachable.
         * run does nothing once the reference is cleared.
         */
        public AutoPollTask(AutoPollRecyclerView rect) {
            this.viewRef = new WeakReference<>(rect);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef == null ? null : viewRef.get();
            // Example: with pollCount 0 the first run scrolls to position 1 and sets pollCount to
            // 1, and three seconds later it scrolls to 2. If either flag is false, nothing is
            // posted again and the chain ends.
            if (view != null && isPolling(view) && isStarted(view)) {
                AutoPollRecyclerView.AutoPollControl.controller.smoothScrollTo(view, view.getN() * 1 + 1);
                view.setN(view.getN() + 1);
                view.removeCallbacks(view.getAutoPollTask());
                view.postDelayed(view.getAutoPollTask(), 3000);
            }
        }
    }

    public static final class AutoPollControl {
        @NotNull
        public static final ScrollController controller = new ScrollController();

        public static final class AutoSmoothScroller extends LinearSmoothScroller {

            public AutoSmoothScroller(@NotNull Context context) {
                super(context);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines the target item's top edge up with the list's start edge,
                // instead of scrolling only until the item becomes visible.
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected void onStart() {
                controller.setPolling(true);
            }

            @Override
            protected void onStop() {
                controller.setPolling(false);
            }

            // Slows the scroll down 24 times.
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return super.calculateTimeForScrolling(dx) * 24;
            }

            @Override
            protected void onTargetFound(@NotNull View targetView, @NotNull RecyclerView.State state, @NotNull RecyclerView.SmoothScroller.Action action) {
                super.onTargetFound(targetView, state, action);

            }
        }

        public static final class ScrollController {

            private ScrollController() {
            }

            public final void setPolling(boolean isVisible) {
                setPollingEnabled(isVisible);
            }

            /**
             * Does nothing unless the layout manager is a LinearLayoutManager. A new
             * AutoSmoothScroller is built for each call.
             */
            public final void smoothScrollTo(@NotNull RecyclerView recyclerView, int position) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    RecyclerView.SmoothScroller smoothScroller = new AutoSmoothScroller(recyclerView.getContext());
                    smoothScroller.setTargetPosition(position);
                    ((LinearLayoutManager) layoutManager).startSmoothScroll(smoothScroller);
                }
            }

        }

        public static void setPollingEnabled(boolean isVisible) {
        }

    }

}
