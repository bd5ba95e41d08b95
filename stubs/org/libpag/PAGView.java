// Stand-in for libpag (org.libpag): the served AAR needs its native .so, which does not load on the
// JVM, so this is a plain stand-in for the renderer: files are found and kept, nothing is drawn,
// and playback reports start, repeat and end to the listeners on the main looper.
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a PAGFile and a playing state. play() reports onAnimationStart and then, for a finite
 * repeat count n, n - 1 onAnimationRepeat and one onAnimationEnd; a repeat count of 0 or less
 * plays until stop(), which reports onAnimationCancel. Nothing is drawn.
 */
public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PAGFile file;
    private int repeatCount = 1;
    private int scaleMode = 1;
    private boolean playing;
    private int playToken;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PAGFile getFile() {
        return file;
    }

    public void setFile(PAGFile file) {
        this.file = file;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public void play() {
        if (playing || file == null) {
            return;
        }
        playing = true;
        final int token = ++playToken;
        final int count = repeatCount;
        mainHandler.post(() -> {
            if (token != playToken) {
                return;
            }
            for (PAGViewListener l : new ArrayList<>(listeners)) {
                l.onAnimationStart(this);
            }
            if (count <= 0) {
                return;
            }
            for (int i = 1; i < count && token == playToken; i++) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationRepeat(this);
                }
            }
            if (token == playToken && playing) {
                playing = false;
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationEnd(this);
                }
            }
        });
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        playToken++;
        for (PAGViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationCancel(this);
        }
    }
}
