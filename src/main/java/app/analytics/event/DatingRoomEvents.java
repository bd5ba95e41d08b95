/*
 * Builds JSON analytics payloads for dating-room activity and passes each one to
 * EventTracker.sendEvent under a fixed event name. Most senders start from buildRoomObject, which
 * fills the six shared room keys, and then add their own keys before sending. reportCollageTable
 * is the exception and builds its object from scratch. Every sender except orderSong and
 * chooseSong catches any Exception and drops it, so a failed report never reaches the caller;
 * those two declare JSONException and let it propagate. Callers reach all of this through the
 * single static instance.
 */
package app.analytics.event;

import app.analytics.tracker.EventTracker;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata
public final class DatingRoomEvents {
    /**
     * Shared sender. The class holds no fields, so this one object can serve every caller.
     */
    public static final DatingRoomSender instance = new DatingRoomSender(null);

    @Metadata
    public static final class DatingRoomSender {
        private DatingRoomSender() {
        }

        /**
         * The marker argument is ignored and the call only delegates to the private constructor;
         * instance is created this way with null.
         */
        public DatingRoomSender(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Maps a scene code to a label. 6 and 7 each get their own label, while 5 and every other
         * value, including 0 and negatives, fall back to one shared label. For example,
         * getSceneLabel(9) returns exactly what getSceneLabel(5) returns.
         */
        public final String getSceneLabel(int sceneType) {
            String label;
            if (sceneType != 5) {
                if (sceneType != 6) {
                    if (sceneType != 7) {
                        label = "分享房间";
                    } else {
                        label = "僚机邀请";
                    }
                } else {
                    label = "闺蜜邀请";
                }
            } else {
                label = "分享房间";
            }
            return label;
        }

        /**
         * Builds its payload without buildRoomObject, so collage_table carries none of the room
         * keys. The three flags are stored as is_vip, is_partner and is_free in that order. A null
         * failure or targetScene drops that key, because org.json removes a key that is put with
         * null.
         */
        public final void reportCollageTable(int targetUserId, String toUserGender, String toUserName, boolean isAudienceKing, boolean isSisterFriend, boolean isDoubleFree, boolean isSuccess, String failure, String targetScene) {
            try {
                JSONObject data = new JSONObject();
                data.put("to_user_id", targetUserId);
                data.put("to_user_gender", toUserGender);
                data.put("to_user_nickname", toUserName);
                data.put("is_vip", isAudienceKing);
                data.put("is_partner", isSisterFriend);
                data.put("is_free", isDoubleFree);
                data.put("is_success", isSuccess);
                data.put("failure_reason", failure);
                data.put("target_scene", targetScene);
                // Any exception thrown by put or by sendEvent lands in the empty catch, so the
                // caller cannot tell whether the event went out.
                EventTracker.INSTANCE.sendEvent("collage_table", data);
            } catch (Exception e) {
            }
        }

        /**
         * Nobody has been counted when a room is created, so the base object is built with zero
         * girls, zero boys and an empty enter_way.
         */
        public final void createGirlDatingRoom(String roomID, String creatorID, String creatorNickname) {
            try {
                EventTracker.INSTANCE.sendEvent("create_girl_dating_room", buildRoomObject(roomID, creatorID, creatorNickname, 0, 0, ""));
            } catch (Exception e) {
            }
        }

        /**
         * Uses the same zero-count, empty-enter_way base as createGirlDatingRoom and adds
         * room_name on top.
         */
        public final void postGirlDatingRoom(String roomID, String creatorID, String creatorNickname, String roomName) {
            try {
                JSONObject postRoom = buildRoomObject(roomID, creatorID, creatorNickname, 0, 0, "");
                postRoom.put("room_name", roomName);
                EventTracker.INSTANCE.sendEvent("post_girl_dating_room", postRoom);
            } catch (Exception e) {
            }
        }

        /**
         * Sends only the shared room keys, carrying the caller's current counts and entry route.
         */
        public final void enterGirlDatingRoom(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String enterWay) {
            try {
                JSONObject roomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, enterWay);
                EventTracker.INSTANCE.sendEvent("enter_girl_dating_room", roomObject);
            } catch (Exception e) {
            }
        }

        /**
         * Adds total_duration, has_online and has_send_gift to the room keys. duration is put as a
         * long exactly as passed, so its unit is whatever the caller measured.
         */
        public final void leaveGirlDatingRoom(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String enterWay, long duration, boolean hasOnline, boolean has_send_gift) {
            try {
                JSONObject roomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, enterWay);
                roomObject.put("total_duration", duration);
                roomObject.put("has_online", hasOnline);
                roomObject.put("has_send_gift", has_send_gift);
                EventTracker.INSTANCE.sendEvent("leave_girl_dating_room", roomObject);
            } catch (Exception e) {
            }
        }

