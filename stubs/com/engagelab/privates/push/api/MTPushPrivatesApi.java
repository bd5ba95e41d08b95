// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
package com.engagelab.privates.push.api;

import android.content.Context;

import com.engagelab.privates.core.api.MTCorePrivatesApi;

public class MTPushPrivatesApi {

    private MTPushPrivatesApi() {
    }

    /** Starts the push stand-in: registers this device's id (generated once, then kept). */
    public static void init(Context context) {
        if (context != null) {
            MTCorePrivatesApi.register(context);
        }
    }
}
