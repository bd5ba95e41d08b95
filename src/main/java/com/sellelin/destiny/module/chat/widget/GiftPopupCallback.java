package com.sellelin.destiny.module.chat.widget;

import android.view.View;

import kotlin.Metadata;

/**
 * Gift popup callbacks: click, cancel, and show or hide.
 */
@Metadata
public interface GiftPopupCallback {
    public void onClick(View view);

    public void onCancel();

    public void onShow();

    public void onHide();
}
