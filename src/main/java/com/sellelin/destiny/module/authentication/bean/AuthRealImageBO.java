/*
 * Immutable description of one authentication image: its id, height, width and url.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 认证图片
 */

public final class AuthRealImageBO implements Serializable {
    private final int height;
    private final int id;
    private final String url;
    private final int width;

    public AuthRealImageBO() {
        // Mask 15 sets all four bits, giving id, height and width 0 and url "".
        this(0, 0, 0, null, 15, null);
    }

    /**
     * The arguments come in the order id, height, width, url, which differs from the order the
     * fields are declared in.
     */
    public AuthRealImageBO(int id, int height, int width, String url) {
        this.id = id;
        this.height = height;
        this.width = width;
        this.url = url;
    }

    /**
     * Bits 1, 2, 4 and 8 in mask replace id, height, width and the url with 0, 0, 0 and ""
     * respectively.
     */
    public AuthRealImageBO(int id, int height, int width, String str, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : height, (mask & 4) != 0 ? 0 : width, (mask & 8) != 0 ? "" : str);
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
