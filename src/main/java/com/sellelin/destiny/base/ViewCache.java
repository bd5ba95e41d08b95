/*
 * Process-wide map from integer id to DraggableFloatView, kept in a static HashMap and reached
 * through a single instance. Putting an existing id replaces the earlier view, and removing an
 * unknown id does nothing.
 */
package com.sellelin.destiny.base;

import androidx.annotation.NonNull;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ViewCache {
    public static final ViewCache INSTANCE;
    private static final HashMap<Integer, DraggableFloatView> cache;

    private ViewCache() {
    }

    public final boolean contains(int id) {
        return cache.containsKey(id);
    }

    public final void remove(int id) {
        cache.remove(id);
    }

    /**
     * A null view throws before the map is touched.
     */
    public final void put(int id, @NonNull DraggableFloatView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        cache.put(id, view);
    }

    static {
        ViewCache viewCache = new ViewCache();
        INSTANCE = viewCache;
        cache = new HashMap<>();
    }
}
