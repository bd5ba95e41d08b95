/*
 * A Dialog that sets a fixed loading layout as soon as it is constructed. Each show() call then
 * either displays the current message in tv_loading or hides that view when there is no message.
 * All three constructors end in the two-argument one, so the content view always exists before
 * show() is reachable.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.LayoutIds;
import app.StyleIds;
import app.resources.ViewIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 通用加载弹窗
 * override 'show()' to set loading text properties
 */
public class LoadingDialog extends Dialog {

    private String message;

    // defaultsMask 第 2 位置位时使用默认主题
    public LoadingDialog(Context context, int themeResId, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 2 is tested, so mask 2 behaves exactly like the one-argument constructor, and
        // mask 0 keeps the given theme.
        this(context, (defaultsMask & 2) != 0 ? StyleIds.common_loading_dialog : themeResId);
    }

    // Same default theme as the mask constructor
    public LoadingDialog(Context context) {
        this(context, StyleIds.common_loading_dialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Setting content here is what lets show() find tv_loading; without it findViewById would
        // return null.
        setContentView(LayoutIds.d_dialog_common_loading);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Takes effect only on the next show(); a dialog already on screen keeps the text it was shown
     * with.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // TextUtils.isEmpty treats both null and a zero-length message as empty, and either one
        // hides the text view.
        if (TextUtils.isEmpty(getMessage())) {
            findViewById(ViewIds.tv_loading).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.tv_loading).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_loading)).setText(getMessage());
        }
        // Visibility and text are set before super.show(), so the dialog first appears already in
        // its final state.
        super.show();
    }
}
