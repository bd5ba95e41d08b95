/*
 * Supplies the lazily built UserAuthAdapter for AuthenticationActivity as a shared singleton
 * function object; each invoke returns a new adapter, and the Lambda superclass is given arity 0.
 */
package com.sellelin.destiny.module.authentication.activity;

import com.sellelin.destiny.module.authentication.adapter.UserAuthAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<UserAuthAdapter> implements Function0<UserAuthAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    @Override
    public final UserAuthAdapter invoke() {
        return new UserAuthAdapter();
    }

    AdapterFactory() {
        super(0);
    }
}
