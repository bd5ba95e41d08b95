/*
 * Creates the avatar image of a MainRoomMemberView on first access, using that view's context.
 */
package com.sellelin.destiny.module.dance.view;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AvatarViewFactory extends Lambda<ImageView> implements Function0<ImageView> {
    final MainRoomMemberView this$0;

    AvatarViewFactory(MainRoomMemberView mainRoomMemberView) {
        super(0);
        this.this$0 = mainRoomMemberView;
    }

    @Override
    public final ImageView invoke() {
        ImageView imageView = new ImageView(this.this$0.getContext());
        // CENTER_CROP scales the picture to fill the full-size view with no empty bands, trimming
        // whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
