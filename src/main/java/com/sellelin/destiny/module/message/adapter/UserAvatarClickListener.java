/*
 * Handles taps on a user-list avatar for one bound UserBO. During a video meeting, the user's ID
 * is passed back through the adapter to its ID-selected listener; otherwise the user's home page
 * is opened.
 */
package com.sellelin.destiny.module.message.adapter;

import android.view.View;

import com.sellelin.destiny.module.message.bean.UserBO;
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

@Metadata
final class UserAvatarClickListener extends Lambda implements Function1 {
    
    final UserBO item;
    final UserListAdapter adapter;

    public final void onClick(@NotNull View it) {
        if (item.isVideoMeeting()) {
            UserListAdapter.dispatchSelectedId(adapter, item.getUserID());
        } else {
            UserHomePageActivity.launcher.start(
                    adapter.getContext(), item.getUserID(), false);
        }
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    UserAvatarClickListener(UserBO item, UserListAdapter adapter) {
        super(1);
        this.item = item;
        this.adapter = adapter;
    }
}
