/*
 * Dialog asking the user to turn on notifications, with one button that opens the system
 * app-details settings screen and one that only closes. The dismiss listener set in initData
 * stores the current time in MMKV under a fixed key. The static helper's canShow reads that time
 * back. It allows the dialog only for unrestricted users whose notifications are off, once 48
 * hours have passed since the last recorded dismissal.
 */
package com.sellelin.destiny.module.main.widget;

import android.app.Activity;
import android.widget.TextView;

import app.event.MmkvProvider;
import app.resources.ViewIds;
import app.helper.UserRepository;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.CallbackDialog;
import com.sellelin.destiny.base.MainApplication;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.tencent.mmkv.MMKV;
import com.ixveno.baselibrary.common.ClickUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public final class NotifyOpenPopup extends CallbackDialog {
    @NotNull
    private static final String notifyTimeKey = "KEY_MAIN_NOTIFY_TIME";
    @NotNull
    public static final NotifyTimeHelper helper = new NotifyTimeHelper();

    public NotifyOpenPopup(@NotNull Activity act) {
        super(act, false);
    }

    private static void recordDismissTime() {
        helper.writeLastTime();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        TextView openView = (TextView) getMRootView().findViewById(ViewIds.tv_open);
        clickUtils.setOnClick(openView, it -> {
            dismiss();
            // The dialog is dismissed before leaving for settings, so the dismiss time is recorded
            // on this path too.
            PermissionChecker.launchAppDetailsSettings(getActivity());
            return Unit.INSTANCE;
        });
        TextView cancelView = (TextView) getMRootView().findViewById(ViewIds.tv_cancel);
        clickUtils.setOnClick(cancelView, it -> {
            dismiss();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void applySize() {
        super.applySize();
        setBackgroundAlpha(1.0F);
    }

    @NotNull
    public static String getNotifyTimeKey() {
        return notifyTimeKey;
    }

    @Override
    public Integer getId() {
        return 1002;
    }

    @Override
    protected void initData() {
        // Recording on every dismissal, not only on cancel, starts the 48-hour wait whichever way
        // the dialog was closed.
        setOnDismissListener(() -> recordDismissTime());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_notify_open;
    }

    public static final class NotifyTimeHelper {

        private NotifyTimeHelper() {
        }

        private long lastTime() {
            MMKV mmkv = MmkvProvider.instance.getMmkv();
            // A missing MMKV or a missing key both read as 0, which makes the elapsed time huge,
            // so a dialog that was never dismissed passes the time check.
            return mmkv != null ? mmkv.getLong(getNotifyTimeKey(), 0L) : 0L;
        }

        private void writeLastTime() {
            MMKV mmkv = MmkvProvider.instance.getMmkv();
            if (mmkv != null) {
                // If MMKV is unavailable nothing is stored, so canShow keeps reading 0.
                mmkv.encode(getNotifyTimeKey(), System.currentTimeMillis());
            }
        }

        /**
         * Integer division floors the hours: 47 h 59 min elapsed gives 47 and returns false, while
         * exactly 48 h returns true.
         */
        public final boolean canShow() {
            if (UserRepository.INSTANCE.isRestricted(null)) {
                return false;
            }
            if (androidx.core.app.NotificationManagerCompat.from(MainApplication.Companion.getApplication()).areNotificationsEnabled()) {
                return false;
            }
            // Ask again only after 48 hours have passed since the last dismissal
            return (System.currentTimeMillis() - lastTime()) / 3600000 >= 48L;
        }
    }
}
