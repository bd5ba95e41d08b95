/*
 * Plain holder for one auth entry: a description string plus integer gender and type codes, with
 * desc kept non-null.
 */
package com.sellelin.destiny.module.room.bean;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class AuthInfo {

    /**
     * Empty by default, and setDesc rejects null, so getDesc never returns null.
     */
    @NotNull
    private String desc = "";
    /**
     * Defaults to 1, as does type below.
     */
    private int gender = 1;
    private int type = 1;

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getType() {
        return this.type;
    }

    public final void setDesc(@NotNull String desc) {
        Intrinsics.checkNotNullParameter(desc, "<set-?>");
        this.desc = desc;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
