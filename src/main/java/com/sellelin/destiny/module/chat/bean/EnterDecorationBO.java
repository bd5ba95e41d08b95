/*
 * A serializable holder for one nullable entry-decoration URL. The main constructor stores any
 * value, including null. The mask constructor replaces the argument with an empty string when bit
 * 1 is set. The no-argument constructor takes that path, so new EnterDecorationBO() holds an empty
 * string rather than null.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class EnterDecorationBO implements Serializable {

    @Nullable
    private final String enterDecorationUrl;

    /**
     * 构造方法
     *
     * @param enterDecorationUrl 进入用户装饰
     */
    public EnterDecorationBO(@Nullable String enterDecorationUrl) {
        this.enterDecorationUrl = enterDecorationUrl;
    }

    /**
     * 进入用户装饰
     * */
    @Nullable
    public final String getEnterDecorationUrl() {
        return this.enterDecorationUrl;
    }

    /**
     * 默认参数构造方法，defaultsMask 置位时使用空字符串
     */
    public EnterDecorationBO(String enterDecorationUrl, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? "" : enterDecorationUrl);
    }

    public EnterDecorationBO() {
        this(null, 1, null);
    }

}
