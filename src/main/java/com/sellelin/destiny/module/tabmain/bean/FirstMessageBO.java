/*
 * Describes a first chat message: a type code, a server id, a URL, text content, a duration, and a
 * width and height. By the constants, type 1 is text, 2 image and 3 audio. Every field is final
 * and none is null-checked, so missing strings stay null. A second constructor zeroes the
 * duration, width and height through mask bits.
 */
package com.sellelin.destiny.module.tabmain.bean;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class FirstMessageBO implements Serializable {
    public static final Companion Companion = new Companion(null);
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TEXT = 1;
    private final String content;
    /**
     * dur, w and h are plain numbers; 0 is the value the mask constructor stores when they are
     * left out.
     */
    private final long dur;
    private final int h;
    private final String serverID;
    private final int type;
    private final String url;
    private final int w;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public FirstMessageBO(int type, String serverID, String url, String content, long dur, int w, int h) {
        this.type = type;
        this.serverID = serverID;
        this.url = url;
        this.content = content;
        this.dur = dur;
        this.w = w;
        this.h = h;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getDur() {
        return this.dur;
    }

    public final int getH() {
        return this.h;
    }

    public final String getServerID() {
        return this.serverID;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getW() {
        return this.w;
    }

    // dur, w and h default to 0 when their bits are set in the mask.
    public FirstMessageBO(int type, String serverID, String url, String content, long dur, int w, int h, int mask, DefaultConstructorMarker marker) {
        // Bits 16, 32 and 64 select dur, w and h. For example, mask 96 keeps dur but sets w and h
        // to 0.
        this(type, serverID, url, content, (mask & 16) != 0 ? 0L : dur, (mask & 32) != 0 ? 0 : w, (mask & 64) != 0 ? 0 : h);
    }
}
