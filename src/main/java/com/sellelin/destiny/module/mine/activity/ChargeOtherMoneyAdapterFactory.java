/*
 * Supplies a new ChargeOtherMoneyAdapter each time it is invoked. It works as the no-argument
 * Kotlin function that OtherMoneyChargeActivity passes to its lazy adapter delegate.
 */
package com.sellelin.destiny.module.mine.activity;

import com.sellelin.destiny.module.mine.adapter.ChargeOtherMoneyAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChargeOtherMoneyAdapterFactory extends Lambda<ChargeOtherMoneyAdapter> implements Function0<ChargeOtherMoneyAdapter> {
    /**
     * It holds no state, so one shared instance serves every delegate that uses it.
     */
    public static final ChargeOtherMoneyAdapterFactory INSTANCE = new ChargeOtherMoneyAdapterFactory();

    ChargeOtherMoneyAdapterFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ChargeOtherMoneyAdapter invoke() {
        return new ChargeOtherMoneyAdapter();
    }
}
