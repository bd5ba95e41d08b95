/*
 * Horizontal RecyclerView that scrolls its AllTakeNoticeTextAdapter items as a marquee by acting
 * as its own Runnable. Each run() call moves the list marqueeVelocity pixels and reposts itself
 * after scrollDelay milliseconds. This repeats until the list cannot scroll further right, and
 * then completion is reported to the listener.
 */
package com.sellelin.destiny.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Dimens;

import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.module.mine.view.GridSpacingItemDecoration;
import com.sellelin.destiny.module.tabmain.bean.MainBroadCastBO;
import com.sellelin.destiny.view.adapter.AllTakeNoticeTextAdapter;

import kotlin.Metadata;

@Metadata
public final class AllTakeNoticeTextRecycleView extends RecyclerView implements Runnable {
    private AllTakeNoticeTextAdapter adapter;
    private boolean loopEnabled;
    /**
     * Pixels moved per run() step; with the 10 ms repost delay, the default of 2 gives at most 200
     * px per second.
     */
    private int marqueeVelocity = 2;
    private final int scrollDelay = 10;
    private MarqueeCompleteListener marqueeCompleteListener;

    @Metadata
    public interface MarqueeCompleteListener {
        void onMarqueeComplete(boolean completed);
    }

    public AllTakeNoticeTextRecycleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAdapter();
    }

    /**
     * Measures against a 100000 px AT_MOST bound in both directions and returns that measured
     * width, which also replaces the view's measured size until the next layout.
     */
    private final int getTextWidth() {
        measure(
                MeasureSpec.makeMeasureSpec(100000, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(100000, MeasureSpec.AT_MOST)
        );
        return getMeasuredWidth();
    }

    public final void initAdapter() {
        adapter = new AllTakeNoticeTextAdapter();
        Context context = getContext();
        // The override returns true unconditionally, so the layout manager never refuses
        // horizontal scrolling.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        });
        setAdapter(adapter);
        int statusBarHeight = Dimens.INSTANCE.getStatusBarHeight();
        addItemDecoration(new GridSpacingItemDecoration(0, 0, 0, 0, statusBarHeight, 0, 1, 1));
    }

    public final MarqueeCompleteListener getMarqueeCompleteListener() {
        return marqueeCompleteListener;
    }

    public final int getMarqueeVelocity() {
        return marqueeVelocity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For every action, including DOWN (0), UP (1) and CANCEL (3), the event goes unchanged to
        // RecyclerView's handling and its result is returned.
        Integer action = event == null ? null : event.getAction();
        boolean isDownOrUp = (action != null && action == 0) || (action != null && action == 1);
        if (!(isDownOrUp || (action != null && action == 3)) && action != null) {
            action.intValue();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
        // canScrollHorizontally(1) is false at the right end: the listener gets true and nothing
        // is reposted, so stepping stops there.
        if (!canScrollHorizontally(1)) {
            MarqueeCompleteListener markeeCompleteListener = this.marqueeCompleteListener;
            if (markeeCompleteListener != null) {
                markeeCompleteListener.onMarqueeComplete(true);
            }
        } else {
            // With looping on, the list jumps back to position 0 and returns without reposting, so
            // this call schedules no further step.
            if (this.loopEnabled) {
                scrollToPosition(0);
                return;
            }
            scrollBy(this.marqueeVelocity, 0);
            postDelayed(this, this.scrollDelay);
        }
    }

    public final void setFirstData(MainBroadCastBO mainBroadCastBO) {
        // Appends the bean to the adapter's data; a null adapter is skipped.
        BaseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.addData(mainBroadCastBO);
        }
    }

    public final void setMarqueeVelocity(int velocity) {
        this.marqueeVelocity = velocity;
    }

    public final void setOnMarqueeCompleteListener(MarqueeCompleteListener markeeCompleteListener) {
        this.marqueeCompleteListener = markeeCompleteListener;
    }
}
