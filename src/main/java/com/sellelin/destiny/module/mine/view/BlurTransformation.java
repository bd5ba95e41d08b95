package com.sellelin.destiny.module.mine.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * Scales the transformed image down to half size and blurs it with RenderScript.
 */
public class BlurTransformation extends CenterCrop {

    private static final String ID = "com.sellelin.destiny.module.mine.view.BlurTransformation";

    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap source = super.transform(pool, bitmap, outWidth, outHeight);
        // The parent's transform result is shrunk to half the requested size and blurred with
        // radius 25. For example, 400x300 becomes 200x150. An output size of 1 truncates to 0,
        // which createScaledBitmap rejects.
        return blur(context, source, 25, (int) (0.5 * outWidth), (int) ((0.5 * outHeight)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    /**
     * Returns a new bitmap of outWidth x outHeight. The incoming bitmap is only read.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blur(Context context, Bitmap bitmap, float radius, int outWidth, int outHeight) {
        // A false filter flag means plain nearest-pixel scaling. The blur softens the result
        // afterwards.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
        // The copy gives the output Allocation the same size and config as the input.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Create the in/out Allocations with the Renderscript and the in/out bitmaps
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // Set the radius of the blur
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On older SDKs the script keeps its default radius. ScriptIntrinsicBlur accepts radii
            // above 0 and up to 25.
            theIntrinsic.setRadius(radius);
        }
        theIntrinsic.setInput(tmpIn);

        // Perform the Renderscript
        theIntrinsic.forEach(tmpOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
