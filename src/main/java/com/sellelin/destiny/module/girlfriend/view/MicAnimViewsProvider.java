/*
 * Zero-argument function that looks up the two mic animation views inside the given RoomCardView
 * and returns them as a list, first view first. The lookup runs again on every invoke.
 */
package com.sellelin.destiny.module.girlfriend.view;

import com.noober.background.view.BLView;

import java.util.List;

import app.resources.ViewIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

final class MicAnimViewsProvider extends Lambda<List<? extends BLView>> implements Function0<List<? extends BLView>> {
    final RoomCardView roomCardView;

    @Override
    public final List<BLView> invoke() {
        return CollectionsKt.listOf(new BLView[]{(BLView) roomCardView.findViewById(ViewIds.view_mic_anim_1),
                (BLView) roomCardView.findViewById(ViewIds.view_mic_anim_2)});
    }

    MicAnimViewsProvider(RoomCardView roomCardView) {
        // 0 is the arity reported to Kotlin's Lambda base class.
        super(0);
        this.roomCardView = roomCardView;
    }
}
