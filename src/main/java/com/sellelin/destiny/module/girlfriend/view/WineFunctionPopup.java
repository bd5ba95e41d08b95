/*
 * Small popup with send-wine and drink-wine buttons, positioned centred over an anchor view. Each
 * button found in the layout dismisses the popup and then runs its optional callback. showAtView
 * measures the content first, so its width is known before placement.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackPopupWindow;
import com.sellelin.destiny.base.MainApplication;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Metadata
public final class WineFunctionPopup extends CallbackPopupWindow {
    /**
     * Either callback may be null, in which case its button only dismisses the popup.
     */
    private Function0<Unit> drinkWineCallback;
    private Function0<Unit> sendWineCallback;

    @Override
    protected int getLayoutID2() {
        return R.layout.wine_function_popupwindow_layout;
    }

    public WineFunctionPopup(Activity activity, Function0<Unit> sendWineCallback, Function0<Unit> drinkWineCallback) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "mActivity");
        this.sendWineCallback = sendWineCallback;
        this.drinkWineCallback = drinkWineCallback;
    }

    @Override
    protected void initData() {}

    @Override
    protected void initViews() {
        ImageView imageView = (ImageView) getMRootView().findViewById(ViewIds.tv_send_wine);
        if (imageView != null) {
            final WineFunctionPopup wineFunctionPopup = this;
            ClickUtils.INSTANCE.setClickListener(imageView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "it");
                    // Dismiss runs first, so the popup is closed before the callback runs, and a
                    // null callback still closes it.
                    dismiss();
                    Function0<Unit> sendWineCallback = wineFunctionPopup.getSendWineCallback();
                    if (sendWineCallback != null) sendWineCallback.invoke();
                }
            });
        }
        imageView = (ImageView) getMRootView().findViewById(ViewIds.tv_drink_wine);
        if (imageView != null) {
            final WineFunctionPopup wineFunctionPopup = this;
            ClickUtils.INSTANCE.setClickListener(imageView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "it");
                    dismiss();
                    Function0<Unit> drinkWineCallback = wineFunctionPopup.getDrinkWineCallback();
                    if (drinkWineCallback != null) drinkWineCallback.invoke();
                }
            });
        }
    }

    @Override
    protected void applySize() {
        setAnimationStyle(R.style.anim_room_wine_function);
        // -2 is WRAP_CONTENT, so the popup takes its content's size in both directions.
        setWidth(-2);
        setHeight(-2);
        setDimAmount(1.0f);
    }

    /**
     * Only delegates to the base dismiss; the click handlers call it before their callbacks.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final Function0<Unit> getDrinkWineCallback() {
        return this.drinkWineCallback;
    }

    public final Function0<Unit> getSendWineCallback() {
        return this.sendWineCallback;
    }

    public final void showAtView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, which lets the not-yet-shown content
        // report its natural width for the offset below.
        getMRootView().measure(0, 0);
        // The x offset centres the popup on the anchor: a 200px popup over an 80px anchor gives
        // -(200-80)/2 = -60. Integer division truncates, so a 121px difference also gives -60. The
        // y offset lifts the popup 25dp above the anchor's bottom edge.
        showAsDropDown(view, -(getMRootView().getMeasuredWidth() - view.getWidth()) / 2, -AutoSizeUtils.dp2px(MainApplication.Companion.getContext(), 25.0f));
    }
}
