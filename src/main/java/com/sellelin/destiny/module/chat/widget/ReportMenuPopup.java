/*
 * Full-width menu shown from the top of the window with a single report-room action, reachable
 * from both its label and its icon. Tapping either runs reportRoom, which stops when
 * UserRepository's redirectToLogin returns true. Otherwise it runs the onReport callback supplied
 * by the caller and dismisses the menu.
 */
package com.sellelin.destiny.module.chat.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.UserRepository;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ReportMenuPopup extends CallbackPopupWindow {
    private final Function0<Unit> onReport;

    public ReportMenuPopup(Activity context, Function0<Unit> onReport) {
        super(context, false, 2, null);
        Intrinsics.checkNotNullParameter(context, "context");
        this.onReport = onReport;
    }

    private final void reportRoom() {
        // When redirectToLogin returns true nothing else happens and the menu stays open; onReport
        // may be null, in which case the tap only dismisses.
        if (UserRepository.instance.redirectToLogin()) {
            return;
        }
        Function0<Unit> onReport = this.onReport;
        if (onReport != null) {
            onReport.invoke();
        }
        dismiss();
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void applySize() {
        // -1 gives MATCH_PARENT width and -2 WRAP_CONTENT height; with clipping off the popup can
        // reach past the screen edges.
        setClippingEnabled(false);
        setDimAmount(1.0f);
        setWidth(-1);
        setHeight(-2);
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected int getLayoutID2() {
        return R.layout.room_chat_more_menu_popupwindow;
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initData() {
    }

    @Override // com.sellelin.destiny.base.CallbackPopupWindow
    protected void initViews() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView textView = (TextView) getMRootView().findViewById(R.id.tv_report_room);
        // Unlike the other popups, these lookups are asserted non-null, so the layout must contain
        // both views or initViews throws.
        Intrinsics.checkNotNullExpressionValue(textView, "mRootView.tv_report_room");
        clickUtils.setClickListener(textView, it -> {
            reportRoom();
            return Unit.INSTANCE;
        });
        ImageView imageView = (ImageView) getMRootView().findViewById(R.id.iv_report_room);
        Intrinsics.checkNotNullExpressionValue(imageView, "mRootView.iv_report_room");
        clickUtils.setClickListener(imageView, it -> {
            reportRoom();
            return Unit.INSTANCE;
        });
    }

    public final void showAt(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The animation style is set before showing so it applies to this appearance; gravity 48
        // (Gravity.TOP) with zero offsets anchors the menu to the top of the view's window.
        setAnimationStyle(R.style.pop_top_in_top_out);
        showAtLocation(view, 48, 0, 0);
    }
}
