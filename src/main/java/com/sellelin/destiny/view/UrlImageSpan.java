/*
 * Inline image span that shows a picture loaded by URL inside a TextView, keeping a fixed slot of
 * size pixels while the image is missing. The nested loader first looks in a process-wide
 * URL-to-drawable map held through a SoftReference. On a miss it starts a Glide request whose
 * target sets the drawable bounds, stores it in the map and calls back through MainThread. The
 * span's callback stores the drawable and re-sets the TextView's text so the layout picks up the
 * loaded image.
 */
package com.sellelin.destiny.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.girlfriend.view.CenteredImageSpan;
import com.sellelin.destiny.utils.MainThread;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UrlImageSpan extends CenteredImageSpan {

    /**
     * Single shared loader instance; its private constructor means every span goes through this
     * one object and its cache.
     */
    public static final Loader Companion = new Loader();

    private final String remoteUrl;

    private TextView targetView;

    private final int size;

    /**
     * Shared by every span and every loader call. Entries are keyed by URL alone, so a later
     * request for the same URL at another size gets the drawable with the bounds from its first
     * load.
     */
    private static SoftReference<Map<String, Drawable>> cache;

    private Drawable drawable;

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        //目标图片未加载完成时，不要画，只占位
        if (drawable == null) {
            return;
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public Drawable getDrawable() {
        if (drawable != null) {
            return drawable;
        }
        //占一个位置
        return super.getDrawable();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        // The reserved width is always size; fm is left untouched, so the span does not change the
        // line's font metrics.
        return size;
    }

    public final static class Loader {
        private Loader() {

        }

        private Map<String, Drawable> getOrCreateMap() {
            if (cache == null) {
                cache = new SoftReference<>(new LinkedHashMap<String, Drawable>());
            }
            return cache != null ? cache.get() : null;
        }

        public Drawable load(@NonNull String url, @NonNull Pair<Integer, Integer> targetSize,
                             @NonNull Function1<? super Drawable, Unit> callback) {
            Drawable result = null;
            //先缓存
            Map<String, Drawable> map = getOrCreateMap();
            if (map != null) {
                // A cache hit is returned directly and the callback is never invoked for it, so
                // the caller must use the return value.
                result = map.get(url);
            }
            //命中缓存及时返回
            if (result != null) {
                return result;
            }
            Glide.with(MainApplication.companion.getInstance())
                    .asDrawable()
                    .load(url)
                    .into(new CacheTarget(targetSize, url, callback));
            // null means the image is still loading and will arrive through the callback.
            return null;
        }

        public static final class CacheTarget extends CustomTarget<Drawable> {

            final Pair<Integer, Integer> targetSize;
            final String url;
            final Function1<Drawable, Unit> callback;

            @SuppressWarnings("unchecked")
            CacheTarget(Pair<Integer, Integer> targetSize, String url,
                        Function1<? super Drawable, Unit> callback) {
                this.targetSize = targetSize;
                this.url = url;
                this.callback = (Function1<Drawable, Unit>) callback;
            }

            private static void applyDrawable(
                    Drawable drawable,
                    Pair<Integer, Integer> targetSize,
                    String url,
                    Function1<Drawable, Unit> callback) {
                // Bounds come from targetSize, e.g. a span of size 48 gets a 48 by 48 rectangle,
                // and are set before the drawable is cached and handed over.
                drawable.setBounds(0, 0, targetSize.getFirst(), targetSize.getSecond());
                Map<String, Drawable> map = Companion.getOrCreateMap();
                if (map != null) {
                    map.put(url, drawable);
                }
                callback.invoke(drawable);
            }


            @Override
            public void onResourceReady(@NonNull Drawable drawable,
                                        @Nullable Transition<? super Drawable> transition) {
                // Glide delivers the resource here; the caching and callback work is posted
                // through MainThread rather than run inline.
                MainThread.post(() -> applyDrawable(drawable, targetSize, url, callback));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }
    }

    /**
     * 直接贴一个不会产生位置变化且图片可加载的URL
     */
    public UrlImageSpan(@NonNull TextView targetView, @NonNull String remoteUrl, int size) {
        super(MainApplication.companion.getInstance(), 0);
        this.targetView = targetView;
        this.remoteUrl = remoteUrl;
        this.size = size;
        // Whatever load returns is kept at once. A cached drawable makes the span drawable
        // immediately, while null leaves it as an empty placeholder until the callback runs.
        drawable = Companion.load(remoteUrl, new Pair<>(size, size), new Function1<Drawable, Unit>() {
            @Override
            public Unit invoke(Drawable it) {
                drawable = it;
                // Setting the same text again makes the TextView rebuild its layout so that draw
                // runs with the new drawable; postInvalidate then requests a redraw.
                targetView.setText(targetView.getText());
                targetView.postInvalidate();
                return Unit.INSTANCE;
            }
        });

    }
}
