package com.sellelin.destiny.module.chat.effect;

import android.text.TextPaint;

import com.blankj.utilcode.util.q;
import com.bumptech.glide.j_2;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.bean.AudienceEnterBO;
import com.sellelin.destiny.utils.StoragePaths;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.d;
import com.opensource.svgaplayer.l_2;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import app.helper.DownloadManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.e0.d.m_2;
import kotlin.e0.d.n_2;

/**
 * Plays queued audience-entrance animations one at a time on a single view.
 */
@Metadata
public final class EnterEffectPlayer {
   /**
    * Parsed animations keyed by remote URL and shared by all players. The collector may clear the
    * whole map under memory pressure.
    */
   private static SoftReference<Map<String, l_2>> cache;
   public static final EnterEffectPlayer.ResourceLoader Companion = new EnterEffectPlayer.ResourceLoader((kotlin.e0.d.g_2)null);
   private final SVGAImageView playView;
   private final Lazy queue$delegate;

   public EnterEffectPlayer(SVGAImageView mPlayView) {
      m_2.e(mPlayView, "mPlayView");
      this.playView = mPlayView;
      this.queue$delegate = LazyKt.lazy(QueueFactory.instance);
      this.playView.setCallback((d)(new d() {
         public void a(int frameIndex, double percentage) {
         }

         public void b() {
         }

         public void c() {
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
    * With an empty queue, the view is stopped via y(true) and hidden (GONE). An entry with a null
    * or empty background URL is consumed without playing.
    */
   private final void showNext() {
      AudienceEnterBO data = this.dequeue();
      if (data == null) {
         this.playView.y(true);
         this.playView.setVisibility(8);
      } else if (data.getEnterBackGroundUrl() != null) {
         if (data.getEnterBackGroundUrl().length() != 0) {
            String url = data.getEnterBackGroundUrl();
            Companion.loadResource(url == null ? "" : url, new EnterEffectPlayer.EffectBuilder(data));
         }
      }

   }

   public final void enqueue(AudienceEnterBO data) {
      m_2.e(data, "data");
      this.getQueue().add(data);
      // Starts directly only while playView.k() is false; otherwise the view's c() callback picks
      // the entry up.
      if (!this.playView.k()) {
         this.showNext();
      }

   }

   public final AudienceEnterBO dequeue() {
      return (AudienceEnterBO)this.getQueue().poll();
   }

   // Fills the loaded animation with the audience member's nickname, greeting, avatar and level, then plays it
   @Metadata
   private final class EffectBuilder extends n_2 implements kotlin.e0.c.l_2 {
      final AudienceEnterBO data;

      EffectBuilder(AudienceEnterBO data) {
         super(1);
         this.data = data;
      }

      public final void onLoaded(l_2 videoItem) {
         m_2.e(videoItem, "videoItem");
         playView.setVisibility(0);
         com.opensource.svgaplayer.g_2 dynamicEntity = new com.opensource.svgaplayer.g_2();
         // Flag 1 is anti-aliasing and color -1 is opaque white. Nickname and greeting share this
         // 20px paint.
         TextPaint textPaint = new TextPaint(1);
         textPaint.setColor(-1);
         textPaint.setTextSize(20.0F);
         TextPaint numberPaint = new TextPaint(1);
         numberPaint.setColor(-1);
         numberPaint.setTextSize(17.0F);
         // Keys "01" to "04" must match slot names in the animation. Slot "03" gets the avatar
         // asynchronously from BitmapTarget.
         dynamicEntity.l(new NicknameDrawer(this.data, textPaint), "01");
         dynamicEntity.l(new ContentDrawer(this.data, textPaint), "02");
         ((j_2) ((j_2) com.bumptech.glide.b.u(MainApplication.Companion.getApplication()).j().c0(120, 120)).g()).N0(this.data.getAvatar())
               .D0(new BitmapTarget(dynamicEntity));
         // A level below 1 gets no badge.
         if (this.data.getLevel() >= 1) {
            dynamicEntity.l(new LevelBadgeDrawer(this.data, numberPaint), "04");
         }
         playView.r(videoItem, dynamicEntity);
         playView.w(0, false);
         playView.t();
      }

      @Override
      public Object invoke(Object o) {
         this.onLoaded((l_2)o);
         return Unit.INSTANCE;
      }
   }

   @Metadata
   public static final class ResourceLoader {
      private ResourceLoader() {
      }

      public static final Map access$getOrCreateMap(ResourceLoader $this) {
         return $this.getOrCreateMap();
      }

      /**
       * Only a null reference is replaced. Once the map is collected this returns null and the
       * cache is bypassed.
       */
      private final Map<String, l_2> getOrCreateMap() {
         if (EnterEffectPlayer.access$getCache$cp() == null) {
            EnterEffectPlayer.access$setCache$cp(new SoftReference(new LinkedHashMap()));
         }

         SoftReference reference = EnterEffectPlayer.access$getCache$cp();
         return reference == null ? null : (Map)reference.get();
      }

      /**
       * A cache hit calls back at once. A miss downloads to the decoration directory as
       * q.n(remoteUrl), the name FileLoadAction reopens.
       */
      public final void loadResource(String remoteUrl, kotlin.e0.c.l_2<? super l_2, Unit> callback) {
         m_2.e(remoteUrl, "remoteUrl");
         m_2.e(callback, "callback");
         Map<String, l_2> map = this.getOrCreateMap();
         l_2 item;
         if (map == null) {
            item = null;
         } else {
            item = map.get(remoteUrl);
         }

         if (item != null) {
            callback.invoke(item);
         } else {
            String fileName = q.n(remoteUrl);
            DownloadManager manager = DownloadManager.instance;
            String downloadDir = StoragePaths.DECORATION_DOWNLOAD_DIR;
            m_2.d(downloadDir, "DECORATION_DOWNLOAD_DIR");
            DownloadManager.download$default(manager, remoteUrl, downloadDir, new FileLoadAction(fileName, remoteUrl, callback), 0, fileName, null, 40, null);
         }

      }

      public ResourceLoader(kotlin.e0.d.g_2 marker) {
         this();
      }
   }
}
