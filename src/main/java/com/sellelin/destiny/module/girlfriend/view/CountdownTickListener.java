/*
 * Drives the room owner's one-minute publish countdown, one tick at a time. Each tick works out
 * the seconds left from wall-clock time since startTime, not from a tick count, and writes them
 * into the tv_post label. Once none remain, it asks the title view's listener to publish, and the
 * view's publishTriggered flag limits that request to one.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.CountdownTimer;
import com.noober.background.view.BLTextView;

import app.resources.ViewIds;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class CountdownTickListener extends Lambda implements Function1 {
    final long startTime;
    final RoomTitleView titleView;

    CountdownTickListener(long startTime, RoomTitleView roomTitleView) {
        super(1);
        this.startTime = startTime;
        this.titleView = roomTitleView;
    }

    public final void onTick(CountdownTimer countdownTimer) {
        long nowMs = System.currentTimeMillis();
        // Integer division truncates toward zero, so 59.9 s after the start gives 59 elapsed and 1
        // remaining, and the label only reaches 0 once a full 60 s have passed.
        long elapsedSeconds = (nowMs - this.startTime) / 1000L;
        // seconds left of the 60 second publish countdown
        long remainingSeconds = 60 - elapsedSeconds;
        if (remainingSeconds <= 0) {
            // Ticks can keep arriving after time runs out, until stopCountdown unregisters the
            // timer; the flag stops each later tick from publishing again.
            if (!RoomTitleView.isPublishTriggered(this.titleView)) {
                RoomTitleView.setPublishTriggered(this.titleView, true);
                WineMenuListener listener = this.titleView.getMITitleContact();
                if (listener != null) {
                    BLTextView clickView = this.titleView.findViewById(ViewIds.tv_post);
                    // Passing true marks this as the countdown's automatic publish, whereas the
                    // button's own click listener passes false.
                    listener.onPublishClick(clickView, true);
                }
            }
            return;
        }
        BLTextView postView = this.titleView.findViewById(ViewIds.tv_post);
        postView.setText(MainApplication.Companion.getInstance()
                .getString(R.string.str_publish_room_format, (int) remainingSeconds));
    }

    @Override
    public Object invoke(Object obj) {
        // Kotlin calls this bridge with the timer as an untyped argument; the cast routes it to
        // onTick.
        onTick((CountdownTimer) obj);
        return Unit.INSTANCE;
    }
}
