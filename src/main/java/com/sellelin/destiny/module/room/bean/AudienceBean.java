/*
 * Wraps an audience list together with a count that is stored separately, so the count need not
 * match the list's size.
 */
package com.sellelin.destiny.module.room.bean;

import java.io.Serializable;
import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata
public final class AudienceBean implements Serializable {

    private int audienceCount;

    /**
     * Null until a list is set.
     */
    @Nullable
    private List<AudienceBO> list;

    public final int getAudienceCount() {
        return this.audienceCount;
    }

    @Nullable
    public final List<AudienceBO> getList() {
        return this.list;
    }

    public final void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public final void setList(@Nullable List<AudienceBO> list) {
        this.list = list;
    }
}
