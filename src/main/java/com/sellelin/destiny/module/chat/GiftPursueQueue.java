/*
 * Holds gifts waiting to be shown on ReceiveNewGiftPursueActivity in one process-wide first-in,
 * first-out queue that is created on first use. When the app returns to the foreground,
 * lifecycleCallback opens that screen if the queue still has entries. The screen side reads
 * entries one at a time through pollGift, which drops lifecycleCallback through AppUtils once the
 * queue runs dry. clearPending empties the queue and closes the screen in one step. hasPendingGift
 * treats the screen being on top as pending even with an empty queue, so callers should not start
 * a second display while it is open.
 */
package com.sellelin.destiny.module.chat;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.sellelin.destiny.module.chat.bean.GiftListInfo;

import java.util.LinkedList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

@Metadata
public final class GiftPursueQueue {
    public static final GiftPursueQueue INSTANCE = new GiftPursueQueue();
    /**
     * Built by GiftQueueInitializer the first time getValue() is read; LazyKt.lazy computes it
     * once, so every method below works on the same LinkedList.
     */
    private static final Lazy giftQueue = LazyKt.lazy(GiftQueueInitializer.instance);
    private static final Lazy sparseCounts = LazyKt.lazy(SparseCountInitializer.instance);
    /**
     * Only the foreground event matters here: each time the app comes back, a non-empty queue
     * relaunches the gift screen, and going to the background does nothing.
     */
    private static final Utils.OnAppStatusChangedListener lifecycleCallback = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {
            GiftPursueQueue.showPendingGiftOf(GiftPursueQueue.INSTANCE);
        }

        @Override
        public void onBackground(Activity activity) {
        }
    };

    private GiftPursueQueue() {
    }

    // Lets the app status listener reach the private showPendingGift()
    public static final void showPendingGiftOf(GiftPursueQueue queue) {
        queue.showPendingGift();
    }

    /**
     * The cast is needed because the Lazy field is declared without a type argument; the value is
     * always the LinkedList from GiftQueueInitializer.
     */
    private final LinkedList<GiftListInfo> getGiftQueue() {
        return (LinkedList) giftQueue.getValue();
    }

    /**
     * An empty queue launches nothing, so a foreground event after the last gift was polled or
     * cleared has no effect.
     */
    private final void showPendingGift() {
        if (!getGiftQueue().isEmpty()) {
            ReceiveNewGiftPursueActivity.Companion.launch();
        }
    }

    /**
     * The queue is emptied before the activity is finished, so anything that runs as the screen
     * closes sees no pending gifts.
     */
    public final void clearPending() {
        getGiftQueue().clear();
        ActivityUtils.finishActivity(ReceiveNewGiftPursueActivity.class);
    }

    public final boolean hasPendingGift() {
        // Counts as pending while the gift screen is what ActivityUtils.getTopActivity() returns, even after the last
        // gift was polled.
        Activity current = ActivityUtils.getTopActivity();
        if (current instanceof ReceiveNewGiftPursueActivity) {
            return true;
        }
        return !getGiftQueue().isEmpty();
    }

    public final GiftListInfo pollGift() {
        // Returns null on an empty queue. Once the queue is empty, lifecycleCallback is handed to
        // AppUtils.unregisterAppStatusChangedListener.
        GiftListInfo next = (GiftListInfo) getGiftQueue().pollFirst();
        // Emptiness is checked after the poll, so the call that takes the last gift also
        // unregisters; with two queued gifts, the first poll keeps the listener and the second
        // removes it.
        if (getGiftQueue().isEmpty()) {
            AppUtils.unregisterAppStatusChangedListener(lifecycleCallback);
        }
        return next;
    }

}
