package com.sellelin.destiny.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to image files.
 */
public final class ImageFileUtils {
   private ImageFileUtils() {
   }

   /**
    * Saves the bitmap as a JPEG (quality 100) at path, creating the parent folder; returns the
    * path, or null when the file could not be written.
    */
   public static String saveBitmap(Bitmap bitmap, String path) {
      File file = new File(path);
      File parent = file.getParentFile();
      if (parent != null && !parent.exists() && !parent.mkdirs()) {
         return null;
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
         if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
            return null;
         }
         out.flush();
         return file.getAbsolutePath();
      } catch (IOException e) {
         return null;
      }
   }
}
