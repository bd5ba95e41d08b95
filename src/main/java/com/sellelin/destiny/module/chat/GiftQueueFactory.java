/*
 * Zero-argument function object that returns a new, empty LinkedList of ReceiveGiftBO on each
 * call. ReceiveGiftQueue passes its single instance to LazyKt.lazy, so the queue is built on first
 * access.
 */
package com.sellelin.destiny.module.chat;

import com.sellelin.destiny.module.chat.bean.ReceiveGiftBO;

import java.util.LinkedList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GiftQueueFactory extends Lambda<LinkedList<ReceiveGiftBO>> implements Function0<LinkedList<ReceiveGiftBO>> {
    public static final GiftQueueFactory INSTANCE = new GiftQueueFactory();

    GiftQueueFactory() {
        super(0);
    }

    @Override
    public final LinkedList<ReceiveGiftBO> invoke() {
        return new LinkedList<>();
    }
}
