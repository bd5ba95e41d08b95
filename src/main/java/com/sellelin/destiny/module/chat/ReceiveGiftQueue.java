/*
 * Singleton holding a lazily built LinkedList of received gifts and a lazily built SparseIntArray,
 * each created by its factory's single instance. pollGift removes and returns the oldest gift, or
 * null when the queue is empty.
 */
package com.sellelin.destiny.module.chat;

import com.sellelin.destiny.module.chat.bean.ReceiveGiftBO;

import java.util.LinkedList;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReceiveGiftQueue {

    private static final Lazy giftQueue$delegate = LazyKt.lazy(GiftQueueFactory.INSTANCE);
    private static final Lazy sparseCounts$delegate = LazyKt.lazy(SparseIntArrayFactory.INSTANCE);
    public static final ReceiveGiftQueue INSTANCE = new ReceiveGiftQueue();

    private ReceiveGiftQueue() {
    }

    private final LinkedList<ReceiveGiftBO> getGiftQueue() {
        return (LinkedList) giftQueue$delegate.getValue();
    }

    public final ReceiveGiftBO pollGift() {
        return (ReceiveGiftBO) getGiftQueue().pollFirst();
    }
}
