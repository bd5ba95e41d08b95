// Stand-in for the Tencent LiteAV / TRTC SDK (com.tencent.trtc, com.tencent.liteav, com.tencent.rtmp):
// the served AAR needs native .so that do not load on the JVM, and it drives devices and renderers,
// so this is a plain stand-in: calls record their state, room and playback events are reported to
// the listeners on the main looper, and no audio or video is captured, sent or drawn.
package com.tencent.liteav.device;

public class TXDeviceManager {

    public enum TXSystemVolumeType {
        TXSystemVolumeTypeAuto,
        TXSystemVolumeTypeMedia,
        TXSystemVolumeTypeVOIP
    }

    private TXSystemVolumeType systemVolumeType = TXSystemVolumeType.TXSystemVolumeTypeAuto;
    private boolean frontCamera = true;
    private boolean cameraAutoFocus;

    public int setSystemVolumeType(TXSystemVolumeType type) {
        systemVolumeType = type;
        return 0;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    public int enableCameraAutoFocus(boolean enabled) {
        cameraAutoFocus = enabled;
        return 0;
    }
}
