/*
 * Holds one shared instance, created when the class loads, and a static helper that takes a
 * receiver object and a no-argument block. A null for either argument throws from the Kotlin
 * parameter checks.
 */
package com.sellelin.destiny.base;

import androidx.annotation.NonNull;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ScopeHelper {
    public static final ScopeHelper INSTANCE;

    private ScopeHelper() {
    }

    public static final void applyBlock(@NonNull Object $this$applyBlock,@NonNull Function0<Unit> code) {
        Intrinsics.checkNotNullParameter($this$applyBlock, "<this>");
        Intrinsics.checkNotNullParameter(code, "code");
    }

    static {
        ScopeHelper helper = new ScopeHelper();
        INSTANCE = helper;
    }
}
