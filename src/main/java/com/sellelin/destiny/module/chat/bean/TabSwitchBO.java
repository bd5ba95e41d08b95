/*
 * Mutable, Serializable tab description made of a name, an int tab type and a noSwitch flag. Each
 * has a getter and a setter, and the Kotlin-style defaults are "", 0 and false.
 */
package com.sellelin.destiny.module.chat.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata
public final class TabSwitchBO implements Serializable {
    private String name;
    private boolean noSwitch;
    private int tabType;

    public TabSwitchBO() {
        // Mask 7 is 1+2+4, so all three arguments are replaced: the name becomes "", tabType 0 and
        // noSwitch false. The null name therefore never reaches the field.
        this(null, 0, false, 7, null);
    }

    /**
     * There is no null check, so both this constructor and setName accept null.
     */
    public TabSwitchBO(String name, int tabType, boolean noSwitch) {
        this.name = name;
        this.tabType = tabType;
        this.noSwitch = noSwitch;
    }

    // Default-argument constructor: each mask bit replaces the matching argument with its default.
    public TabSwitchBO(String name, int tabType, boolean noSwitch, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? 0 : tabType, (mask & 4) != 0 ? false : noSwitch);
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getNoSwitch() {
        return this.noSwitch;
    }

    public final int getTabType() {
        return this.tabType;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNoSwitch(boolean noSwitch) {
        this.noSwitch = noSwitch;
    }

    public final void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
