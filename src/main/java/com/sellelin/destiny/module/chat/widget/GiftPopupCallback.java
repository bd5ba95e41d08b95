package com.sellelin.destiny.module.chat.widget;

import android.view.View;

import kotlin.Metadata;

/**
 * Chat title callbacks (ChatTitleView): back, more, cancel, and a click on the title's view.
 */
@Metadata
public interface GiftPopupCallback {
    public void onBackClick();

    public void onMoreClick();

    public void onCancel();

    public void onViewClick(View view);
}
