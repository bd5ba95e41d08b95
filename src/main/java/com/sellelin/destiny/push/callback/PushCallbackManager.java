package com.sellelin.destiny.push.callback;

/**
 * Holds the listener a screen sets to follow the push connection (MTUserReceiver reports the
 * notification permission and the connection state to it).
 */
public final class PushCallbackManager {
    private static final PushCallbackManager INSTANCE = new PushCallbackManager();

    private BatteryOptCallback batteryOptCallback;

    private PushCallbackManager() {
    }

    public static PushCallbackManager getInstance() {
        return INSTANCE;
    }

    public BatteryOptCallback getBatteryOptCallback() {
        return batteryOptCallback;
    }

    public void setBatteryOptCallback(BatteryOptCallback callback) {
        this.batteryOptCallback = callback;
    }

    public interface BatteryOptCallback {
        void onNotificationStatusChanged(boolean isAccess);

        void onConnectStatusChanged(boolean isConnect);
    }
}
