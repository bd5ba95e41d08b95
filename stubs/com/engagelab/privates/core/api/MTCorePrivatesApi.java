// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
package com.engagelab.privates.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MTCorePrivatesApi {
    private static final String PREFS = "engagelab_privates";
    private static final String KEY_REGISTRATION_ID = "registration_id";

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
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
