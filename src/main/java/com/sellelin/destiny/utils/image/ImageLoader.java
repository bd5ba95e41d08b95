/*
 * Static helpers that load URL or resource images into ImageViews through Glide. Each view loader
 * first asks isInvalidContext and returns silently for a null context or a finishing or destroyed
 * Activity. It then passes the URL through OssImageUrl.toWebpUrl, sets crop, transformation,
 * placeholder and error choices, and calls into. The rounded and bordered loaders use this
 * package's RoundedCornersTransformation and CircleBorderTransformation; the last group of methods
 * only forwards to earlier ones. preloadImage alone skips the context check and loads against the
 * application.
 */
package com.sellelin.destiny.utils.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.sellelin.destiny.R;
import com.sellelin.destiny.utils.OssImageUrl;
import com.ixveno.baselibrary.common.TBaseApplication;

import kotlin.Metadata;

/**
 * Glide图片加载工具类
 *
 * The loaders are static, so Kotlin callers write ImageLoader.loadX(...) and Java callers
 * ImageLoader.INSTANCE.loadX(...); com.sellelin.destiny.utils.ImageUtils is this class under its
 * other name.
 */
@Metadata
public class ImageLoader {
    /**
     * Shared instance for Java callers; every method is static, so it carries no state.
     */
    public static final ImageLoader INSTANCE = new ImageLoader();

    protected ImageLoader() {}

    /**
     * 检查Context是否无效，避免在Activity销毁后仍然加载图片
     */
    public static boolean isInvalidContext(Context context) {
        // A null context counts as invalid, so the caller's load is dropped.
        if (context == null) {
            return true;
        }

        // An Application is never finishing, so it always counts as valid. The lifecycle check
        // also runs only on the main thread.
        if (Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            } else if (context instanceof ContextWrapper) {
                return isInvalidContext(((ContextWrapper) context).getBaseContext());
            }
        }

