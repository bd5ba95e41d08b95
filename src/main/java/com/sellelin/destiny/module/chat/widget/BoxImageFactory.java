/*
 * Kotlin zero-argument function that, on every invoke, builds a new ImageView in the anim view's
 * context showing the pursue-send box drawable, so each call returns a separate view and none is
 * kept here.
 */
package com.sellelin.destiny.module.chat.widget;

import android.widget.ImageView;

import com.sellelin.destiny.R;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class BoxImageFactory extends Lambda<ImageView> implements Function0<ImageView> {
    final GiftPursueSendAnimView animView;

    @Override
    public final ImageView invoke() {
        ImageView box = new ImageView(this.animView.getContext());
        box.setImageResource(R.drawable.ic_pursue_send_anim_box);
        return box;
    }

    BoxImageFactory(GiftPursueSendAnimView giftPursueSendAnimView) {
        super(0);
        this.animView = giftPursueSendAnimView;
    }
}
