/*
 * Third-party details: text content that starts as "", and an image list that stays null unless
 * the field is assigned, since no constructor or setter here sets it.
 */
package com.sellelin.destiny.module.authentication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方详情
 */

public final class ThirdInfoBO implements Serializable {
    private List<ThirdImageList> thirdImageList;
    private final String thirdContent;

    public ThirdInfoBO() {
        this.thirdContent = "";
    }

    public final String getThirdContent() {
        return this.thirdContent;
    }

    public final List<ThirdImageList> getThirdImageList() {
        return this.thirdImageList;
    }
}
