package com.sellelin.destiny.module.userhome.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a rounded rectangle over the whole view, for clipping it to rounded corners
 * (setClipToOutline). The radius is in pixels.
 */
final class RoundOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
