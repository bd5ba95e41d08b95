package com.sellelin.destiny.module.chat.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.r.l.c;
import com.bumptech.glide.r.m.b;
import com.opensource.svgaplayer.g_2;

import kotlin.Metadata;
import kotlin.e0.d.m_2;

/**
 * Receives the Glide avatar bitmap and sets it as the image for slot "03".
 */
@Metadata
public final class BitmapTarget extends c<Bitmap> {
   final g_2 dynamicEntity;

   @Override
   public void e(Bitmap resource, b<? super Bitmap> transition) {
      m_2.e(resource, "resource");
      this.dynamicEntity.m(resource, "03");
   }

   @Override
   public void d(Drawable placeholder) {
   }

   BitmapTarget(g_2 dynamicEntity) {
      super();
      this.dynamicEntity = dynamicEntity;
   }
}
