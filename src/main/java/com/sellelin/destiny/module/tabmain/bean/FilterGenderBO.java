/*
 * Represents one gender filter option as a type code and a mutable checked flag; unlike most of
 * its neighbours it is not serializable.
 */
package com.sellelin.destiny.module.tabmain.bean;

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

    // isChecked defaults to false when its bit is set in the mask.
    public FilterGenderBO(int type, boolean isChecked, int mask, DefaultConstructorMarker marker) {
        // Only bit 2 matters: with mask 2, isChecked becomes false whatever was passed, and with
        // mask 0 the passed value stands.
        this(type, (mask & 2) != 0 ? false : isChecked);
    }
}
