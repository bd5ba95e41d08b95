/*
 * Stateless shared supplier of SendWineCountAdapter. Each invoke builds a new adapter, so two
 * calls never return the same instance, and callers that need one adapter must keep it.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.module.girlfriend.adapter.SendWineCountAdapter;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class SendWineCountAdapterFactory extends Lambda<SendWineCountAdapter> implements Function0<SendWineCountAdapter> {
    public static final SendWineCountAdapterFactory INSTANCE = new SendWineCountAdapterFactory();

    SendWineCountAdapterFactory() {
        super(0);
    }

    @Override
    public final SendWineCountAdapter invoke() {
        return new SendWineCountAdapter();
    }
}
