/*
 * Red-packet popup that keeps all of its parent's behaviour and reports its own fixed id.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public final class ActivityPopupWindow extends NormalRedPacketPop {

    public ActivityPopupWindow(@NotNull String activityID, @NotNull String activityName, int type,
                               @NotNull Activity act) {
        super(activityID, activityName, type, act);
    }

    @Override
    public Integer getId() {
        // A constant id; the sibling dialogs return 1002 and 1012, so each kind of popup has a
        // distinct value.
        return 1007;
    }

    @Override
    protected void onCloseClicked() {
        // Only delegates to the parent, with no extra close handling.
        super.onCloseClicked();
    }
}
