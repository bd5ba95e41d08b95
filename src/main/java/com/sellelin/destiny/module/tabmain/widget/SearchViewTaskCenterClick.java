/*
 * A click handler for the owning MainRedPacketSearchView that opens the task center screen. It
 * starts TaskCenterActivity only when the view's context is an Activity; otherwise the click is
 * silently ignored.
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
final class SearchViewTaskCenterClick extends Lambda implements Function1 {
    final MainRedPacketSearchView owner;

    SearchViewTaskCenterClick(MainRedPacketSearchView mainRedPacketSearchView) {
        super(1);
        this.owner = mainRedPacketSearchView;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // Casts the raw argument to View and returns Unit, as the generic Function1 contract
        // requires.
        invoke((View) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(View it) {
        Activity activity;
        // Throws if the clicked view is null, although the view is not otherwise used.
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = this.owner.getContext();
        // The launcher needs an Activity; an application context, or a wrapper that is not itself
        // an Activity, falls through to null and nothing starts.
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
