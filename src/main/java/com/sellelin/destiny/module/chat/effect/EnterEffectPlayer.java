/*
 * Plays audience enter animations one after another on a single SVGAImageView. enqueue appends an
 * AudienceEnterBO to this player's FIFO queue and starts playback when the view is idle. showNext
 * takes entries off the queue, skips those without a background URL and asks ResourceLoader for
 * the animation. ResourceLoader serves decoded animations from a soft-referenced map shared by all
 * players, or downloads the file and decodes it through FileLoadAction and CacheCallback.
 * EffectBuilder fills the dynamic layers using the drawer classes and starts playback, and
 * onFinished calls showNext again until the queue empties and the view is hidden.
 */
package com.sellelin.destiny.module.chat.effect;

import android.text.TextPaint;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.RequestBuilder;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;
import com.sellelin.destiny.utils.StoragePaths;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import app.helper.DownloadManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class EnterEffectPlayer {
   /**
    * Static, so every player shares one URL-to-animation map; it is held softly, so the garbage
    * collector may clear it under memory pressure.
    */
   private static SoftReference<Map<String, SVGAVideoEntity>> cache;
   public static final EnterEffectPlayer.ResourceLoader Companion = new EnterEffectPlayer.ResourceLoader((kotlin.jvm.internal.DefaultConstructorMarker)null);
   private final SVGAImageView playView;
   /**
    * The queue is created on first use by QueueFactory, so each player gets its own LinkedList.
    */
   private final Lazy queue$delegate;

   public EnterEffectPlayer(SVGAImageView mPlayView) {
      Intrinsics.checkNotNullParameter(mPlayView, "mPlayView");
      this.playView = mPlayView;
      this.queue$delegate = LazyKt.lazy(QueueFactory.instance);
      // Replaces any callback already set on the view. Only onFinished acts, and it advances to
      // the next queued entry, which is what keeps playback going.
      this.playView.setCallback((SVGACallback)(new SVGACallback() {
         public void onStep(int frameIndex, double percentage) {
         }

         public void onRepeat() {
         }

         public void onFinished() {
            EnterEffectPlayer.access$showNext(EnterEffectPlayer.this);
         }

         public void onPause() {
         }
      }));
   }

   public static final SoftReference access$getCache$cp() {
      return cache;
   }

   public static final SVGAImageView access$getPlayView$p(EnterEffectPlayer $this) {
      return $this.playView;
   }

   public static final void access$setCache$cp(SoftReference reference) {
      cache = reference;
   }

   public static final void access$showNext(EnterEffectPlayer $this) {
      $this.showNext();
   }

   private final LinkedList<AudienceEnterBO> getQueue() {
      return (LinkedList)this.queue$delegate.getValue();
   }

   /**
    * With an empty queue, the view is stopped via stopAnimation(true) and hidden (GONE). An entry with a null
    * or empty background URL is consumed without playing.
    */
   private final void showNext() {
      AudienceEnterBO data = this.dequeue();
      if (data == null) {
         this.playView.stopAnimation(true);
         this.playView.setVisibility(View.GONE);
      } else if (data.getEnterBackGroundUrl() != null) {
         if (data.getEnterBackGroundUrl().length() != 0) {
            String url = data.getEnterBackGroundUrl();
            // Loading may call back synchronously on a cache hit, or later after a download;
            // EffectBuilder handles both cases.
            Companion.loadResource(url == null ? "" : url, new EnterEffectPlayer.EffectBuilder(data));
         } else {
            // Skipping recurses, so successive entries without a URL are consumed until one has a
            // URL or the queue is empty.
            this.showNext();
         }
      } else {
         this.showNext();
      }

   }

   public final void enqueue(AudienceEnterBO data) {
      Intrinsics.checkNotNullParameter(data, "data");
      // The entry is queued before the idle check, so showNext can dequeue it right away.
      this.getQueue().add(data);
      // Starts directly only while playView.isAnimating() is false; otherwise the view's onFinished() callback picks
      // the entry up.
      if (!this.playView.isAnimating()) {
         this.showNext();
      }

   }

   public final AudienceEnterBO dequeue() {
      // poll returns null on an empty queue, which showNext treats as the signal to stop and hide
      // the view.
      return (AudienceEnterBO)this.getQueue().poll();
   }

   // Fills the loaded animation with the audience member's nickname, greeting, avatar and level, then plays it
   @Metadata
   private final class EffectBuilder extends Lambda implements kotlin.jvm.functions.Function1 {
      final AudienceEnterBO data;

      EffectBuilder(AudienceEnterBO data) {
         super(1);
         this.data = data;
      }

      public final void onLoaded(SVGAVideoEntity videoItem) {
         Intrinsics.checkNotNullParameter(videoItem, "videoItem");
         // While this animation was loading (for example, during a download), another entry may
         // have started playing; this entry then goes back to the head of the queue and is picked
         // up by the next onFinished.
         if (playView.isAnimating()) {
            getQueue().addFirst(this.data);
            return;
         }
         playView.setVisibility(View.VISIBLE);
         com.opensource.svgaplayer.SVGADynamicEntity dynamicEntity = new com.opensource.svgaplayer.SVGADynamicEntity();
         // Flag 1 is Paint.ANTI_ALIAS_FLAG, and color -1 is opaque white; text uses size 20 and
         // the level number uses size 17.
         TextPaint textPaint = new TextPaint(1);
         textPaint.setColor(-1);
         textPaint.setTextSize(20.0F);
         TextPaint numberPaint = new TextPaint(1);
         numberPaint.setColor(-1);
         numberPaint.setTextSize(17.0F);
         // Keys "01" and "02" take the nickname and greeting, "03" takes the avatar bitmap, and
         // "04" takes the level badge; these must match the layer keys inside the animation file.
         dynamicEntity.setDynamicDrawer(new NicknameDrawer(this.data, textPaint), "01");
         dynamicEntity.setDynamicDrawer(new ContentDrawer(this.data, textPaint), "02");
         ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(MainApplication.Companion.getApplication()).asBitmap().override(120, 120)).centerCrop()).load(this.data.getAvatar())
               .into(new BitmapTarget(dynamicEntity));
         // A level of 0 or below gets no badge drawer, so layer "04" is left as the animation file
         // defines it.
         if (this.data.getLevel() >= 1) {
            dynamicEntity.setDynamicDrawer(new LevelBadgeDrawer(this.data, numberPaint), "04");
         }
         playView.setVideoItem(videoItem, dynamicEntity);
         // Rewinding to frame 0 before starting makes a reused view begin the new item from its
         // first frame.
         playView.stepToFrame(0, false);
         playView.startAnimation();
      }

      @Override
      public Object invoke(Object o) {
         this.onLoaded((SVGAVideoEntity)o);
         return Unit.INSTANCE;
      }
   }

   /**
    * Stateless loader; all of its state lives in EnterEffectPlayer's static cache field.
    */
   @Metadata
   public static final class ResourceLoader {
      private ResourceLoader() {
      }

      public static final Map access$getOrCreateMap(ResourceLoader $this) {
         return $this.getOrCreateMap();
      }

      /**
       * A new map is created only when no SoftReference exists yet. Once the referent is cleared,
       * the old reference remains, so this returns null and the map is not rebuilt.
       */
      private final Map<String, SVGAVideoEntity> getOrCreateMap() {
         if (EnterEffectPlayer.access$getCache$cp() == null) {
            EnterEffectPlayer.access$setCache$cp(new SoftReference(new LinkedHashMap()));
         }

         SoftReference reference = EnterEffectPlayer.access$getCache$cp();
         return reference == null ? null : (Map)reference.get();
      }

      /**
       * A cache hit calls back at once. A miss downloads to the decoration directory as
       * FileUtils.getFileName(remoteUrl), the name FileLoadAction reopens.
       */
      public final void loadResource(String remoteUrl, kotlin.jvm.functions.Function1<? super SVGAVideoEntity, Unit> callback) {
         Intrinsics.checkNotNullParameter(remoteUrl, "remoteUrl");
         Intrinsics.checkNotNullParameter(callback, "callback");
         Map<String, SVGAVideoEntity> map = this.getOrCreateMap();
         SVGAVideoEntity item;
         if (map == null) {
            item = null;
         } else {
            item = map.get(remoteUrl);
         }

         // On a cache hit the callback runs on the caller's thread before loadResource returns.
         if (item != null) {
            callback.invoke(item);
         } else {
            String fileName = FileUtils.getFileName(remoteUrl);
            DownloadManager manager = DownloadManager.instance;
            String downloadDir = StoragePaths.DECORATION_DOWNLOAD_DIR;
            Intrinsics.checkNotNullExpressionValue(downloadDir, "DECORATION_DOWNLOAD_DIR");
            // The downloaded file is named after the URL's file-name part, so two URLs ending in
            // the same name share one local path.
            manager.download(remoteUrl, downloadDir, new FileLoadAction(fileName, remoteUrl, callback), 0, fileName, null);
         }

      }

      public ResourceLoader(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }
   }
}
