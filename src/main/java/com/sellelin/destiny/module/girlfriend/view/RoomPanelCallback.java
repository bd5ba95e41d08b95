/*
 * Callback for room panel events: open, expand, collapse, dismiss, clear, item clicks, and title,
 * URL and alpha changes. All methods are abstract.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.View;

import kotlin.Metadata;

@Metadata
public interface RoomPanelCallback {
    void onClear();

    void onCollapse();

    void onDismissPanel();

    void onExpand();

    void onOpen();

    void onPanelItemClick(String str, View view);

    void onTitleChanged(String str);

    void onUrlChanged(String str);

    void setAlpha(String str, float f);
}
