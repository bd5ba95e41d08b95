// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), not served by Maven
// Central: a minimal working picker. The builder keeps the settings, build() makes a view with one
// NumberPicker wheel per column, show() displays it in a bottom Dialog, and returnData() reports the
// current selection to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

/** The picker's root view (the custom layout, then the wheels) and the Dialog that shows it. */
public class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    protected final LinearLayout rootView;
    /** Where the wheels go: the custom layout's "optionspicker"/"timepicker" group, else a new row. */
    protected final LinearLayout wheelsView;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options, String wheelsContainerName) {
        this.options = options;
        this.context = options.context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(options.bgColorWheel);
        wheelsView = new LinearLayout(context);
        wheelsView.setOrientation(LinearLayout.HORIZONTAL);
        wheelsView.setGravity(Gravity.CENTER);
        ViewGroup host = rootView;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, rootView, false);
            rootView.addView(custom);
            int id = context.getResources().getIdentifier(wheelsContainerName, "id", context.getPackageName());
            View container = id != 0 ? custom.findViewById(id) : null;
            if (container instanceof ViewGroup) {
                host = (ViewGroup) container;
            }
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        host.addView(wheelsView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            if (window != null && !options.isDialog) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
