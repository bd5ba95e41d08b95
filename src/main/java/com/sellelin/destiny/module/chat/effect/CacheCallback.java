package com.sellelin.destiny.module.chat.effect;

import com.opensource.svgaplayer.i_2;

import java.util.Map;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.e0.c.l_2;
import kotlin.e0.d.m_2;

@Metadata
public final class CacheCallback implements i_2.d {
   final String remoteUrl;
   final l_2<com.opensource.svgaplayer.l_2, Unit> callback;

   @Override
   public void a(com.opensource.svgaplayer.l_2 videoItem) {
      m_2.e(videoItem, "videoItem");
      // Caches before calling back, so later loads of this URL skip the download. If the map is
      // gone, the item still plays.
      Map map = EnterEffectPlayer.ResourceLoader.access$getOrCreateMap(EnterEffectPlayer.Companion);
      if (map != null) {
         map.put(this.remoteUrl, videoItem);
      }

      this.callback.invoke(videoItem);
   }

   @Override
   public void onError() {
   }

   CacheCallback(String remoteUrl, l_2<? super com.opensource.svgaplayer.l_2, Unit> callback) {
      this.remoteUrl = remoteUrl;
      this.callback = (l_2<com.opensource.svgaplayer.l_2, Unit>)callback;
   }
}
