/*
 * Immutable serializable holder that pairs an integer type with a list of desk entries. Both
 * values are fixed at construction, and the getter returns the list reference exactly as it was
 * passed in.
 */
package com.sellelin.destiny.module.girlfriend.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public final class RoomSeatModifyBean implements Serializable {
    private final ArrayList<DeskListBO> deskList;
    private final int type;

    public RoomSeatModifyBean(int type, ArrayList<DeskListBO> deskList) {
        this.type = type;
        this.deskList = deskList;
    }

    public final ArrayList<DeskListBO> getDeskList() {
        return this.deskList;
    }

    public final int getType() {
        return this.type;
    }
}
