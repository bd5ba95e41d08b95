/*
 * Describes a user's authentication as a type code, a gender code and a non-null description, all
 * mutable. By the constants, type 1 is real person, 2 god and 3 celebrity. A second constructor
 * lets callers omit gender and get 2 in its place.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class AuthInfo implements Serializable {
    /**
     * This Companion holds no members; the constants are read as plain static fields.
     */
    public static final Companion Companion = new Companion(null);
    public static final int CELEBRITY = 3;
    public static final int GOD = 2;
    public static final int REAL_PERSON = 1;
    private String desc;
    private int gender;
    private int type;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AuthInfo(int type, int gender, String desc) {
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.type = type;
        this.gender = gender;
        this.desc = desc;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getType() {
        return this.type;
    }

    public final void setDesc(String desc) {
        Intrinsics.checkNotNullParameter(desc, "<set-?>");
        this.desc = desc;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setType(int type) {
        this.type = type;
    }

    // Gender defaults to 2 when its bit is set in the mask.
    public AuthInfo(int type, int gender, String desc, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 with gender 1 yields gender 2, while mask 0 keeps 1. Other mask bits are
        // ignored, so type and desc always pass straight through.
        this(type, (mask & 2) != 0 ? 2 : gender, desc);
    }
}
