/*
 * Dynamic drawer for the SVGA layer keyed "02" that writes the entry's greeting text. When the
 * entry carries no content, it writes the app's str_come_welcome string instead.
 */
package com.sellelin.destiny.module.chat.effect;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class ContentDrawer extends Lambda implements Function2 {
   final AudienceEnterBO data;
   final TextPaint textPaint;

   public final boolean drawContent(Canvas canvas, int frameIndex) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      String content = this.data.getContent();
      // A null content falls back to the localized welcome string, but an empty string is drawn as
      // is, leaving the layer blank.
      if (content == null) {
         content = MainApplication.Companion.getApplication().getString(R.string.str_come_welcome);
         Intrinsics.checkNotNullExpressionValue(content, "MainApplication.application.getString(R.string.str_come_welcome)");
      }

      // Drawn at x 6 with a baseline of 23.5, in the canvas space of the layer that the animation
      // supplies.
      canvas.drawText(content, 6.0F, 23.5F, this.textPaint);
      return true;
   }

   @Override
   public Object invoke(Object canvas, Object frameIndex) {
      // frameIndex arrives boxed as a Number and drawContent ignores it, so every call draws the
      // same text.
      return this.drawContent((Canvas)canvas, ((Number)frameIndex).intValue());
   }

   ContentDrawer(AudienceEnterBO data, TextPaint textPaint) {
      super(2);
      this.data = data;
      this.textPaint = textPaint;
   }
}
