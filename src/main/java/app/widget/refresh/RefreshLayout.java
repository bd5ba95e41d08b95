package app.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.widget.refresh.api.ContentPart;
import app.widget.refresh.api.MultiListener;
import app.widget.refresh.api.RefreshPart;
import app.widget.refresh.constant.LayoutState;

/**
 * Pull-to-refresh container: its children are moved by the spinner offset (positive pulls the
 * header in, negative the footer). The state, the spinner and the touch replay fields are shared
 * with the tasks of this package (RefreshStartTask, MoveTask, SettleTask) that run its refresh
 * and load-more endings.
 */
public class RefreshLayout extends FrameLayout {
    final Handler handler = new Handler(Looper.getMainLooper());
    final AnimHelper animHelper = new AnimHelper(this);

    LayoutState state = LayoutState.None;
    /** The state asked for and not yet entered (Refreshing or Loading), or None. */
    LayoutState pendingState = LayoutState.None;
    ValueAnimator reboundAnimator;

    RefreshPart refreshComponent;
    RefreshPart loadComponent;
    ContentPart overScroll;
    MultiListener loadListener;

    /** Current spinner offset in px. */
    int offset;
    int footerHeight;
    int lastOffset;
    int pointerState;
    final int touchSlop;
    int reboundDuration = 300;

    float curX;
    float curY;
    float prevY;
    float dragRate;
    float defaultDragRate = 1.0f;

    boolean enableAutoLoad;
    boolean enableOverScroll = true;
    boolean needDownEvent;
    boolean needUpEvent;
    boolean offsetTouch;
    boolean isSettling;
    boolean loadFinished;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void changeState(LayoutState newState) {
        if (state != newState) {
            state = newState;
        }
        if (pendingState == newState) {
            pendingState = LayoutState.None;
        }
    }

    /** Marks the load-more as ended (true) or open again (false). */
    void markLoadFinished(boolean finished) {
        loadFinished = finished;
    }

    /** Enters Refreshing; with notify, the listener is told to refresh. */
    void setStateRefreshing(boolean notify) {
        changeState(LayoutState.Refreshing);
        if (notify && loadListener != null) {
            loadListener.onRefresh(this);
        }
    }
}
