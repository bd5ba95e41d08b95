/*
 * Shows a dialog with two toggles that lead the user to grant notification access and overlay
 * (floating window) permission. A touch listener on each toggle catches the press-down on an
 * unchecked toggle. It sends the user to the matching system settings and locks the floating
 * window. updateToggles, reached through refresh, resets each toggle to the real permission state
 * and dismisses the dialog once both are granted. The optional callback runs when a press finds
 * the other permission already held, or when a toggle is clicked with both permissions granted.
 */
package com.sellelin.destiny.module.mine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.chat.VideoChatGuideActivity;
import com.sellelin.destiny.module.chat.FloatingWindowManager;
import com.sellelin.destiny.utils.MmkvStore;
import com.netease.nim.uikit.support.permission.MPermission;
import com.ixveno.baselibrary.common.ClickUtils;

import app.resources.ViewIds;
import app.userhome.download.MessageNoticeUtils;
import app.helper.UserRepository;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class OpenPermissionPopup extends com.sellelin.destiny.base.CallbackDialog {
    /**
     * Nullable, and every use checks it for null before invoking, so leaving it unset only skips
     * the notification.
     */
    private Function0<Unit> callback;
    /**
     * Activity given to the constructor, used to open notification settings and the video chat
     * guide.
     */
    private Activity hostActivity;

    public OpenPermissionPopup(Activity act) {
        // mask 2: the second constructor argument takes the base class default
        super(act);
        hostActivity = act;
    }
    /**
     * Checked against the application instance rather than the host activity.
     */
    private final boolean hasNotificationPermission() {
        return MessageNoticeUtils.isNotificationEnabled(MainApplication.Companion.getInstance());
    }

    private final boolean hasFloatPermission() {
        return MPermission.hasPermissionOnActivityResult(MainApplication.Companion.getInstance());
    }

    /**
     * On API 23 and above, opens the overlay permission screen for the top activity's package. If
     * no activity handles that intent, a short toast asks the user to enable it. Below API 23 only
     * the toast is shown.
     */
    private final void requestFloatPermission() {
        Boolean showBlack = false;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Activity topActivity = ActivityUtils.getTopActivity();
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse(Intrinsics.stringPlus("package:", topActivity.getPackageName())));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                topActivity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showShort(R.string.string_open_float_view_permission, showBlack);
            }
        } else {
            ToastUtils.showShort(R.string.string_open_float_view_permission, showBlack);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override // com.sellelin.destiny.base.CallbackDialog
    protected void initViews() {
        final OpenPermissionPopup popup = this;
        ((ToggleButton) getMRootView().findViewById(ViewIds.notification_toggle_table)).setOnTouchListener((view, event) -> {
            // Returning true consumes the touch so the toggle keeps its state; false lets the
            // normal toggle handling and click listener run.
            boolean z = true;
            // Until the call button guide has been seen, the guide is opened instead
            if (MmkvStore.INSTANCE.getBoolean(UserRepository.instance.getUserId(), "KEY_CALL_BUTTON_GUIDE_STATE", false)) {
                // A checked toggle skips this block with z still true, so every touch on it is
                // consumed and it cannot be switched off here.
                if (!((ToggleButton) popup.getMRootView().findViewById(ViewIds.notification_toggle_table)).isChecked()) {
                    // Only ACTION_DOWN (0) without notification access is intercepted. Other
                    // events of the gesture, or any press when access is already granted, pass
                    // through to the toggle.
                    if (event.getActionMasked() != 0 || hasNotificationPermission()) {
                        z = false;
                    } else {
                        MessageNoticeUtils.openNotificationSettings(popup.getHostActivity());
                        // If overlay permission is already held, the floating window is locked and
                        // the callback runs right after the settings screen is opened.
                        if (hasFloatPermission()) {
                            FloatingWindowManager.INSTANCE.setLocked(true);
                            Function0<Unit> callback = popup.getCallback();
                            if (callback != null) {
                                callback.invoke();
                            }
                        }
                    }
                }
            } else if (event.getActionMasked() == 0) {
                VideoChatGuideActivity.Companion.start(popup.getHostActivity());
            }
            return z;
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ToggleButton findViewById = (ToggleButton) getMRootView().findViewById(ViewIds.notification_toggle_table);
        // Clicks only arrive for touches the listeners above did not consume. Both click handlers
        // fire the callback only when both permissions are granted.
        clickUtils.setClickListener(findViewById, new NotificationGuideClick());
        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        ToggleButton findViewById2 = (ToggleButton) getMRootView().findViewById(ViewIds.float_toggle_table);
        clickUtils2.setClickListener(findViewById2, new FloatGuideClick());
        ((ToggleButton) getMRootView().findViewById(ViewIds.float_toggle_table)).setOnTouchListener((view, event) -> {
            boolean z = true;
            // Same interception as the notification toggle, but with no guide flag check: a
            // press-down on the unchecked toggle without overlay permission opens the overlay
            // settings.
            if (!((ToggleButton) popup.getMRootView().findViewById(ViewIds.float_toggle_table)).isChecked()) {
                if (event.getActionMasked() != 0 || hasFloatPermission()) {
                    z = false;
                } else {
                    requestFloatPermission();
                    // The floating window is locked on every intercepted press, whatever the
                    // permission screen does. The callback follows only when notification access
                    // is already granted.
                    FloatingWindowManager.INSTANCE.setLocked(true);
                    if (hasNotificationPermission()) {
                        Function0<Unit> callback = popup.getCallback();
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                }
            }
            return z;
        });
    }

    @Override
    protected void applySize() {
        // Fully dims the screen behind the dialog, which is sized to its layout's own content.
        setDimAmount(1f);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final Activity getHostActivity() {
        return hostActivity;
    }

    public final Function0<Unit> getCallback() {
        return callback;
    }

    public final void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    /**
     * Shows the dialog centred, then re-reads both permissions. If both are now granted,
     * updateToggles dismisses it right after it appears.
     */
    public final void refresh() {
        showAtCenter();
        updateToggles();
    }

    /**
     * A toggle missing from the root view is skipped. Example: notification granted but overlay
     * not, so the notification toggle is checked, the float toggle is unchecked and the dialog
     * stays open.
     */
    public final void updateToggles() {
        boolean notificationOk = hasNotificationPermission();
        boolean floatOk = hasFloatPermission();
        ToggleButton notificationToggle = (ToggleButton) getMRootView().findViewById(ViewIds.notification_toggle_table);
        if (notificationToggle != null) {
            notificationToggle.setChecked(notificationOk);
        }
        ToggleButton floatToggle = (ToggleButton) getMRootView().findViewById(ViewIds.float_toggle_table);
        if (floatToggle != null) {
            floatToggle.setChecked(floatOk);
        }
        if (notificationOk && floatOk) {
            dismiss();
        }
    }

    @Override // com.sellelin.destiny.base.CallbackDialog
    protected int getLayoutId() {
        return R.layout.pop_open_permission;
    }

    /**
     * Nothing to load; the state shown comes from the live permission checks.
     */
    @Override
    protected void initData() {
    }

    /**
     * Function1 taking the clicked View: invoke casts its argument to View and returns Unit.
     */
    @Metadata
    final class FloatGuideClick extends Lambda implements Function1 {

        FloatGuideClick() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        /**
         * Fires the callback only when both permissions are held; otherwise the click does nothing
         * beyond the toggle's own change.
         */
        public final void onClick(View view) {
            if (OpenPermissionPopup.this.hasNotificationPermission() && OpenPermissionPopup.this.hasFloatPermission()) {
                Function0<Unit> callback = OpenPermissionPopup.this.getCallback();
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
    }


    /**
     * Same both-permissions check as FloatGuideClick, attached to the notification toggle.
     */
    @Metadata
    final class NotificationGuideClick extends Lambda implements Function1 {

        NotificationGuideClick() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            if (OpenPermissionPopup.this.hasNotificationPermission() && OpenPermissionPopup.this.hasFloatPermission()) {
                Function0<Unit> callback = OpenPermissionPopup.this.getCallback();
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
    }

}
