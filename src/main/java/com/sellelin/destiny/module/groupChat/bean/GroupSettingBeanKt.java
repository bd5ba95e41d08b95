/*
 * Holds two int constants, 0 and 1, named as closed and opened mute types.
 */
package com.sellelin.destiny.module.groupChat.bean;

import kotlin.Metadata;

@Metadata
public final class GroupSettingBeanKt {

    public static final int MUTE_TYPE_CLOSED = 0;

    public static final int MUTE_TYPE_OPENED = 1;
}
