/*
 * Mutable record for one image: id, url, mtuUrl, sn, status, a choice flag, width and height.
 * RealAvatarAdapter draws an entry with a blank url as an add slot. It also uses status 1 to
 * decide both the label and the first cell's remove button. UserAuthPostInfoBO.Companion.getAvatar
 * reads only the id.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 图片信息
 */
public final class ImageBO implements Serializable {
    private int height;
    private int id;
    private boolean isChoose;
    private String mtuUrl;
    private int sn;
    private int status;
    private String url;
    private int width;

    public ImageBO() {
        // Mask 255 sets all eight bits, so every field takes its default: url becomes "" but
        // mtuUrl stays null, the numbers are 0 and the flag is false.
        this(0, null, 0, 0, false, null, 0, 0, 255, null);
    }


    public ImageBO(int id, String url, int sn, int status, boolean isChoose, String mtuUrl, int width, int height) {
        this.id = id;
        this.url = url;
        this.sn = sn;
        this.status = status;
        this.isChoose = isChoose;
        this.mtuUrl = mtuUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Each bit from 1 to 128 picks one argument, in parameter order, to replace with its default.
     * Bit 32 maps the second string (mtuUrl) to null, while bit 2 maps url to "".
     */
    public ImageBO(int id, String str, int sn, int status, boolean isChoose, String str2, int width, int height, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : str, (mask & 4) != 0 ? 0 : sn, (mask & 8) != 0 ? 0 : status, (mask & 16) != 0 ? false : isChoose, (mask & 32) != 0 ? null : str2, (mask & 64) != 0 ? 0 : width, (mask & 128) != 0 ? 0 : height);
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getId() {
        return this.id;
    }

    public final String getMtuUrl() {
        return this.mtuUrl;
    }

    public final int getSn() {
        return this.sn;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getWidth() {
        return this.width;
    }

    public final boolean isChoose() {
        return this.isChoose;
    }

    public final void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setMtuUrl(String mtuUrl) {
        this.mtuUrl = mtuUrl;
    }

    public final void setSn(int sn) {
        this.sn = sn;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
