/*
 * Turns a bitmap into a circle with a colored ring for Glide. The constructor converts the border
 * width to pixels and prepares the stroke paint; transform hands off to circleCrop, which cuts a
 * centered square, paints it through a shader as a filled circle, then strokes the ring over it.
 * The cache key, equals and hashCode use the same two values, pixel width and color, so equal
 * instances share cached results.
 */
package com.sellelin.destiny.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CircleBorderTransformation extends BitmapTransformation {
    private Paint borderPaint;     // 边框画笔,用于描绘边框
    private float borderWidth;     // 边框宽度

    public CircleBorderTransformation(Context context, int borderWidth, int borderColor) {
        // The width is taken in dp and scaled by the system density: 2 at density 3.0 gives 6 px.
        // The context argument is not read.
        this.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setDither(true);// 设置防抖动
        borderPaint.setAntiAlias(true);//抗锯齿
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 以类名、边框宽度和边框颜色更新消息摘要
        messageDigest.update((getClass().getName() + ";" + borderWidth + ";" + borderPaint.getColor())
                .getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleBorderTransformation)) return false;
        CircleBorderTransformation other = (CircleBorderTransformation) o;
        // Float.compare and the color check use the same fields that hashCode mixes, keeping
        // equals and hashCode consistent.
        return Float.compare(borderWidth, other.borderWidth) == 0
                && borderPaint.getColor() == other.borderPaint.getColor();
    }

    @Override
    public int hashCode() {
        int h = getClass().getName().hashCode();
        h = 31 * h + Float.floatToIntBits(borderWidth);
        return 31 * h + borderPaint.getColor();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) { // 核心变换方法
        if (source == null) return null;
        // 取原图短边减去边框宽度的一半作为变换后的尺寸
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        // 从原图中心裁出正方形
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        // With a 300x200 source and a 6 px border, size is 200 - 3 = 197, x = 51 and y = 1. A
        // source whose short side is at most half the border width gives a zero or negative size,
        // which createBitmap rejects.
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // 优先从bitmap池复用，否则新建一个bitmap
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        // 将源位图shader设置到画笔中，利用Canvas的绘制方法绘制shader图形
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 用裁出的正方形构造shader
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The shader's square matches result exactly, so the circle shows the crop without any
        // scaling; for size 197 the radius is 98.5.
        float r = size / 2f;
        // 以中心为圆心画出圆形图片
        canvas.drawCircle(r, r, r, paint);
        // 最后再绘制圆环
        if (borderPaint != null) {
            // 因为stroke类型的边框是往圆内外各延伸一半宽度，所以半径要减掉边框宽度的一半
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }
        // With a 6 px stroke the ring is drawn at radius 95.5 and spans 92.5 to 98.5, ending at
        // the bitmap edge.
        return result;
    }
}
