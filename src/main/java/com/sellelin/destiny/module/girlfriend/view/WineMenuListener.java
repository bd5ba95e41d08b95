/*
 * Listener for wine menu events; its nested helper supplies the default for onPublishClick's
 * boolean.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.view.View;

import kotlin.Metadata;

@Metadata
public interface WineMenuListener {
    void onClose();

    void onDrinkClick();

    void onFinish();

    void onMenuClick(View view);

    void onPublishClick(View view, boolean z);

    void onRefresh();

    void onSelect();

    void onSendClick();

    void onShare();

    void onStart();

    @Metadata
    public static final class WineMenuListenerDefaults {
        /**
         * Bit 2 of the mask marks the boolean as omitted, so it becomes false. For example, a mask
         * of 2 calls onPublishClick(view, false), while 0 passes z through. A non-null last
         * argument throws UnsupportedOperationException.
         */
        public static void onPublishClick$default(WineMenuListener wineMenuListener, View view, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onPublishClick");
            } else if ((i & 2) != 0) {
                z = false;
                wineMenuListener.onPublishClick(view, z);
            } else {
                wineMenuListener.onPublishClick(view, z);
            }
        }
    }
}
