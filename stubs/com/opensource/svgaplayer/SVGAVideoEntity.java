// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer, JitPack only, not served by Maven
// Central). SVGA is a renderer, so this is a plain stand-in: files are read but not decoded, nothing
// is drawn, and playback reports its callbacks on the main looper so waiting code proceeds.
package com.opensource.svgaplayer;

/** A loaded animation: the bytes of the SVGA file, kept undecoded. */
public class SVGAVideoEntity {
    private final String cacheKey;
    private final byte[] data;

    SVGAVideoEntity(String cacheKey, byte[] data) {
        this.cacheKey = cacheKey;
        this.data = data;
    }

    String getCacheKey() {
        return cacheKey;
    }

    int getByteCount() {
        return data.length;
    }
}
