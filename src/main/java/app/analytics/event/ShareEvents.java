/*
 * Sends one share_event to the shared EventTracker describing the shared target, its owner and the
 * share way, discarding any exception from building or sending.
 */
package app.analytics.event;

import app.analytics.tracker.EventTracker;
import kotlin.Metadata;

import org.json.JSONObject;

/**
 * <p>
 * 分享的事件
 * </p>
 */
@Metadata
public final class ShareEvents {
    public static final Companion INSTANCE = new Companion();

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public final void shareEvent(String targetEvent, int targetId, int targetUserId, String targetUserGender,
                String targetUserNickname, String shareWay) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("target_event", targetEvent);
                jsonObject.put("target_id", targetId);
                jsonObject.put("target_user_id", targetUserId);
                jsonObject.put("target_user_gender", targetUserGender);
                jsonObject.put("target_user_nickname", targetUserNickname);
                // A null string argument leaves its key out, because put with a null value removes
                // the mapping.
                jsonObject.put("share_way", shareWay);
                EventTracker.INSTANCE.sendEvent("share_event", jsonObject);
            } catch (Exception ignored) {
            }
        }
    }
}
