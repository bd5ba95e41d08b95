// Stand-in for the NetEase NIM SDK's GenderEnum; written from this app's calls.
package com.netease.nimlib.sdk.uinfo.constant;

/** Gender of a user; the value is the stored number. */
public enum GenderEnum {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static GenderEnum genderOfValue(int value) {
        for (GenderEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
