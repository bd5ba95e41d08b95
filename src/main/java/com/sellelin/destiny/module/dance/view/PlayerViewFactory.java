/*
 * Creates on first use the LivePlayerView of a MainRoomMemberView; the factory holds the member
 * view only to read its context.
 */
package com.sellelin.destiny.module.dance.view;

import android.content.Context;

import com.sellelin.destiny.view.player.LivePlayerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayerViewFactory extends Lambda<LivePlayerView> implements Function0<LivePlayerView> {
    final MainRoomMemberView this$0;

    PlayerViewFactory(MainRoomMemberView mainRoomMemberView) {
        super(0);
        this.this$0 = mainRoomMemberView;
    }

    @Override
    public final LivePlayerView invoke() {
        Context context = this.this$0.getContext();
        return new LivePlayerView(context);
    }
}
