/*
 * Renders a View onto an ARGB_8888 bitmap and saves it as a JPEG through ImageFileUtils. It then
 * broadcasts a media scan for that file so gallery apps can index it, and frees the bitmap. The
 * result is the saved path, or "" when the view is null or the save returns null.
 */
package com.sellelin.destiny.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;

public final class ShareImageHelper {
   public static final ShareImageHelper instance = new ShareImageHelper();

   private ShareImageHelper() {
   }

   /** captureView under the name some callers use. */
   public static String saveLayoutAsImage(Context context, View view, String fileName, int type) {
      return captureView(context, view, fileName, type);
   }

   public static final String captureView(Context context, View view, String fileName, int type) {
      // Returns null for a null view, and then only destroyDrawingCache runs, giving "".
      Bitmap bitmap = instance.drawViewToBitmap(view);
      String savedPath = "";
      if (bitmap != null) {
         // Type 1 selects the temporary directory; every other value selects the DCIM directory.
         String dir = type == 1 ? StoragePaths.tmpDir : StoragePaths.dcimDir;
         // fileName is given without an extension, because ".jpg" is appended here.
         File file = new File(dir, fileName + ".jpg");
         String result = ImageFileUtils.saveBitmap(bitmap, file.getAbsolutePath());
         if (result != null) {
            savedPath = result;
         }

         context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
         if (!bitmap.isRecycled()) {
            // The bitmap is not used after saving, so its pixel memory is released at once.
            bitmap.recycle();
         }
      }

      view.destroyDrawingCache();
      return savedPath;
   }

   private final Bitmap drawViewToBitmap(View view) {
      if (view == null) {
         return null;
      }

      // Sized from the view's current bounds, so the view must already be laid out. createBitmap
      // throws when the width or height is zero.
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // The alpha is 0, so the fill is fully transparent and the RGB part has no visible effect.
      canvas.drawColor(Color.argb(0, 248, 249, 250));
      view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
      view.draw(canvas);
      return bitmap;
   }
}
