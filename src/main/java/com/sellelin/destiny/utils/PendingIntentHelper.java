package com.sellelin.destiny.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Builds PendingIntents whose flags depend on the running API level.
 */
public final class PendingIntentHelper {
    public static final PendingIntentHelper.PendingIntentHelperCompanion Companion = new PendingIntentHelperCompanion();

    public static final class PendingIntentHelperCompanion {
        private PendingIntentHelperCompanion() {
        }

        /**
         * On API 31 and later FLAG_IMMUTABLE is added to the caller's flags, so FLAG_UPDATE_CURRENT
         * still replaces a matching existing PendingIntent's extras. Below 31 the flags are passed
         * through unchanged.
         */
        public final PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent notificationIntent, int flags) {
            PendingIntent pendingIntentActivity;
            // From API 31 the caller's flags are combined with FLAG_IMMUTABLE
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntentActivity = PendingIntent.getActivity(context, requestCode, notificationIntent, flags | 67108864);
            } else {
                pendingIntentActivity = PendingIntent.getActivity(context, requestCode, notificationIntent, flags);
            }
            return pendingIntentActivity;
        }

        /**
         * Same API 31 rule as the activity variant: FLAG_IMMUTABLE is added to the flags there,
         * which are passed through below it.
         */
        public final PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent notificationIntent, int flags) {
            PendingIntent pendingIntentBroadcast;
            // From API 31 the caller's flags are combined with FLAG_IMMUTABLE
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntentBroadcast = PendingIntent.getBroadcast(context, requestCode, notificationIntent, flags | 67108864);
            } else {
                pendingIntentBroadcast = PendingIntent.getBroadcast(context, requestCode, notificationIntent, flags);
            }
            return pendingIntentBroadcast;
        }
    }
}
