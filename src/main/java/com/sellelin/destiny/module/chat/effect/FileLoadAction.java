/*
 * Download-completion action that opens the downloaded animation file from the decoration
 * directory and decodes it with SVGAParser. CacheCallback then caches and delivers the result. The
 * file name passed in must match the name used for the download, or the open fails.
 */
package com.sellelin.destiny.module.chat.effect;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.utils.StoragePaths;
import com.opensource.svgaplayer.SVGAParser;

import java.io.File;
import java.io.FileInputStream;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class FileLoadAction extends Lambda implements Function1 {
   final String fileName;
   final String remoteUrl;
   final Function1<com.opensource.svgaplayer.SVGAVideoEntity, Unit> callback;

   public final void onDownloaded(com.liulishuo.okdownload.DownloadTask it) {
      Intrinsics.checkNotNullParameter(it, "it");

      try {
         // The path is rebuilt from the same directory and file name that ResourceLoader passed to
         // the download, so the two must stay in step.
         FileInputStream inputStream = new FileInputStream(StoragePaths.DECORATION_DOWNLOAD_DIR + File.separator + this.fileName);
         SVGAParser parser = new SVGAParser(MainApplication.Companion.getApplication());
         // The empty cache key and the stream are passed straight to the parser; the decoded
         // entity reaches the caller only through CacheCallback.
         parser.decodeFromInputStream(inputStream, "", new CacheCallback(this.remoteUrl, this.callback), true);
      } catch (Throwable thrown) {
         // Any failure, such as a FileNotFoundException when the file is absent, propagates
         // unchanged out of invoke to whoever ran this action.
         throw sneakyThrow(thrown);
      }

   }

   @Override
   public Object invoke(Object o) {
      this.onDownloaded((com.liulishuo.okdownload.DownloadTask)o);
      return Unit.INSTANCE;
   }

   FileLoadAction(String fileName, String remoteUrl, Function1<? super com.opensource.svgaplayer.SVGAVideoEntity, Unit> callback) {
      super(1);
      this.fileName = fileName;
      this.remoteUrl = remoteUrl;
      this.callback = (Function1<com.opensource.svgaplayer.SVGAVideoEntity, Unit>)callback;
   }

   // Rethrows checked exceptions unchanged, without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
