// Stand-in for PhotoView (com.github.chrisbanes.photoview, JitPack only, not served by Maven
// Central): an ImageView that reports a tap on its image as coordinates normalized to the drawable.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are fractions (0..1) of the displayed drawable's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
