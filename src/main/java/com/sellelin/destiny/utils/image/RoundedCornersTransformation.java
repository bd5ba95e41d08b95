/*
 * Center-crops a bitmap to the requested size through Glide's CenterCrop, then redraws it with
 * rounded corners. transform runs the crop first and feeds the result to roundCorners. The cache
 * key, equals and hashCode all combine the fixed ID with the radius, so instances with equal radii
 * share cache entries.
 */
package com.sellelin.destiny.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop {
    private static final String ID = "com.sellelin.destiny.utils.image.RoundedCornersTransformation";
    /**
     * Corner radius in pixels, used for both the x and y radius.
     */
    private float radius;

    public RoundedCornersTransformation(float radius) {
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 摘要包含变换标识和圆角半径
        messageDigest.update(ID.getBytes(Key.CHARSET));
        // The radius is written as four big-endian float bytes, so 12 and 12.5 give different
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The parent crops to outWidth x outHeight before any rounding.
        Bitmap transformed = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, transformed);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the crop's size or creates one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // For a 200x100 crop and radius 12, each corner becomes a 12 px arc; only the rounded rect
        // is painted through the shader.
        canvas.drawRoundRect(rect, radius, radius, paint);

        return result;
    }
}
