/*
 * Reports social actions as the follow, handle_user and send_im events to the shared EventTracker.
 * Each method builds a fresh JSON object, and any exception from building or sending is discarded,
 * so callers never see a failure.
 */
package app.analytics.event;

import app.analytics.tracker.EventTracker;
import kotlin.Metadata;

import org.json.JSONObject;

/**
 * <p>
 * 关注、处理用户相关事件
 * </p>
 */
@Metadata
public final class SocialEvents {
    public static final Companion INSTANCE = new Companion();

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public final void followUser(int beFollowedUserId) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("be_followed_user_id", beFollowedUserId);
                EventTracker.INSTANCE.sendEvent("follow", jsonObject);
            } catch (Exception ignored) {
            }
        }

        public final void handleUser(int userId, String userGender, String type, String scence, String text) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("handle_user_id", userId);
                jsonObject.put("handle_user_gender", userGender);
                jsonObject.put("handle_type", type);
                jsonObject.put("handle_scence", scence);
                // handle_text is put only for non-null text; the other string fields rely on put
                // dropping a key whose value is null.
                if (text != null) {
                    jsonObject.put("handle_text", text);
                }
                EventTracker.INSTANCE.sendEvent("handle_user", jsonObject);
            } catch (Exception ignored) {
            }
        }

        /**
         * The receiver id is taken as a String here, while the other methods in this class take
         * int user ids.
         */
        public final void sendIm(String targetUid) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("receiver_id", targetUid);
                EventTracker.INSTANCE.sendEvent("send_im", jsonObject);
            } catch (Exception ignored) {
            }
        }
    }
}
