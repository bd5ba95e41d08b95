/*
 * SVGA parse completion that stores the decoded animation in EnterEffectPlayer's shared cache
 * under its remote URL, then passes it on to the waiting callback. onError does nothing, so after
 * a parse failure the callback is not invoked.
 */
package com.sellelin.destiny.module.chat.effect;

import com.opensource.svgaplayer.SVGAParser;

import java.util.Map;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CacheCallback implements SVGAParser.ParseCompletion {
   final String remoteUrl;
   final Function1<com.opensource.svgaplayer.SVGAVideoEntity, Unit> callback;

   @Override
   public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
      Intrinsics.checkNotNullParameter(videoItem, "videoItem");
      Map map = EnterEffectPlayer.ResourceLoader.access$getOrCreateMap(EnterEffectPlayer.Companion);
      // The map is null once the soft reference's referent has been cleared; the entity is then
      // not cached but is still delivered to the callback below.
      if (map != null) {
         map.put(this.remoteUrl, videoItem);
      }

      this.callback.invoke(videoItem);
   }

   @Override
   public void onError() {
   }

   CacheCallback(String remoteUrl, Function1<? super com.opensource.svgaplayer.SVGAVideoEntity, Unit> callback) {
      this.remoteUrl = remoteUrl;
      this.callback = (Function1<com.opensource.svgaplayer.SVGAVideoEntity, Unit>)callback;
   }
}
