/*
 * Minimal contract for a component that can be shown and hidden.
 */
package com.sellelin.destiny.view.videoplayer;

import kotlin.Metadata;

@Metadata
public interface VisibilityControl {

    void show();

    void hide();
}
