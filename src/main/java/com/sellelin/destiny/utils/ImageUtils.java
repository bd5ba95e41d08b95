package com.sellelin.destiny.utils;

/**
 * The image loader under the name part of the code uses: the loaders are the static ones of
 * com.sellelin.destiny.utils.image.ImageLoader, reached as ImageUtils.loadX (Kotlin),
 * ImageUtils.INSTANCE.loadX (Java) and ImageUtils.ImageLoader.loadX (Kotlin). Nothing is added.
 */
public final class ImageUtils extends com.sellelin.destiny.utils.image.ImageLoader {

    public static final com.sellelin.destiny.utils.image.ImageLoader INSTANCE =
            com.sellelin.destiny.utils.image.ImageLoader.INSTANCE;

    private ImageUtils() {
    }

    /** The loader again, for callers that write ImageUtils.ImageLoader. */
    public static final class ImageLoader extends com.sellelin.destiny.utils.image.ImageLoader {
        private ImageLoader() {
        }
    }
}
