// Stand-in for the app's REST server (written from the app's calls): the push receipts. When a
// video-chat invitation (or its cancel) arrives by push, MTUserReceiver tells the server it arrived
// (ChatApi live/set-push-receive-time, live/set-callback-receive-time); the receipts stay with the
// receiving account (Account.pushReceipts).
package destinyserver;

final class PushArea {
    private PushArea() {}

    static void register(DestinyServer server) {
        server.on("live/set-push-receive-time", PushArea::setPushReceiveTime);
        server.on("live/set-callback-receive-time", PushArea::setCallbackReceiveTime);
    }

    /** {roomID, type, isInApp (1 in the app, 2 in the background)} -> {}. */
    static Object setPushReceiveTime(Call c) throws ApiError {
        Account me = c.user();
        String roomId = c.required("roomID", "The room");
        me.pushReceipts.add(Json.obj("kind", "push", "roomID", roomId, "type", c.integer("type", 0),
                "isInApp", c.integer("isInApp", 0), "time", c.state.now()));
        return Json.obj();
    }

    /** {rtcRoomID, targetUserID, type} -> {}: the receipt of an automatic call-back. */
    static Object setCallbackReceiveTime(Call c) throws ApiError {
        Account me = c.user();
        String roomId = c.required("rtcRoomID", "The room");
        me.pushReceipts.add(Json.obj("kind", "callback", "rtcRoomID", roomId, "targetUserID", c.str("targetUserID", ""),
                "type", c.integer("type", 0), "time", c.state.now()));
        return Json.obj();
    }
}