        // Anything that is neither an Activity nor unwraps to one counts as valid.
        return false;
    }

    // ==================== 通用图片加载方法 ====================
    
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        // The options center-crop and set the error drawable; the later transform(new
        // CenterCrop()) sets the same crop on the builder.
        RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions()
            .centerCrop())
            .error(R.drawable.fast_process_default_image);
        
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(requestOptions)
            .transform(new CenterCrop());
        
        requestBuilder.into(imageView);
    }

    public static void loadBlurredImage(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions()
            .centerCrop())
            .dontAnimate();
        
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(requestOptions)
            .transform(new CenterCrop(), new jp.wasabeef.glide.transformations.BlurTransformation(5, 20));
        
        requestBuilder.into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        // This loader crops to a circle and uses default_image as both placeholder and error.
        RequestOptions requestOptions = new RequestOptions().circleCrop();
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(requestOptions)
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image);
        
        requestBuilder.into(imageView);
    }

    public static void loadImageWithoutPlaceholder(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        // Circle crop only; no placeholder or error drawable is set.
        Glide.with(context).load(OssImageUrl.toWebpUrl(url))
            .apply(new RequestOptions().circleCrop())
            .into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        // Circle crop with shape_default_avatar_bg as both placeholder and error.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(new RequestOptions().circleCrop())
            .placeholder(R.drawable.shape_default_avatar_bg)
            .error(R.drawable.shape_default_avatar_bg);
        
        requestBuilder.into(imageView);
    }

    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if (isInvalidContext(context)) {
            return;
        }
        // asGif decodes the resource as an animated GIF, so a resource that is not GIF data fails
        // to load.
        Glide.with(context).asGif().load(resourceId).into(imageView);
    }

    public static void loadImageSkipCache(Context context, int resourceId, ImageView imageView) {
        if (isInvalidContext(context)) {
            return;
        }
        // Same GIF load, but the result is neither stored in nor read from the memory cache; disk
        // caching is unchanged.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true);
        Glide.with(context)
            .asGif()
            .apply(requestOptions)
            .load(resourceId)
            .into(imageView);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        // No crop or transformation: the image keeps the view's own scaling, with default_image
        // for placeholder and error.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image);
        
        requestBuilder.into(imageView);
    }

    public static void loadImageWithPlaceholders(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        if (isInvalidContext(context)) return;

        // The placeholder comes through the options and the error through the builder; both end up
        // on the same request.
        Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(new RequestOptions()
                .placeholder(placeholderId))
            .error(errorId)
            .into(imageView);
    }

    public static void loadImageWithOptions(Context context, String url, ImageView imageView, BaseRequestOptions<?> options) {
        if (isInvalidContext(context)) return;

        // placeholder and error are set after apply, so they replace any the passed options
        // carried, while the rest of options stays.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(options)
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image);
        
        requestBuilder.into(imageView);
    }

    // ==================== 特定场景专用方法 ====================

    public static void loadAvatarByGender(Context context, String url, ImageView imageView, Integer gender) {
        if (isInvalidContext(context)) return;

        int defaultResourceId;
        // gender may be null; 1 picks the male placeholder, 2 the female one, and null or any
        // other code the default. The error drawable is always the gray one. The placeholder set
        // before apply survives, because apply copies only what the circleCrop options set.
        if (gender != null && gender == 1) {
            defaultResourceId = R.drawable.ic_default_avatar_male;
        } else if (gender != null && gender == 2) {
            defaultResourceId = R.drawable.ic_default_avatar_female;
        } else {
            defaultResourceId = R.drawable.default_image;
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .placeholder(defaultResourceId)
            .apply(new RequestOptions().circleCrop())
            .error(R.drawable.default_image_gray);
        
        requestBuilder.into(imageView);
    }

    public static void loadImageDrawable(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url));
        
        requestBuilder.into(imageView);
    }

    public static void loadResourceDrawable(Context context, int resourceId, ImageView imageView) {
        if (isInvalidContext(context)) return;

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(resourceId);
        
        requestBuilder.into(imageView);
    }

    public static void loadImageWhitePlaceholder(Context context, String url, ImageView imageView) {
        if (isInvalidContext(context)) return;

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .placeholder(R.drawable.default_image_white)
            .error(R.drawable.default_image_white);
        
        requestBuilder.into(imageView);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        if (isInvalidContext(context)) return;

        // radius is in pixels; RoundedCornersTransformation center-crops to the view size before
        // rounding, and dontAnimate drops the fade.
        RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions().transform(
            new RoundedCornersTransformation(radius)))
            .dontAnimate();
        
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(requestOptions);
        
        requestBuilder.into(imageView);
    }

    /**
     * 加载带圆角的图片
     */
    public static void loadRoundedImageFromUrl(Context context, String url, ImageView imageView, int radius) {
        if (isInvalidContext(context)) return;
        // Builds the same request as loadRoundedImage, without the casts.
        RequestOptions requestOptions = new RequestOptions()
            .transform(new RoundedCornersTransformation(radius))
            .dontAnimate();
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(requestOptions);
        requestBuilder.into(imageView);
    }

    public static void loadRoundedImageWithPlaceholders(Context context, String url, ImageView imageView, int radius, int placeholderId, int errorId) {
        if (isInvalidContext(context)) return;

        RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions().transform(
            new RoundedCornersTransformation(radius)))
            .dontAnimate();
        
        // Same rounded request, with the caller's placeholder and error drawables.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(requestOptions)
            .placeholder(placeholderId)
            .error(errorId);
        
        requestBuilder.into(imageView);
    }

    public static void loadBorderedAvatar(Context context, String url, ImageView imageView, int gender, int borderWidth, int borderColor) {
        if (isInvalidContext(context)) return;

        int defaultResourceId;
        // Same gender mapping as loadAvatarByGender but with a primitive gender and no error
        // drawable; borderWidth is in dp.
        if (gender == 1) {
            defaultResourceId = R.drawable.ic_default_avatar_male;
        } else if (gender == 2) {
            defaultResourceId = R.drawable.ic_default_avatar_female;
        } else {
            defaultResourceId = R.drawable.default_image;
        }

        RequestOptions requestOptions = (RequestOptions) new RequestOptions().transform(
            new CircleBorderTransformation(context, borderWidth, borderColor));
        
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
            .load(OssImageUrl.toWebpUrl(url))
            .apply(requestOptions)
            .placeholder(defaultResourceId);
        
        requestBuilder.into(imageView);
    }

    public static void preloadImage(String url, int width, int height) {
        // The application context ties the load to no screen; DiskCacheStrategy.ALL keeps both
        // source and transformed data on disk, and preload decodes at width x height without any
        // view.
        Glide.with(TBaseApplication.COMPANION.getApplication())
            .load(OssImageUrl.toWebpUrl(url))
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .preload(width, height);
    }

    // The same loaders under the other names callers use.

    /** loadResourceImage under its other name: a GIF resource. */
    public static void loadGif(Context context, int resourceId, ImageView imageView) {
        // This method and the four after it only forward to the loaders above under other names.
        loadResourceImage(context, resourceId, imageView);
    }

    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        loadResourceDrawable(context, resourceId, imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        loadImageDrawable(context, url, imageView);
    }

    public static void setImageUrl(Context context, String url, ImageView imageView) {
        loadImageDrawable(context, url, imageView);
    }

    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        loadRoundedImage(context, url, imageView, radius);
    }

    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        loadBlurredImage(context, url, imageView);
    }
}
