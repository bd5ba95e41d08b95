/*
 * Contract for any object that exposes a View, with a static helper that switches clickability on
 * whatever view the host returns at call time.
 */
package com.sellelin.destiny.module.chat.widget;

import android.view.View;

import kotlin.Metadata;

@Metadata
public interface ClickableHost {
    public View getView();

    // Default implementation shared by all hosts.
    @Metadata
    public static final class ClickableHelper {
        public static void setViewClickable(ClickableHost host, boolean enable) {
            host.getView().setClickable(enable);
        }
    }
}
