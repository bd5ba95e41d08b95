/*
 * Loads the picture picker's images with Glide through one shared instance. Every loader first
 * returns without starting a request when ImageLoader.isInvalidContext rejects the context. The
 * preview loader decodes to a bitmap, shows and hides the callback's loading indicator around the
 * load, and chooses a view by the bitmap's shape. Folder and grid thumbnails are centre-cropped
 * behind the default_image placeholder.
 */
package com.sellelin.destiny.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.sellelin.destiny.R;
import com.sellelin.destiny.utils.image.ImageLoader;

/**
 * PictureSelector's image engine, drawing with Glide. Previews of long images (see
 * MediaUtils.isLongImg) go to the zoomable long-image view; everything else to the ImageView.
 */
public final class GlideImageEngine implements ImageEngine {

    /**
     * The private constructor makes this field and getInstance return the same object for every
     * caller.
     */
    public static final GlideImageEngine instance = new GlideImageEngine();

    private GlideImageEngine() {
    }

    public static GlideImageEngine getInstance() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Returns before Glide.with, so no request is made for a context ImageLoader rejects.
        if (ImageLoader.isInvalidContext(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
            SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (ImageLoader.isInvalidContext(context)) {
            return;
        }
        // The callback is optional, so each call on it is null-checked, here and in both result
        // paths.
        if (callback != null) {
            callback.onShowLoading();
        }
        // Loads as a bitmap so its width and height are known before choosing which view gets it.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                boolean isLong = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                // A long bitmap with no long-image view goes to the else branch and is shown in
                // the plain ImageView.
                if (isLong && longImageView != null) {
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setImage(ImageSource.cachedBitmap(bitmap), new ImageViewState(0f, new PointF(0f, 0f), 0));
                } else {
                    // Hides the long-image view so that only one of the two views is visible for
                    // this image.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load only hides the loading indicator; both views keep whatever they
                // showed before.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            // Left empty: the bitmap was passed straight to a view, and nothing here clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        if (ImageLoader.isInvalidContext(context)) {
            return;
        }
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.default_image).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (ImageLoader.isInvalidContext(context)) {
            return;
        }
        // Same request as loadFolderImage, for the grid's cells.
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.default_image).into(imageView);
    }
}
