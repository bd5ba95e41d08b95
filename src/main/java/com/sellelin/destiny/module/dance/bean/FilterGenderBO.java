/*
 * Mutable filter option holding a type code and a checked flag, both changeable through setters;
 * FilterGenderAdapter reads type 0, 1 or 2.
 */
package com.sellelin.destiny.module.dance.bean;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class FilterGenderBO {
    private boolean isChecked;
    private int type;

    public FilterGenderBO(int type, boolean isChecked) {
        this.type = type;
        this.isChecked = isChecked;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public FilterGenderBO(int type, boolean isChecked, int defaultsMask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces isChecked with false; the type is always passed through.
        this(type, (defaultsMask & 2) != 0 ? false : isChecked);
    }
}
