/*
 * Holds an image's numeric id, file name, pixel height and width, and URL, all final. File name
 * and URL must be non-null or the constructor throws.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ImageInfoBO implements Serializable {
    private final int height;
    private final int id;
    private final int width;
    private final String file_name;
    private final String url;

    /**
     * Height comes before width in the arguments, matching CoverBO; a swapped call compiles but
     * reverses the dimensions.
     */
    public ImageInfoBO(int id, String file_name, int height, int width, String url) {
        Intrinsics.checkNotNullParameter(file_name, "file_name");
        Intrinsics.checkNotNullParameter(url, "url");
        this.id = id;
        this.file_name = file_name;
        this.height = height;
        this.width = width;
        this.url = url;
    }

    public final String getFile_name() {
        return this.file_name;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getWidth() {
        return this.width;
    }
}
