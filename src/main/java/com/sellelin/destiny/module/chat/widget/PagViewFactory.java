/*
 * Zero-argument function creating a new PAGView in the anim view's context on every invoke; the
 * result goes to the caller, and nothing here keeps or reuses it.
 */
package com.sellelin.destiny.module.chat.widget;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.libpag.PAGView;

@Metadata
final class PagViewFactory extends Lambda<PAGView> implements Function0<PAGView> {
    final GiftPursueSendAnimView animView;

    @Override
    public final PAGView invoke() {
        return new PAGView(this.animView.getContext());
    }

    PagViewFactory(GiftPursueSendAnimView giftPursueSendAnimView) {
        super(0);
        this.animView = giftPursueSendAnimView;
    }
}
