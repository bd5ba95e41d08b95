/*
 * Single shared object that event classes call to record a named event with JSON properties;
 * trackEvent forwards both arguments to sendEvent unchanged.
 */
package app.analytics.tracker;

import kotlin.Metadata;

import org.json.JSONObject;

@Metadata
public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public final void trackEvent(String eventName, JSONObject properties) {
        sendEvent(eventName, properties);
    }

    public final void setUserId(String uid) {
    }

    public final void sendEvent(String eventName, JSONObject properties) {
    }
}
