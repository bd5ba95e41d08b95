/*
 * Shrinks a bitmap by an integer sampling factor and blurs the small copy for Glide, trying the
 * RenderScript blur first and falling back to the pure-Java blur. transform draws the source
 * scaled down into a pooled ARGB_8888 bitmap and blurs that copy. The disk cache key, equals and
 * hashCode are built from constants rather than from radius or sampling.
 */
package com.sellelin.destiny.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class BlurTransformation extends jp.wasabeef.glide.transformations.BitmapTransformation {

    private static final byte[] ID_BYTES = "com.huiian.timinglibrary.utils.glide.BlurTransformationHasCache".getBytes(Key.CHARSET);
    /**
     * radius goes unchanged to whichever blur routine runs; sampling is the divisor for both sides
     * of the source.
     */
    private int radius;
    private int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public String toString() {
        return "BlurTransformationHasCache(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: a 400x300 source with sampling 20 gives a 20x15 bitmap. sampling must
        // be non-zero.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size drawBitmap at 0,0 land exactly
        // inside the reduced bitmap, and the filter flag smooths the shrink.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // RSBlur works on bitmap in place, so the reference is kept; FastBlur returns the bitmap
        // to use, so its result is assigned. Below API 18, or when RenderScript throws
        // RSRuntimeException, the Java blur runs instead.
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                jp.wasabeef.glide.transformations.internal.RSBlur.blur(context, bitmap, radius);
            } catch (RSRuntimeException rse) {
                bitmap = jp.wasabeef.glide.transformations.internal.FastBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = jp.wasabeef.glide.transformations.internal.FastBlur.blur(bitmap, radius, true);
        }
        // The reduced-size bitmap is returned; outWidth and outHeight are not read.
        return bitmap;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return -351305694;
    }

}
