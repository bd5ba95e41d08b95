package com.sellelin.destiny.module.chat.effect;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;

import kotlin.Metadata;
import kotlin.e0.c.p;
import kotlin.e0.d.m_2;
import kotlin.e0.d.n_2;

@Metadata
final class NicknameDrawer extends n_2 implements p {
   final AudienceEnterBO data;
   final TextPaint textPaint;

   public final boolean drawNickname(Canvas canvas, int frameIndex) {
      m_2.e(canvas, "canvas");
      // Baseline at y 21, x 6 in slot "01". frameIndex is ignored, so the same text is drawn on
      // every frame.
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
