/*
 * Click action for the header's book-table button: one shared instance that ignores the clicked
 * view and runs the dating room condition check against the activity currently on top.
 */
package com.sellelin.destiny.module.dance.view;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.sellelin.destiny.module.dance.friendroom.GirlFriendDatingCreateHelp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BookTableClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public static final BookTableClickListener INSTANCE = new BookTableClickListener();

    BookTableClickListener() {
        super(1);
    }

    @Override
    public Unit invoke(View view) {
        GirlFriendDatingCreateHelp girlFriendDatingCreateHelp = GirlFriendDatingCreateHelp.INSTANCE;
        // The activity comes from the stack ActivityUtils tracks, not from the clicked view's
        // context.
        Activity activity = ActivityUtils.getTopActivity();
        girlFriendDatingCreateHelp.checkRoomCondition(activity);
        return Unit.INSTANCE;
    }
}
