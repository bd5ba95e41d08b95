/*
 * Base for bottom-sheet dialog fragments: a subclass gives the layout and may override the hooks
 * for outside-touch cancelling, dragging and dim amount. onCreate applies the dialog style, and
 * onCreateDialog sets the cancel behaviour and the enter/exit animation. onCreateView inflates the
 * layout, and onViewCreated runs onViewReady then onContentReady. onStart sizes the window and,
 * once layout has run, sets the sheet's peek height to the content's measured height.
 */
package com.sellelin.destiny.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sellelin.destiny.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public abstract class BottomSheetFragment extends BottomSheetDialogFragment {

    @LayoutRes
    public abstract int getLayoutResId();

    public void onViewReady() {
    }

    public void onContentReady() {}

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public boolean isDraggable() {
        return true;
    }

    public float getDimAmount() {
        return 0.5F;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style with the app's BottomDialog theme, set in onCreate so it is in place
        // before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        dialog.setCanceledOnTouchOutside(this.isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, so no title bar is drawn above the sheet.
            window.requestFeature(1);
            window.setWindowAnimations(R.style.pop_bottom_in_out);
        }

        return dialog;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching, because the dialog fragment adds the returned view itself.
        return inflater.inflate(this.getLayoutResId(), container, false);
    }

    public void onStart() {
        final View contentView;
        Dialog dialog = this.getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.dimAmount = this.getDimAmount();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width
                // and is as tall as its content. Gravity 80 is Gravity.BOTTOM.
                layoutParams.width = -1;
                layoutParams.height = -2;
                window.setAttributes((WindowManager.LayoutParams)layoutParams);
                layoutParams.gravity = 80;
                final View layer = window.findViewById(R.id.design_bottom_sheet);
                // The material sheet container is made transparent so the inflated layout's own
                // background and shape show through.
                layer.setBackgroundResource(android.R.color.transparent);
                contentView = this.getView();
                if (contentView != null) {
                    // peek height needs the measured content, so wait for layout
                    contentView.post(() -> applyPeekHeight(layer, contentView, this));
                }
            }
        }

        super.onStart();
    }


    private static final void applyPeekHeight(View sheet, View content, BottomSheetFragment fragment) {
        Intrinsics.checkNotNullParameter(content, "$it");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(sheet);
        // Peek height equals the content's measured height, so the collapsed state shows the whole
        // layout. For example, content measured at 600 px gives a 600 px peek.
        sheetBehavior.setPeekHeight(content.getMeasuredHeight());
        sheetBehavior.setDraggable(fragment.isDraggable());
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Subclass hooks run only after the view exists, onViewReady first.
        this.onViewReady();
        this.onContentReady();
    }
}
