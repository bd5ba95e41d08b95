/*
 * Shared one-argument click handler that checks the clicked view is non-null and does nothing
 * else. The Object overload casts its argument to View, delegates to the typed invoke and returns
 * Unit, so it fits a generic one-argument function type.
 */
package com.sellelin.destiny.module.groupChat.activity;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// No-op click handler for the gift panel.
@Metadata
final class GroupChatActivity$NoOpClickListener extends Lambda implements Function1 {
    public static final GroupChatActivity$NoOpClickListener INSTANCE = new GroupChatActivity$NoOpClickListener();

    GroupChatActivity$NoOpClickListener() {
        super(1);
    }

    public final void invoke(@NotNull View it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    @Override
    public Object invoke(Object p1) {
        invoke((View) p1);
        return Unit.INSTANCE;
    }
}
