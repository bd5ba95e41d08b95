/*
 * Supplies the gift panel's layout height in pixels through one shared instance: 92 dp converted
 * by AutoSizeUtils against the application context. invoke returns the same value boxed, so the
 * instance can serve as a lazy initializer.
 */
package com.sellelin.destiny.module.groupChat.activity;

import com.sellelin.destiny.base.MainApplication;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
final class GroupChatActivity$GiftPanelHeightProvider extends Lambda implements Function0 {
    public static final GroupChatActivity$GiftPanelHeightProvider INSTANCE = new GroupChatActivity$GiftPanelHeightProvider();

    GroupChatActivity$GiftPanelHeightProvider() {
        super(0);
    }

    public final int getHeightPx() {
        return AutoSizeUtils.dp2px(MainApplication.companion.getInstance(), 92.0f);
    }

    @Override
    public Object invoke() {
        return getHeightPx();
    }
}
