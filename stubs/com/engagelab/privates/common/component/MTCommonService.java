// Stand-in for EngageLab MTPush (com.engagelab.privates), not served by Maven Central. The push
// service is not reached: the registration id is generated once on this device and kept in
// SharedPreferences, and the receiver base dispatches the broadcasts it receives to its callbacks.
package com.engagelab.privates.common.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service an app declares for the push SDK; the stand-in runs no push connection in it. */
public class MTCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
