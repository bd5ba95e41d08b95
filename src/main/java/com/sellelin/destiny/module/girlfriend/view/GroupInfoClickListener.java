/*
 * Click handler that opens the group described by a GroupInfoBo, passing its id and team ID with
 * three fixed flags and a fixed label string.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.View;

import app.group.chat.GroupNavigator;
import com.sellelin.destiny.module.chat.bean.GroupInfoBo;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class GroupInfoClickListener extends Lambda implements Function1 {
    /**
     * The group captured at construction and read on every click; a null group makes the click
     * throw.
     */
    final GroupInfoBo groupInfo;

    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        GroupNavigator.INSTANCE.openGroup(this.groupInfo.getId(), this.groupInfo.getTeamID(), false, true, false, "约会房间");
    }

    GroupInfoClickListener(GroupInfoBo groupInfoBo) {
        super(1);
        this.groupInfo = groupInfoBo;
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }
}
