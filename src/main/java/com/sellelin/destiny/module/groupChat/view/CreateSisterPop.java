/*
 * Popup menu that offers two create actions and forwards the tapped one to a CreateActionListener.
 * The constructor wires both click handlers once. Each handler reads the listener when the tap
 * happens, so setListener can be called before or after construction, and a null listener turns
 * taps into no-ops. showBelowSisterIcon anchors the popup under a view looked up in the hosting
 * activity.
 */
package com.sellelin.destiny.module.groupChat.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellelin.destiny.base.CallbackPopupWindow;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;

import app.resources.ViewIds;

public final class CreateSisterPop extends CallbackPopupWindow {
    private CreateActionListener listener;

    public CreateSisterPop(Activity act) {
        super(act, false, 2, null);
        setBackgroundAlpha(1.0F);
        bindListeners();
    }

    private final void bindListeners() {
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView quickView = (TextView) getMRootView().findViewById(ViewIds.tv_create_quick);
        // The lambda returns Unit because ClickUtils.setOnClick takes a Kotlin function type.
        clickUtils.setOnClick(quickView, it -> {
            CreateActionListener actionListener = getListener();
            if (actionListener != null) {
                actionListener.onCreateQuick();
            }
            return Unit.INSTANCE;
        });
        TextView friendView = (TextView) getMRootView().findViewById(ViewIds.tv_create_friend);
        clickUtils.setOnClick(friendView, it -> {
            CreateActionListener actionListener = getListener();
            if (actionListener != null) {
                actionListener.onCreateFriend();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void applySize() {
        super.applySize();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, set after the base sizing so the width
        // follows the menu content.
        setWidth(-2);
    }

    public final CreateActionListener getListener() {
        return listener;
    }

    public final void setListener(CreateActionListener listener) {
        this.listener = listener;
    }

    public final void showBelowSisterIcon() {
        // The anchor comes from the activity's view tree, not the popup's, so it must exist in
        // that activity's layout or findViewById returns null.
        View view = getMContext().findViewById(com.sellelin.destiny.R.id.iv_create_sister);
        // 80 is Gravity.BOTTOM, passed as the drop-down alignment with zero x and y offsets.
        showAsDropDown(view, 0, 0, 80);
    }

    @Override
    protected void initViews() {}

    @Override
    protected int getLayoutID() {
        return com.sellelin.destiny.R.layout.create_sister_popwindow;
    }

    @Override
    protected void initData() {}
}
