package com.sellelin.destiny.module.chat.bean;

import com.sellelin.destiny.module.tabmain.widget.MainBottomTabBar;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class TabInfoBean implements Serializable {
    private int defaultTabbarID;
    private final ArrayList<Integer> dynamic;
    private final ArrayList<Integer> tabbar;

    /**
     * tabbar and dynamic are not null-checked and may be stored as null.
     */
    public TabInfoBean(ArrayList<Integer> tabbar, ArrayList<Integer> dynamic, int defaultTabbarID) {
        this.tabbar = tabbar;
        this.dynamic = dynamic;
        this.defaultTabbarID = defaultTabbarID;
    }

    // Default-argument constructor: bit 2 of the mask selects default tab 1.
    public TabInfoBean(ArrayList tabbar, ArrayList dynamic, int defaultTabbarID, int mask, DefaultConstructorMarker marker) {
        // Mask values 1 and 2 have no effect here, so tabbar and dynamic always pass through
        // unchanged, null included.
        this(tabbar, dynamic, (mask & 4) != 0 ? 1 : defaultTabbarID);
    }

    public final int getDefaultTabbarID() {
        return this.defaultTabbarID;
    }

    public final ArrayList<Integer> getDynamic() {
        return this.dynamic;
    }

    /**
     * True only when tabbar is non-null and contains MainBottomTabBar's main tab id. A null
     * list gives false instead of throwing.
     */
    public final boolean hasMainTab() {
        ArrayList<Integer> arrayList = this.tabbar;
        return Intrinsics.areEqual(arrayList == null ? null : Boolean.valueOf(arrayList.contains(Integer.valueOf(MainBottomTabBar.Companion.getMainTabId()))), true);
    }

    /**
     * Same null handling as hasMainTab, but it checks for the task tab id.
     */
    public final boolean hasTaskTab() {
        ArrayList<Integer> arrayList = this.tabbar;
        return Intrinsics.areEqual(arrayList == null ? null : Boolean.valueOf(arrayList.contains(Integer.valueOf(MainBottomTabBar.Companion.getTaskTabId()))), true);
    }

    public final ArrayList<Integer> getTabbar() {
        return this.tabbar;
    }

    public final void setDefaultTabbarID(int defaultTabbarID) {
        this.defaultTabbarID = defaultTabbarID;
    }
}
