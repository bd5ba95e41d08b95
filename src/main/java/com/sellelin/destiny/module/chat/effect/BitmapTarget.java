/*
 * Glide target that puts a loaded bitmap into an SVGA dynamic entity as the image under key "03".
 * The load finishes asynchronously, so the bitmap may arrive after the entity has been handed to
 * the view; it is still set on that same entity object.
 */
package com.sellelin.destiny.module.chat.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGADynamicEntity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class BitmapTarget extends CustomTarget<Bitmap> {
   final SVGADynamicEntity dynamicEntity;

   @Override
   public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
      Intrinsics.checkNotNullParameter(resource, "resource");
      this.dynamicEntity.setDynamicImage(resource, "03");
   }

   @Override
   public void onLoadCleared(Drawable placeholder) {
   }

   BitmapTarget(SVGADynamicEntity dynamicEntity) {
      super();
      this.dynamicEntity = dynamicEntity;
   }
}
