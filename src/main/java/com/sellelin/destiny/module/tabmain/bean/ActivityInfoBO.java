/*
 * Holds an activity entry as an integer type plus non-null text content. Both fields can be
 * replaced after construction, and being serializable it can be passed whole between components.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ActivityInfoBO implements Serializable {
    private int type;
    private String content;

    public ActivityInfoBO(int type, String content) {
        // Throws on a null content before any field is set, so content is never null once built.
        Intrinsics.checkNotNullParameter(content, "content");
        this.type = type;
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getType() {
        return this.type;
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
