/*
 * Supplies the factory that GiftPursueQueue passes to LazyKt.lazy; its single shared instance
 * returns a fresh empty LinkedList, and the lazy holder calls it at most once.
 */
package com.sellelin.destiny.module.chat;

import com.sellelin.destiny.module.chat.bean.GiftListInfo;

import java.util.LinkedList;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class GiftQueueInitializer extends Lambda<LinkedList<GiftListInfo>> implements Function0<LinkedList<GiftListInfo>> {
    public static final GiftQueueInitializer instance = new GiftQueueInitializer();

    GiftQueueInitializer() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }

    @Override
    public final LinkedList<GiftListInfo> invoke() {
        return new LinkedList<>();
    }
}
