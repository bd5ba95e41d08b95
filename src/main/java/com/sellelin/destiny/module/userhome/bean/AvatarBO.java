/*
 * Serializable holder for an avatar image: an id, a file name, height and width as ints, and a
 * url. All are set by the constructor and each can be changed through its own setter; no value is
 * checked, so any of the strings may be null.
 */
package com.sellelin.destiny.module.userhome.bean;

import java.io.Serializable;

public final class AvatarBO implements Serializable {

    private String id;
    private String file_name;
    private int height;
    private int width;
    private String url;

    /**
     * Values are stored as given, in the order id, file name, height, width, url; height comes
     * before width.
     */
    public AvatarBO(String id, String file_name, int height, int width, String url) {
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

    public final String getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
