/*
 * A shared, stateless Kotlin Function0 that always yields true; ShareRoomPopup hands this single
 * instance to its parent's dismiss hook.
 */
package com.sellelin.destiny.module.main.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AlwaysTrueProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public static final AlwaysTrueProvider INSTANCE = new AlwaysTrueProvider();

    AlwaysTrueProvider() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        // Boxes the constant result of isEnabled.
        return isEnabled();
    }

    public final boolean isEnabled() {
        return true;
    }
}
