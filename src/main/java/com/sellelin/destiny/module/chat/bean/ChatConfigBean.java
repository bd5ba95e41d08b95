/*
 * A mutable container that pairs a nested ChatConfigBO and a TextConfigBO with a long duration and
 * an int rose count. Each field has a plain getter and setter with no checks. With no constructor,
 * a new instance starts with null configs and zero numbers.
 */
package com.sellelin.destiny.module.chat.bean;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata
public final class ChatConfigBean {

    @Nullable
    private ChatConfigBO chatConfig;

    private long duration;

    private int roseCount;

    @Nullable
    private TextConfigBO textConfig;

    @Nullable
    public final ChatConfigBO getChatConfig() {
        return this.chatConfig;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final int getRoseCount() {
        return this.roseCount;
    }

    @Nullable
    public final TextConfigBO getTextConfig() {
        return this.textConfig;
    }

    public final void setChatConfig(@Nullable ChatConfigBO chatConfig) {
        this.chatConfig = chatConfig;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setRoseCount(int roseCount) {
        this.roseCount = roseCount;
    }

    public final void setTextConfig(@Nullable TextConfigBO textConfig) {
        this.textConfig = textConfig;
    }

}
