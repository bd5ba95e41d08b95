// Stand-in for the app's REST server (written from the app's calls): the status of a friend room
// (RoomStatusApi friend-room/get-room-status), which an invite link to a room asks before opening
// it, and whether an invite to one has ended (friend-room/get-invite-record-status). The rooms are State.friendRooms (DestinyServer.addFriendRoom).
package destinyserver;

import java.util.Map;

final class RoomStatusArea {
    private RoomStatusArea() {}

    static void register(DestinyServer server) {
        server.on("friend-room/get-room-status", RoomStatusArea::roomStatus);
        server.on("friend-room/get-invite-record-status", RoomStatusArea::inviteStatus);
    }

    /** {inviteID} -> SpellTableApplyStateBean {isEnd}: an invite to a room has ended once the room is closed or gone. */
    static Object inviteStatus(Call c) throws ApiError {
        c.user();
        Map<String, Object> room = c.state.friendRooms.get(c.requiredInt("inviteID", "The invite"));
        return Json.obj("isEnd", room == null || !Boolean.TRUE.equals(room.get("open")));
    }

    /** {friendRoomID} -> RoomStatusBean {roomStatus: 1 open, 2 closed}. */
    static Object roomStatus(Call c) throws ApiError {
        c.user();
        int roomId = c.requiredInt("friendRoomID", "The room");
        Map<String, Object> room = c.state.friendRooms.get(roomId);
        if (room == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This room does not exist");
        }
        return Json.obj("roomStatus", Boolean.TRUE.equals(room.get("open")) ? 1 : 2);
    }
}
