/*
 * Zero-argument function that builds a new LotteryRecordAdapter on each invoke();
 * LotteryRecordActivity passes the shared INSTANCE to LazyKt.lazy, so its adapter is created the
 * first time it is needed.
 */
package com.sellelin.destiny.module.lottery.activity;

import com.sellelin.destiny.module.lottery.adapter.LotteryRecordAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<LotteryRecordAdapter> implements Function0<LotteryRecordAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final LotteryRecordAdapter invoke() {
        return new LotteryRecordAdapter();
    }
}
