// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer, JitPack only, not served by Maven
// Central). SVGA is a renderer, so this is a plain stand-in: files are read but not decoded, nothing
// is drawn, and playback reports its callbacks on the main looper so waiting code proceeds.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;

/** Per-slot replacements (drawers and images) keyed by slot name; kept, never drawn. */
public class SVGADynamicEntity {
    private final Map<String, Function2<Canvas, Integer, Boolean>> drawers = new HashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    public void setDynamicDrawer(Function2<Canvas, Integer, Boolean> drawer, String forKey) {
        drawers.put(forKey, drawer);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }
}
