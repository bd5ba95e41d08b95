/*
 * A tap handler for the owning MainRedPacketSearchView that launches the task center screen, but
 * only when the view's context is an Activity; any other context makes the tap a no-op.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sellelin.destiny.module.taskCenter.activity.TaskCenterActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class SearchViewTaskCenterTap extends Lambda implements Function1 {
    final MainRedPacketSearchView owner;

    SearchViewTaskCenterTap(MainRedPacketSearchView mainRedPacketSearchView) {
        super(1);
        this.owner = mainRedPacketSearchView;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // Adapts the untyped Function1 call to the View overload and returns Unit.
        invoke((View) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(View it) {
        Activity activity;
        // A null view throws here even though the view itself is not used afterwards.
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = this.owner.getContext();
        // TaskCenterActivity.launcher.start needs an Activity, so a context that is not one skips
        // the launch entirely.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        if (activity != null) {
            TaskCenterActivity.launcher.start(activity);
        }
    }
}
