/*
 * Stateless shared supplier of SendWineMemberAdapter. Each invoke builds a new adapter, so two
 * calls never return the same instance, and callers that need one adapter must keep it.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.sellelin.destiny.module.girlfriend.adapter.SendWineMemberAdapter;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class SendWineMemberAdapterFactory extends Lambda<SendWineMemberAdapter> implements Function0<SendWineMemberAdapter> {
    public static final SendWineMemberAdapterFactory INSTANCE = new SendWineMemberAdapterFactory();

    SendWineMemberAdapterFactory() {
        super(0);
    }

    @Override
    public final SendWineMemberAdapter invoke() {
        return new SendWineMemberAdapter();
    }
}
