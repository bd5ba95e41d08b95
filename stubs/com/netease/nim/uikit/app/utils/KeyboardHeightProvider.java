// Stand-in for the NetEase NIM UIKit demo's KeyboardHeightProvider; written from this app's calls.
package com.netease.nim.uikit.app.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard: an invisible, zero-width, full-height popup that resizes with the
 * keyboard; the difference between the screen height and its visible frame is the keyboard height.
 */
public class KeyboardHeightProvider extends PopupWindow {

    /** Same callback as the top-level KeyboardHeightObserver. */
    public interface KeyboardHeightObserver extends com.netease.nim.uikit.app.utils.KeyboardHeightObserver {
    }

    private final Activity activity;
    private final View popupView;
    private final View parentView;
    private com.netease.nim.uikit.app.utils.KeyboardHeightObserver observer;
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        this.popupView = new LinearLayout(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(android.R.id.content);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measure();
            }
        });
    }

    public void setKeyboardHeightObserver(com.netease.nim.uikit.app.utils.KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    /** Starts measuring; call once the activity's window is attached. */
    public void start() {
        if (!isShowing() && parentView != null && parentView.getWindowToken() != null) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        observer = null;
        dismiss();
    }

    private void measure() {
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int height = Math.max(0, screen.y - rect.bottom);
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation == Configuration.ORIENTATION_UNDEFINED
                    ? Configuration.ORIENTATION_PORTRAIT : orientation);
        }
    }
}
