// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
package com.engagelab.privates.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.engagelab.privates.push.api.AliasMessage;
import com.engagelab.privates.push.api.CustomMessage;
import com.engagelab.privates.push.api.NotificationMessage;
import com.engagelab.privates.push.api.PlatformTokenMessage;
import com.engagelab.privates.push.api.TagMessage;

/**
 * Dispatches the broadcasts it receives to the callbacks by action: status actions carry a boolean
 * extra EXTRA_ENABLE, message actions a Parcelable extra EXTRA_MESSAGE of the matching type.
 */
public class MTCommonReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_STATUS = "com.engagelab.privates.intent.NOTIFICATION_STATUS";
    public static final String ACTION_CONNECT_STATUS = "com.engagelab.privates.intent.CONNECT_STATUS";
    public static final String ACTION_CUSTOM_MESSAGE = "com.engagelab.privates.intent.CUSTOM_MESSAGE";
    public static final String ACTION_ALIAS_MESSAGE = "com.engagelab.privates.intent.ALIAS_MESSAGE";
    public static final String ACTION_TAG_MESSAGE = "com.engagelab.privates.intent.TAG_MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.engagelab.privates.intent.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.engagelab.privates.intent.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_DELETED = "com.engagelab.privates.intent.NOTIFICATION_DELETED";
    public static final String ACTION_PLATFORM_TOKEN = "com.engagelab.privates.intent.PLATFORM_TOKEN";
    public static final String EXTRA_ENABLE = "enable";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_NOTIFICATION_STATUS:
                onNotificationStatus(context, intent.getBooleanExtra(EXTRA_ENABLE, false));
                break;
            case ACTION_CONNECT_STATUS:
                onConnectStatus(context, intent.getBooleanExtra(EXTRA_ENABLE, false));
                break;
            case ACTION_CUSTOM_MESSAGE: {
                CustomMessage m = message(intent, CustomMessage.class);
                if (m != null) {
                    onCustomMessage(context, m);
                }
                break;
            }
            case ACTION_ALIAS_MESSAGE: {
                AliasMessage m = message(intent, AliasMessage.class);
                if (m != null) {
                    onAliasMessage(context, m);
                }
                break;
            }
            case ACTION_TAG_MESSAGE: {
                TagMessage m = message(intent, TagMessage.class);
                if (m != null) {
                    onTagMessage(context, m);
                }
                break;
            }
            case ACTION_NOTIFICATION_ARRIVED:
            case ACTION_NOTIFICATION_CLICKED:
            case ACTION_NOTIFICATION_DELETED: {
                NotificationMessage m = message(intent, NotificationMessage.class);
                if (m == null) {
                    break;
                }
                if (ACTION_NOTIFICATION_ARRIVED.equals(intent.getAction())) {
                    onNotificationArrived(context, m);
                } else if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                    onNotificationClicked(context, m);
                } else {
                    onNotificationDeleted(context, m);
                }
                break;
            }
            case ACTION_PLATFORM_TOKEN: {
                PlatformTokenMessage m = message(intent, PlatformTokenMessage.class);
                if (m != null) {
                    onPlatformToken(context, m);
                }
                break;
            }
            default:
                break;
        }
    }

    private static <T extends Parcelable> T message(Intent intent, Class<T> type) {
        Parcelable p = intent.getParcelableExtra(EXTRA_MESSAGE);
        return type.isInstance(p) ? type.cast(p) : null;
    }

    public void onNotificationStatus(Context context, boolean enable) {
    }

    public void onConnectStatus(Context context, boolean enable) {
    }

    public void onCustomMessage(Context context, CustomMessage customMessage) {
    }

    public void onAliasMessage(Context context, AliasMessage aliasMessage) {
    }

    public void onTagMessage(Context context, TagMessage tagMessage) {
    }

    public void onNotificationArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotificationClicked(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotificationDeleted(Context context, NotificationMessage notificationMessage) {
    }

    public void onPlatformToken(Context context, PlatformTokenMessage platformTokenMessage) {
    }
}
