// Stand-in for the OpenInstall SDK (com.fm.openinstall), shipped by its vendor as a downloaded jar
// and not served by any registry. The install-attribution service is not reached: an install has
// no attribution data, and a wake-up reads only the parameters of the link that opened the app.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONObject;

public class OpenInstall {

    private static Context appContext;

    private OpenInstall() {
    }

    /** Keeps the application context; no attribution server is contacted. */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Reports an install without attribution (empty channel and data, no error) on the main looper. */
    public static void getInstall(AppInstallListener listener, int timeoutSeconds) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallFinish(new AppData(), null));
    }

    /**
     * When the intent carries a data URI, reports it on the main looper as AppData (channel from
     * its "channel" query parameter, data as a JSON object of the other query parameters) and
     * returns true; otherwise returns false and reports nothing.
     */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || adapter == null) {
            return false;
        }
        String channel = "";
        JSONObject data = new JSONObject();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if ("channel".equals(name)) {
                    channel = value == null ? "" : value;
                } else {
                    try {
                        data.put(name, value == null ? "" : value);
                    } catch (org.json.JSONException ignored) {
                    }
                }
            }
        }
        AppData appData = new AppData(channel, data.length() == 0 ? "" : data.toString());
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(appData));
        return true;
    }
}
