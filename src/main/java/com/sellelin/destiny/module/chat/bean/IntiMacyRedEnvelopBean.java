/*
 * Single-string holder for an activity name, with Kotlin-style default arguments so that
 * construction without arguments yields an empty name.
 */
package com.sellelin.destiny.module.chat.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class IntiMacyRedEnvelopBean {
    private final String activityName;

    public IntiMacyRedEnvelopBean(String activityName) {
        Intrinsics.checkNotNullParameter(activityName, "activityName");
        this.activityName = activityName;
    }

    // Default-argument constructor: bit 0 of the mask selects the default name.
    public IntiMacyRedEnvelopBean(String activityName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : activityName);
    }

    public IntiMacyRedEnvelopBean() {
        // Passes null with mask 1, so the bridge constructor substitutes "" before the main
        // constructor's null check runs, and the check therefore passes.
        this(null, 1, null);
    }

    public final String getActivityName() {
        return this.activityName;
    }
}
