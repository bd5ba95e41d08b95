package com.sellelin.destiny.module.chat.effect;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.StoragePaths;
import com.opensource.svgaplayer.i_2;

import java.io.File;
import java.io.FileInputStream;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.e0.c.l_2;
import kotlin.e0.d.m_2;
import kotlin.e0.d.n_2;

/**
 * Download completion step: parses the saved file and hands the result to CacheCallback, which
 * caches it and plays it.
 */
@Metadata
final class FileLoadAction extends n_2 implements l_2 {
   final String fileName;
   final String remoteUrl;
   final l_2<com.opensource.svgaplayer.l_2, Unit> callback;

   public final void onDownloaded(com.liulishuo.okdownload.c it) {
      m_2.e(it, "it");

      try {
         // Must match the directory and name ResourceLoader gave the download, or this open fails.
         FileInputStream inputStream = new FileInputStream(StoragePaths.DECORATION_DOWNLOAD_DIR + File.separator + this.fileName);
         i_2 parser = new i_2(MainApplication.Companion.getApplication());
         i_2.q(parser, inputStream, "", new CacheCallback(this.remoteUrl, this.callback), true, null, null, 48, null);
      } catch (Throwable thrown) {
         // Any failure, checked ones included, propagates unchanged to whoever invoked this
         // callback.
         throw sneakyThrow(thrown);
      }

   }

   @Override
   public Object invoke(Object o) {
      this.onDownloaded((com.liulishuo.okdownload.c)o);
      return Unit.INSTANCE;
   }

   FileLoadAction(String fileName, String remoteUrl, l_2<? super com.opensource.svgaplayer.l_2, Unit> callback) {
      super(1);
      this.fileName = fileName;
      this.remoteUrl = remoteUrl;
      this.callback = (l_2<com.opensource.svgaplayer.l_2, Unit>)callback;
   }

   // Rethrows checked exceptions unchanged, without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
