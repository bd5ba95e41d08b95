/*
 * Holds a draft dynamic made of its text, a list of pictures and a video, each as an ImageVideoBO.
 * It is Serializable so it can be stored whole, as the publish widgets do when they store an empty
 * one.
 */
package com.sellelin.destiny.module.releaseDynamic.bean;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DynamicDataBO implements Serializable {
    private String content;
    private List<ImageVideoBO> pictureList;
    private ImageVideoBO video;

    public DynamicDataBO(String content, List<ImageVideoBO> pictureList, ImageVideoBO video) {
        this.content = content;
        this.pictureList = pictureList;
        this.video = video;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final List<ImageVideoBO> getPictureList() {
        return pictureList;
    }

    public final void setPictureList(List<ImageVideoBO> pictureList) {
        this.pictureList = pictureList;
    }

    public final ImageVideoBO getVideo() {
        return video;
    }

    public final void setVideo(ImageVideoBO video) {
        this.video = video;
    }

    /**
     * defaultsMask 中置位的参数使用默认值
     */
    public DynamicDataBO(String content, List<ImageVideoBO> pictureList, ImageVideoBO video, int defaultsMask,
            DefaultConstructorMarker marker) {
        // Bit 1 replaces content with "", bit 2 sets pictureList to null and bit 4 sets video to
        // null; the marker argument is ignored. For example, mask 6 with content "" gives "",
        // null, null.
        this((defaultsMask & 1) != 0 ? "" : content, (defaultsMask & 2) != 0 ? null : pictureList,
                (defaultsMask & 4) != 0 ? null : video);
    }

    /**
     * Mask 7 sets all three bits, so the result has content "" rather than null, and no pictures
     * or video.
     */
    public DynamicDataBO() {
        this(null, null, null, 7, null);
    }
}
