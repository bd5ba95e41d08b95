/*
 * Provides, as a no-argument Kotlin function, a factory for a fresh CoroutineScope that runs on
 * the IO dispatcher under a SupervisorJob. The shared instance holds only the factory, so each
 * invoke creates a new job. Cancelling one scope therefore leaves scopes from other calls running.
 */
package com.sellelin.destiny.view.userInfo;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

final class UiScopeFactory extends Lambda<CoroutineScope> implements Function0<CoroutineScope> {
    public static final UiScopeFactory instance = new UiScopeFactory();

    UiScopeFactory() {
        super(0);
    }

    @NotNull
    @Override
    public final CoroutineScope invoke() {
        // The scope's context is SupervisorKt.SupervisorJob's result combined with Dispatchers.getIO().
        CoroutineContext context = SupervisorKt.SupervisorJob(null);
        return CoroutineScopeKt.CoroutineScope(context.plus(Dispatchers.getIO()));
    }
}
