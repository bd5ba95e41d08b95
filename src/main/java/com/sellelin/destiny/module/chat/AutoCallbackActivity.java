/*
 * Hosts a call view obtained from FloatingWindowManager and keeps the screen awake while the
 * activity lives. When back is pressed during a live call, it either hands the current room id to
 * AutoCallbackFloat and finishes, or asks for the overlay permission. When back is pressed with no
 * live call, it destroys the floating manager. onResume dismisses the permission dialog once the
 * permission is granted and unlocks the manager. The dialog's confirm action locks the manager and
 * also hands over the room id.
 */
package com.sellelin.destiny.module.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.resources.ViewIds;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.netease.nim.uikit.support.permission.MPermission;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import com.ixveno.baselibrary.popup.TBasePopupWindow;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AutoCallbackActivity extends BaseActivity<AutoCallbackActivityRouter> {
    private AutoCallbackView callFragment;
    private ConfirmPopup floatPopup;

    /**
     * Builds a new ConfirmPopup with the overlay message, a grey "disable for now" button and a
     * dark confirm button wired to ConfirmRightAction. It only builds the popup;
     * checkOverlayPermission shows it.
     */
    private final void showFloatPermissionPopup() {
        MainApplication.Companion companion = MainApplication.companion;
        String string = companion.getInstance().getString(R.string.str_need_open_float_view);
        String string2 = companion.getInstance().getString(R.string.str_disable_for_now);
        String string3 = companion.getInstance().getString(R.string.str_confirm);
        this.floatPopup = new ConfirmPopup(this, false, null, null, null, null, string, null, null, null, null, string2, Integer.valueOf(ContextCompat.getColor(this, R.color.c_9D9EA7)), Boolean.TRUE, null, false, null, string3, Integer.valueOf(ContextCompat.getColor(this, R.color.c_050218)), Boolean.TRUE, null, false, new ConfirmRightAction(), null, null, 28428222, null);
    }

    /**
     * With the permission granted, it passes the room id, or "" when the view or its id is null,
     * finishes, and returns true. Without it, it dismisses any earlier popup before building and
     * showing a new one, so the popups don't stack, and returns false.
     */
    private final boolean checkOverlayPermission() {
        String str;
        if (MPermission.hasPermissionOnActivityResult(MainApplication.companion.getInstance())) {
            AutoCallbackFloat floatCallController = AutoCallbackFloat.INSTANCE;
            AutoCallbackView autoCallbackView = this.callFragment;
            if (autoCallbackView == null || (str = autoCallbackView.getMCurrentRtcRoomID()) == null) {
                str = "";
            }
            floatCallController.onRoomIdChanged(str);
            finish();
            return true;
        }
        TBasePopupWindow tBasePopupWindow = this.floatPopup;
        if (tBasePopupWindow != null) {
            tBasePopupWindow.dismiss();
        }
        showFloatPermissionPopup();
        ConfirmPopup confirmPopup = this.floatPopup;
        if (confirmPopup != null) {
            confirmPopup.showAtCenter();
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because getContentView supplies the view.
        return 0;
    }

    @Override
    protected View getContentView() {
        // Stores the attached view so that the other lifecycle methods can reach it; each of them
        // null-checks it.
        AutoCallbackView attach = FloatingWindowManager.INSTANCE.attach(this);
        this.callFragment = attach;
        return attach;
    }

    @Override
    protected void initEnv() {
        ImmersionBar.with(this).titleBar((ImageView) findViewById(ViewIds.iv_back)).init();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected AutoCallbackActivityRouter createPresenter() {
        return new AutoCallbackActivityRouter();
    }

    @Override
    public void finish() {
        // Clears the view's link to this activity after the activity finishes.
        super.finish();
        AutoCallbackView autoCallbackView = this.callFragment;
        if (autoCallbackView != null) {
            autoCallbackView.clearActivity();
        }
    }

    @Override
    protected void initView() {
        // Flag 128 is added here and cleared in onDestroy, so it lasts for the activity's whole
        // life.
        getWindow().addFlags(128);
        AutoCallbackView autoCallbackView = this.callFragment;
        if (autoCallbackView != null) {
            autoCallbackView.prepareVideoView();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * super is not called. In the live case the activity closes only when checkOverlayPermission
     * finishes it. Objects.equals treats a missing view (null) as not live.
     */
    @Override
    public void onBackPressed() {
        Boolean liveStarted;
        AutoCallbackView autoCallbackView = this.callFragment;
        if (autoCallbackView == null) {
            liveStarted = null;
        } else {
            liveStarted = Boolean.valueOf(autoCallbackView.isStartLive());
        }
        if (Objects.equals(liveStarted, Boolean.TRUE)) {
            checkOverlayPermission();
        } else {
            FloatingWindowManager.INSTANCE.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(128);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the permission again on every return to the activity and dismisses the popup once
        // it has been granted.
        if (MPermission.hasPermissionOnActivityResult(MainApplication.companion.getInstance())) {
            TBasePopupWindow tBasePopupWindow = this.floatPopup;
            if (tBasePopupWindow != null) {
                tBasePopupWindow.dismiss();
            }
        }
        AutoCallbackView autoCallbackView = this.callFragment;
        if (autoCallbackView != null) {
            autoCallbackView.onResume();
        }
        // Undoes the lock that the confirm action sets.
        FloatingWindowManager.INSTANCE.setLocked(false);
    }

    private final class ConfirmRightAction extends Lambda<Unit> implements Function0<Unit> {
        ConfirmRightAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            onConfirm();
            return Unit.INSTANCE;
        }

        /**
         * Locks the manager and passes the room id, or "" when it is missing. It neither finishes
         * the activity nor dismisses the popup; onResume dismisses the popup after the permission
         * is granted.
         */
        public final void onConfirm() {
            String str;
            FloatingWindowManager.INSTANCE.setLocked(true);
            AutoCallbackFloat floatCallController = AutoCallbackFloat.INSTANCE;
            AutoCallbackView autoCallbackView = AutoCallbackActivity.this.callFragment;
            if (autoCallbackView == null || (str = autoCallbackView.getMCurrentRtcRoomID()) == null) {
                str = "";
            }
            floatCallController.onRoomIdChanged(str);
        }
    }
}