        /**
         * Adds online_position to the shared room keys.
         */
        public final void goOnlineGirlDatingRoom(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String enterWay, String onlinePosition) {
            try {
                JSONObject roomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, enterWay);
                roomObject.put("online_position", onlinePosition);
                EventTracker.INSTANCE.sendEvent("go_online_girl_dating_room", roomObject);
            } catch (Exception e) {
            }
        }

        /**
         * Shaped like leaveGirlDatingRoom, but the payload carries online_position and no
         * has_online.
         */
        public final void goOfflineGirlDatingRoom(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String enterWay, long duration, boolean has_send_gift, String onlinePosition) {
            try {
                JSONObject roomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, enterWay);
                roomObject.put("online_position", onlinePosition);
                roomObject.put("total_duration", duration);
                roomObject.put("has_send_gift", has_send_gift);
                EventTracker.INSTANCE.sendEvent("go_offline_girl_dating_room", roomObject);
            } catch (Exception e) {
            }
        }

        /**
         * openDiceGame and openMusic differ only in event name. Both send the shared room keys
         * unchanged.
         */
        public final void openDiceGame(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String enterWay) {
            try {
                JSONObject roomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, enterWay);
                EventTracker.INSTANCE.sendEvent("open_dice_game", roomObject);
            } catch (Exception e) {
            }
        }

        public final void openMusic(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String enterWay) {
            try {
                JSONObject roomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, enterWay);
                EventTracker.INSTANCE.sendEvent("open_music", roomObject);
            } catch (Exception e) {
            }
        }

        /**
         * Has no try/catch, so a JSONException from buildRoomObject or put reaches the caller.
         * enter_way is always sent empty here.
         */
        public final void orderSong(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String musicName, String order_id, String order_nickname) throws JSONException {
            JSONObject orderRoomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, "");
            orderRoomObject.put("music_name", musicName);
            orderRoomObject.put("order_id", order_id);
            orderRoomObject.put("order_nickname", order_nickname);
            EventTracker.INSTANCE.sendEvent("order_song", orderRoomObject);
        }

        /**
         * The giver and getter ids are ints, so give_id and get_id are JSON numbers, while
         * drinkWine sends its drinker id as a string.
         */
        public final void giveWine(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, int giver_id, String giveName, int getter_id, String getName, int wine_number) {
            try {
                JSONObject sendWineObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, "");
                sendWineObject.put("give_id", giver_id);
                sendWineObject.put("give_nickname", giveName);
                sendWineObject.put("get_id", getter_id);
                sendWineObject.put("get_nickname", getName);
                sendWineObject.put("wine_number", wine_number);
                EventTracker.INSTANCE.sendEvent("give_wine", sendWineObject);
            } catch (Exception e) {
            }
        }

        /**
         * Like orderSong, declares JSONException and does not catch it, so failures reach the
         * caller. enter_way is sent empty.
         */
        public final void chooseSong(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String musicName) throws JSONException {
            JSONObject chooseRoomObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, "");
            chooseRoomObject.put("music_name", musicName);
            EventTracker.INSTANCE.sendEvent("choose_song", chooseRoomObject);
        }

        /**
         * drinkerID and drinkNumber are Strings, so drinker_id and drink_number arrive as JSON
         * strings, not numbers.
         */
        public final void drinkWine(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String drinkerID, String drinkerName, String drinkNumber) {
            try {
                JSONObject drinkWineObject = buildRoomObject(roomID, creatorID, creatorNickname, girlNumber, boyNumber, "");
                drinkWineObject.put("drinker_id", drinkerID);
                drinkWineObject.put("drinker_nickname", drinkerName);
                drinkWineObject.put("drink_number", drinkNumber);
                EventTracker.INSTANCE.sendEvent("drink_wine", drinkWineObject);
            } catch (Exception e) {
            }
        }

        /**
         * Fills the six keys shared by every room event except collage_table. Callers pass 0, 0
         * and "" when the counts or route do not apply. Each call returns a new object, so callers
         * can add keys freely. A null String argument leaves its key absent, because org.json
         * removes keys put with null.
         */
        private final JSONObject buildRoomObject(String roomID, String creatorID, String creatorNickname, int girlNumber, int boyNumber, String enterWay) throws JSONException {
            JSONObject object = new JSONObject();
            object.put("room_id", roomID);
            object.put("creator_id", creatorID);
            object.put("creator_nickname", creatorNickname);
            object.put("girl_number", girlNumber);
            object.put("boy_number", boyNumber);
            object.put("enter_way", enterWay);
            return object;
        }
    }


}
