/*
 * Mutable form data for a fan screenshot submission: a platform name, a list of capture ids, a
 * list of capture paths and an update flag. The name starts as "", the lists start null and the
 * flag starts false. The Companion turns an id list into a comma-separated string.
 */
package com.sellelin.destiny.module.authentication.bean;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 粉丝截图
 */
public final class UserAuthOtherPlatformFanBO implements Serializable {
    public static final Companion Companion = new Companion(null);
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    private ArrayList<Integer> captureIDList;
    private ArrayList<String> capturePathList;
    private String platformName;
    private boolean isUpdate;

    public UserAuthOtherPlatformFanBO() {
        this.platformName = "";
    }

    public final ArrayList<Integer> getCaptureIDList() {
        return this.captureIDList;
    }

    public final ArrayList<String> getCapturePathList() {
        return this.capturePathList;
    }

    public final String getPlatformName() {
        return this.platformName;
    }

    public final boolean isUpdate() {
        return this.isUpdate;
    }

    public final void setCaptureIDList(ArrayList<Integer> arrayList) {
        this.captureIDList = arrayList;
    }

    public final void setCapturePathList(ArrayList<String> arrayList) {
        this.capturePathList = arrayList;
    }

    public final void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public final void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public static final class Companion {
        private Companion() {
        }

        // 转为以逗号分隔的 id 字符串（去掉 JSON 数组的方括号）
        public final String getCapture(ArrayList<Integer> arrayList) {
            // Copies the ids into a new list, serializes it with GsonUtils and cuts off the first
            // and last characters. Example: [3, 5, 8] becomes "[3,5,8]" and then "3,5,8". A null
            // or empty list becomes "[]" and then "". Each element is unboxed, so none may be
            // null.
            ArrayList arrayList2 = new ArrayList();
            if (arrayList != null) {
                Iterator<Integer> it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add(Integer.valueOf(it.next().intValue()));
                }
            }
            String targetIds = GsonUtils.toJson(arrayList2);
            // Cutting one character from each end works because the JSON form of a list always
            // starts with "[" and ends with "]".
            String substring = targetIds.substring(1, targetIds.length() - 1);
            return substring;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
