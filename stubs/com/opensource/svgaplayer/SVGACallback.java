// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer, JitPack only, not served by Maven
// Central). SVGA is a renderer, so this is a plain stand-in: files are read but not decoded, nothing
// is drawn, and playback reports its callbacks on the main looper so waiting code proceeds.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
