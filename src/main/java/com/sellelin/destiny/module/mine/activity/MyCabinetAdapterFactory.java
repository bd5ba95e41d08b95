/*
 * Supplies a new MyCabinetAdapter when invoked. It is the initializer that MyCabinetActivity
 * passes to its lazy adapter delegate.
 */
package com.sellelin.destiny.module.mine.activity;

import com.sellelin.destiny.module.mine.adapter.MyCabinetAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MyCabinetAdapterFactory extends Lambda<MyCabinetAdapter> implements Function0<MyCabinetAdapter> {
    /**
     * It holds no state, so one shared instance serves every activity.
     */
    public static final MyCabinetAdapterFactory INSTANCE = new MyCabinetAdapterFactory();

    MyCabinetAdapterFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final MyCabinetAdapter invoke() {
        return new MyCabinetAdapter();
    }
}
