/*
 * Mutable real-name authentication form: name, id card number, front, back and holding images, an
 * avatar list and a filled flag. No constructor is declared, so every reference starts null and
 * isFilled starts false. The Companion builds the comma-separated id string for an avatar list.
 */
package com.sellelin.destiny.module.authentication.bean;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 实名认证实体类
 */
public final class UserAuthPostInfoBO implements Serializable {
    public static final Companion Companion = new Companion(null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    private ArrayList<ImageBO> avatarList;
    private ImageBO backImg;
    private ImageBO holdingCertificateImg;
    private String idCardNumber;
    private boolean isFilled;
    private String name;
    private ImageBO positiveImg;

    public final ArrayList<ImageBO> getAvatarList() {
        return this.avatarList;
    }

    public final ImageBO getBackImg() {
        return this.backImg;
    }

    public final ImageBO getHoldingCertificateImg() {
        return this.holdingCertificateImg;
    }

    public final String getIdCardNumber() {
        return this.idCardNumber;
    }

    public final String getName() {
        return this.name;
    }

    public final ImageBO getPositiveImg() {
        return this.positiveImg;
    }

    public final boolean isFilled() {
        return this.isFilled;
    }

    public final void setAvatarList(ArrayList<ImageBO> arrayList) {
        this.avatarList = arrayList;
    }

    public final void setBackImg(ImageBO imageBO) {
        this.backImg = imageBO;
    }

    public final void setFilled(boolean isFilled) {
        this.isFilled = isFilled;
    }

    public final void setHoldingCertificateImg(ImageBO imageBO) {
        this.holdingCertificateImg = imageBO;
    }

    public final void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPositiveImg(ImageBO imageBO) {
        this.positiveImg = imageBO;
    }

    public static final class Companion {
        private Companion() {
        }

        // 转为以逗号分隔的图片 id 字符串（去掉 JSON 数组的方括号）
        public final String getAvatar(ArrayList<?> arrayList) {
            // Each element is cast to ImageBO and only its id is kept, so every element must be a
            // non-null ImageBO. Example: images with ids 12 and 40 give "[12,40]" from GsonUtils
            // and "12,40" once the brackets are cut. Null or empty input gives "".
            ArrayList arrayList2 = new ArrayList();
            if (arrayList != null) {
                Iterator<?> it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add(Integer.valueOf(((ImageBO) it.next()).getId()));
                }
            }
            String targetIds = GsonUtils.toJson(arrayList2);
            String substring = targetIds.substring(1, targetIds.length() - 1);
            return substring;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
