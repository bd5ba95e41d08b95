/*
 * Callback pair for a view click and for cancellation.
 */
package com.sellelin.destiny.module.chat.widget;

import android.view.View;

import kotlin.Metadata;

@Metadata
public interface ViewClickCallback {
    public void onClick(View view);

    public void onCancel();
}
