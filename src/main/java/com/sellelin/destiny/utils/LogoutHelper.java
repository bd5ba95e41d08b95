/*
 * Ends the session and sends the user to the login entry screen. showLogoutDialog first calls
 * LoginHelper.logout2(false), then checks the top activity. If there is none, or it is finishing
 * or destroyed, redirectToLogin starts the login activity from the application context and shows a
 * short toast. Otherwise a confirm popup with the message is centered on that activity, and its
 * confirm action, LogoutDialogCallback.INSTANCE, does the navigation. The logout call comes before
 * any branch, so it runs whether or not a dialog appears.
 */
package com.sellelin.destiny.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.activity.LoginEntryActivity;
import com.ixveno.baselibrary.popup.ConfirmPopup;
import app.chat.message.util.LoginHelper;

public final class LogoutHelper {

    /**
     * A null errorMessage falls back to the str_logout_content string; an empty one is shown as
     * is.
     */
    public final void showLogoutDialog(String errorMessage) {
        boolean exitApp = false;
        LoginHelper.INSTANCE.logout2(exitApp);

        final Activity activity = ActivityUtils.getTopActivity();

        // With no activity to host a popup, go straight to the login screen through the
        // application context.
        if (activity == null) {
            redirectToLogin();
            return;
        }

        // getTopActivity is read again here; a finishing or destroyed activity can't host the
        // popup, so that case also takes the redirect.
        boolean isAppInForeground = !(ActivityUtils.getTopActivity() == null) &&
                (!ActivityUtils.getTopActivity().isFinishing() && !ActivityUtils.getTopActivity().isDestroyed());

        if (isAppInForeground) {
            String message = errorMessage == null
                    ? activity.getString(R.string.str_logout_content)
                    : errorMessage;

            String confirmText = MainApplication.Companion.getInstance().getString(R.string.str_ensure);

            int confirmColor = ContextCompat.getColor(activity, R.color.c_F92D2D);

            ConfirmPopup dialog = new ConfirmPopup(
                    activity,
                    false,
                    null,
                    null,
                    null,
                    null,
                    message,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    confirmText,
                    confirmColor,
                    null,
                    null,
                    false,
                    LogoutDialogCallback.INSTANCE,
                    null,
                    null,
                    28964796,
                    null
            );

            // On this path navigation happens only through the confirm callback passed above.
            dialog.showAtCenter();
        } else {
            redirectToLogin();
        }
    }

    /**
     * Taken when no usable activity exists; unlike the dialog path it tells the user through a
     * toast with the default logout string and ignores any errorMessage.
     */
    private void redirectToLogin() {
        final Class<LoginEntryActivity> loginActivityClass = LoginEntryActivity.class;
        Intent intent = new Intent();

        intent.setClass(MainApplication.Companion.getInstance(), loginActivityClass);
        // FLAG_ACTIVITY_NEW_TASK, as the activity is started from the application context
        intent.setFlags(0x10000000);
        MainApplication.Companion.getInstance().startActivity(intent);
        ToastUtils.showShort(R.string.str_logout_content);
    }
}
