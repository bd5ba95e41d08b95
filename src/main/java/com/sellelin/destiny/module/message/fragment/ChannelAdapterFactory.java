/*
 * Supplies a new ChannelMessageAdapter through a shared, stateless, no-argument function object.
 */
package com.sellelin.destiny.module.message.fragment;

import com.sellelin.destiny.module.message.adapter.ChannelMessageAdapter;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class ChannelAdapterFactory extends Lambda<ChannelMessageAdapter> implements Function0<ChannelMessageAdapter> {
    public static final ChannelAdapterFactory INSTANCE = new ChannelAdapterFactory();

    ChannelAdapterFactory() {
        // The 0 is the arity Lambda reports, matching Function0's no-argument invoke.
        super(0);
    }

    @Override
    public final ChannelMessageAdapter invoke() {
        // Each call builds a separate adapter; nothing is cached.
        return new ChannelMessageAdapter();
    }
}
