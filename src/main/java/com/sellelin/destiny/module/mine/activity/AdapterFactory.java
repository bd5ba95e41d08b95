/*
 * Gives back a new, empty ChargeAdapter each time it is invoked. ChargeActivity passes the shared
 * INSTANCE to a Kotlin lazy, so the adapter is only built on first use.
 */
package com.sellelin.destiny.module.mine.activity;

import com.sellelin.destiny.module.mine.adapter.ChargeAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<ChargeAdapter> implements Function0<ChargeAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final ChargeAdapter invoke() {
        return new ChargeAdapter();
    }
}
