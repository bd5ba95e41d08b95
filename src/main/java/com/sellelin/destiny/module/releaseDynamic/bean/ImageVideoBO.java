/*
 * Describes one picked image or video in a serializable form: its path variants, MIME type, size,
 * duration and pixel width and height, each with a getter and setter. The three path fields have
 * the same names as the three paths that SelectPictureAdapter tries on a LocalMedia.
 */
package com.sellelin.destiny.module.releaseDynamic.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ImageVideoBO implements Serializable {
    private String path;
    private String realPath;
    private String androidQToPath;
    private String mimeType;
    private long duration;
    private long size;
    private int width;
    private int height;

    /**
     * The parameters come in a different order from the fields: size comes before duration, and
     * androidQToPath comes last. Positional calls must follow this signature, not the field list.
     */
    public ImageVideoBO(String path, String realPath, String mimeType, long size, long duration, int width, int height,
            String androidQToPath) {
        this.path = path;
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.androidQToPath = androidQToPath;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getRealPath() {
        return realPath;
    }

    public final void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public final String getAndroidQToPath() {
        return androidQToPath;
    }

    public final void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * defaultsMask 中置位的参数使用默认值
     */
    public ImageVideoBO(String path, String realPath, String mimeType, long size, long duration, int width,
            int height, String androidQToPath, int defaultsMask, DefaultConstructorMarker marker) {
        // Each bit replaces one parameter in signature order: 1 path, 2 realPath, 4 mimeType, 8
        // size, 0x10 duration, 0x20 width, 0x40 height, 0x80 androidQToPath. Strings default to ""
        // and numbers to 0. For example, mask 0x18 keeps the strings, width and height but zeroes
        // size and duration.
        this((defaultsMask & 1) != 0 ? "" : path, (defaultsMask & 2) != 0 ? "" : realPath,
                (defaultsMask & 4) != 0 ? "" : mimeType, (defaultsMask & 8) != 0 ? 0L : size,
                (defaultsMask & 0x10) == 0 ? duration : 0L, (defaultsMask & 0x20) != 0 ? 0 : width,
                (defaultsMask & 0x40) == 0 ? height : 0,
                (defaultsMask & 0x80) == 0 ? androidQToPath : "");
    }

    public ImageVideoBO() {
        // 255 sets all eight bits, so every string starts as "" rather than null and every number
        // starts as 0.
        this(null, null, null, 0L, 0L, 0, 0, null, 255, null);
    }
}
