/*
 * Dynamic drawer for the SVGA layer keyed "01" that writes the entry's nickname at x 6 with a
 * baseline of 21, ignoring the frame index.
 */
package com.sellelin.destiny.module.chat.effect;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NicknameDrawer extends Lambda implements Function2 {
   final AudienceEnterBO data;
   final TextPaint textPaint;

   public final boolean drawNickname(Canvas canvas, int frameIndex) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      canvas.drawText(this.data.getNickname(), 6.0F, 21.0F, this.textPaint);
      return true;
   }

   @Override
   public Object invoke(Object canvas, Object frameIndex) {
      return this.drawNickname((Canvas)canvas, ((Number)frameIndex).intValue());
   }

   NicknameDrawer(AudienceEnterBO data, TextPaint textPaint) {
      super(2);
      this.data = data;
      this.textPaint = textPaint;
   }
}
