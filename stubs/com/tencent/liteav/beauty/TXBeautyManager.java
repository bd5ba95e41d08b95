// Stand-in for the Tencent LiteAV / TRTC SDK (com.tencent.trtc, com.tencent.liteav, com.tencent.rtmp):
// the served AAR needs native .so that do not load on the JVM, and it drives devices and renderers,
// so this is a plain stand-in: calls record their state, room and playback events are reported to
// the listeners on the main looper, and no audio or video is captured, sent or drawn.
package com.tencent.liteav.beauty;

import java.util.HashMap;
import java.util.Map;

/** Records the beauty settings; no video is processed. */
public class TXBeautyManager {
    private int beautyStyle;
    private boolean sharpnessEnhancement;
    private final Map<String, Float> levels = new HashMap<>();

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void enableSharpnessEnhancement(boolean enable) {
        sharpnessEnhancement = enable;
    }

    public void setBeautyLevel(float level) {
        levels.put("beauty", level);
    }

    public void setWhitenessLevel(float level) {
        levels.put("whiteness", level);
    }

    public void setRuddyLevel(float level) {
        levels.put("ruddy", level);
    }

    public int setEyeScaleLevel(float level) {
        levels.put("eyeScale", level);
        return 0;
    }

    public int setFaceSlimLevel(float level) {
        levels.put("faceSlim", level);
        return 0;
    }

    public int setFaceVLevel(float level) {
        levels.put("faceV", level);
        return 0;
    }

    public int setChinLevel(float level) {
        levels.put("chin", level);
        return 0;
    }

    public int setFaceShortLevel(float level) {
        levels.put("faceShort", level);
        return 0;
    }

    public int setFaceNarrowLevel(float level) {
        levels.put("faceNarrow", level);
        return 0;
    }

    public int setNoseSlimLevel(float level) {
        levels.put("noseSlim", level);
        return 0;
    }

    public int setEyeLightenLevel(float level) {
        levels.put("eyeLighten", level);
        return 0;
    }

    public int setToothWhitenLevel(float level) {
        levels.put("toothWhiten", level);
        return 0;
    }

    public int setWrinkleRemoveLevel(float level) {
        levels.put("wrinkleRemove", level);
        return 0;
    }

    public int setPounchRemoveLevel(float level) {
        levels.put("pounchRemove", level);
        return 0;
    }

    public int setSmileLinesRemoveLevel(float level) {
        levels.put("smileLinesRemove", level);
        return 0;
    }

    public int setForeheadLevel(float level) {
        levels.put("forehead", level);
        return 0;
    }

    public int setFaceBeautyLevel(float level) {
        levels.put("faceBeauty", level);
        return 0;
    }
}
