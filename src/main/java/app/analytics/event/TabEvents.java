/*
 * Sends a click_tab_btn event through EventTracker.trackEvent carrying the caller's click_type.
 * Any exception is swallowed, so a failed report never reaches the caller; a null click_type drops
 * the key, since org.json removes keys put with null.
 */
package app.analytics.event;

import app.analytics.tracker.EventTracker;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

@Metadata
public final class TabEvents {
    public static final TabSender instance = new TabSender(null);

    @Metadata
    public static final class TabSender {
        private TabSender() {
        }

        public TabSender(DefaultConstructorMarker marker) {
            this();
        }

        public final void clickTabButton(String click_type) {
            try {
                JSONObject clickTabButton = new JSONObject();
                clickTabButton.put("click_type", click_type);
                EventTracker.INSTANCE.trackEvent("click_tab_btn", clickTabButton);
            } catch (Exception e) {
            }
        }
    }


}
