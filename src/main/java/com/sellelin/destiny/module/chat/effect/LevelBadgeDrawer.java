/*
 * Dynamic drawer for the SVGA layer keyed "04" that paints the wealth-level badge image for the
 * entry's level and writes the level number on top of it.
 */
package com.sellelin.destiny.module.chat.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;
import com.sellelin.destiny.view.UserWealthLevelView;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class LevelBadgeDrawer extends Lambda implements Function2 {
   final AudienceEnterBO data;
   final TextPaint numberPaint;

   public final boolean drawLevelBadge(Canvas canvas, int frameIndex) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      // The badge bitmap is decoded from resources on each call, using the resource id that
      // UserWealthLevelView maps from the level.
      Bitmap contribute = BitmapFactory.decodeResource(MainApplication.Companion.getApplication().getResources(), UserWealthLevelView.Companion.getLevelResId(this.data.getLevel()));
      TextPaint paint = this.numberPaint;
      // The whole source bitmap is scaled into a 55 by 27 box spanning y -2.5 to 24.5, whatever
      // its own size; the number paint's anti-alias flag also applies to the bitmap.
      canvas.drawBitmap(contribute, new Rect(0, 0, contribute.getWidth(), contribute.getHeight()), new RectF(0.0F, -2.5F, 55.0F, 24.5F), paint);
      // The number is drawn at x 30 with a baseline of 17 over the badge; for example, level 12
      // draws the text "12".
      canvas.drawText(String.valueOf(this.data.getLevel()), 30.0F, 17.0F, this.numberPaint);
      return true;
   }

   @Override
   public Object invoke(Object canvas, Object frameIndex) {
      // frameIndex is unboxed but not used by drawLevelBadge.
      return this.drawLevelBadge((Canvas)canvas, ((Number)frameIndex).intValue());
   }

   LevelBadgeDrawer(AudienceEnterBO data, TextPaint numberPaint) {
      super(2);
      this.data = data;
      this.numberPaint = numberPaint;
   }
}
