/*
 * Wraps one MainAccostRoomBO in a final field so it can be serialized as a nested dynamic entry;
 * the wrapped value may be null.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class DynamicBO implements Serializable {
    private final MainAccostRoomBO dynamic;

    public DynamicBO(MainAccostRoomBO mainAccostRoomBO) {
        this.dynamic = mainAccostRoomBO;
    }

    public final MainAccostRoomBO getDynamic() {
        return this.dynamic;
    }
}
