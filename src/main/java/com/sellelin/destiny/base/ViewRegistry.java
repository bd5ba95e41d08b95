/*
 * Process-wide map from integer id to FloatWindowBase, kept in a static HashMap created when the
 * class loads and reached through INSTANCE. An id put twice keeps only the later window, and
 * removing an unknown id leaves the map unchanged.
 */
package com.sellelin.destiny.base;

import androidx.annotation.NonNull;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ViewRegistry {
    public static final ViewRegistry INSTANCE;
    private static final HashMap<Integer, FloatWindowBase> cache;

    private ViewRegistry() {
    }

    public final boolean contains(int id) {
        return cache.containsKey(id);
    }

    public final void remove(int id) {
        cache.remove(id);
    }

    /**
     * A null window is rejected by the Kotlin parameter check before insertion.
     */
    public final void put(int id,@NonNull FloatWindowBase view) {
        Intrinsics.checkNotNullParameter(view, "view");
        cache.put(id, view);
    }

    static {
        ViewRegistry registry = new ViewRegistry();
        INSTANCE = registry;
        cache = new HashMap<>();
    }
}
