/*
 * Dialog offering two drink choices and a close button. initViews binds the half and bottle images
 * to the matching GirlFriendRoomCallback method, and each then dismisses the dialog; the close
 * image only dismisses. The callback is read when the tap happens, so setCallback may be called
 * after the views are bound. A null callback just closes the dialog.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.app.Activity;
import android.widget.ImageView;

import app.resources.ViewIds;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.ixveno.baselibrary.common.ClickUtils;

import kotlin.Unit;

public final class DrinkPopup extends CallbackDialog {
    @org.jetbrains.annotations.Nullable
    private GirlFriendRoomCallback callback;

    public DrinkPopup(@org.jetbrains.annotations.NotNull
    Activity act) {
        super(act, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView halfView = (ImageView) getMRootView().findViewById(ViewIds.iv_drink_a_half);
        // ClickUtils takes a Kotlin function, which is why each handler returns Unit.INSTANCE.
        clickUtils.setOnClick(halfView, it -> {
            GirlFriendRoomCallback roomCallback = getCallback();
            if (roomCallback != null) {
                roomCallback.onDrinkHalf();
            }
            dismiss();
            return Unit.INSTANCE;
        });
        ImageView bottleView = (ImageView) getMRootView().findViewById(ViewIds.iv_drink_a_bottle);
        clickUtils.setOnClick(bottleView, it -> {
            GirlFriendRoomCallback roomCallback = getCallback();
            if (roomCallback != null) {
                roomCallback.onDrinkBottle();
            }
            dismiss();
            return Unit.INSTANCE;
        });
        ImageView closeView = (ImageView) getMRootView().findViewById(ViewIds.iv_close);
        clickUtils.setOnClick(closeView, it -> {
            dismiss();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void applySize() {
        // -2 is WRAP_CONTENT, so the dialog takes the measured size of its own layout in both
        // directions.
        setWidth(-2);
        setHeight(-2);
        setBackgroundAlpha(1.0F);
    }

    @org.jetbrains.annotations.Nullable
    public final GirlFriendRoomCallback getCallback() {
        return callback;
    }

    public final void setCallback(@org.jetbrains.annotations.Nullable
    GirlFriendRoomCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutID2() {
        return R.layout.pop_pub_game_drink;
    }

    /**
     * Nothing to load here; all behaviour is set up in initViews.
     */
    @Override
    protected void initData() {
    }
}
