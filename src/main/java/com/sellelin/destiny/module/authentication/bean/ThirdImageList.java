/*
 * One third-party image entry with a file name, url and id. The constructor sets both strings to
 * "", id starts at 0, and the class has no setters.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;

/**
 * 第三方图片
 */

public final class ThirdImageList implements Serializable {
    private final String file_name;
    private int id;
    private final String url;

    public ThirdImageList() {
        this.file_name = "";
        this.url = "";
    }

    public final String getFile_name() {
        return this.file_name;
    }

    public final int getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }
}
