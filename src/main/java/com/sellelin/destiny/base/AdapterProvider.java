/*
 * A no-argument Kotlin function object. Each time it is invoked, it returns the adapter that the
 * given SmartLoadListView holds at that moment, not one captured when the object was built.
 */
package com.sellelin.destiny.base;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class AdapterProvider extends Lambda implements Function0 {
    final SmartLoadListView listView;

    public final BaseAdapter invoke() {
        return this.listView.getMAdapter();
    }

    AdapterProvider(SmartLoadListView listView) {
        super(0);
        this.listView = listView;
    }
}
