// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
// The app's server stand-in pushes a custom message to a registration id through
// pushCustomMessage, which plays the push service's side in this process.
package com.engagelab.privates.core.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.engagelab.privates.common.component.MTCommonReceiver;
import com.engagelab.privates.push.api.CustomMessage;

import java.util.UUID;

public class MTCorePrivatesApi {
    private static final String PREFS = "engagelab_privates";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /** The application that registered last: the device the push service delivers to. */
    private static Context device;

    private MTCorePrivatesApi() {
    }

    /** The id registered by MTPushPrivatesApi.init, or "" before the first init on this device. */
    public static String getRegistrationId(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Generates the registration id on the first call and returns the kept one afterwards. */
    public static synchronized String register(Context context) {
        device = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /**
     * STAND-IN ONLY: the push service delivers a custom message (its JSON content) to the device
     * registered under registrationId, as the receivers' CUSTOM_MESSAGE broadcast on the main
     * looper. Returns false when that id is not this device's.
     */
    public static synchronized boolean pushCustomMessage(String registrationId, String content) {
        Context app = device;
        if (app == null || registrationId == null || !registrationId.equals(getRegistrationId(app))) {
            return false;
        }
        Intent intent = new Intent(MTCommonReceiver.ACTION_CUSTOM_MESSAGE).setPackage(app.getPackageName())
                .putExtra(MTCommonReceiver.EXTRA_MESSAGE, new CustomMessage(UUID.randomUUID().toString(), "", content, new Bundle()));
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
