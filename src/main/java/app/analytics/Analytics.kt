package app.analytics

import app.analytics.tracker.EventTracker
import org.json.JSONObject

/** Failures worth counting, sent to the event sink like every other analytics event. */
object Analytics {

    /** An exception reported as the event "exception" with its client and service messages. */
    fun logException(clientMessage: String, serviceMessage: String) {
        val properties = JSONObject()
        properties.put("clientMessage", clientMessage)
        properties.put("serviceMessage", serviceMessage)
        EventTracker.INSTANCE.trackEvent("exception", properties)
    }
}
