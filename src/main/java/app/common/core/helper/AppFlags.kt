package app.common.core.helper

/**
 * Switches of features this version ships closed. isEnabled is the friend-room table collage
 * (TableCollageService): the friend room answers "version not open" (RoomFloatingWindow), so the
 * service that keeps its table invitations while the app is in the background stays off.
 */
object AppFlags {

    private const val FRIEND_ROOM_OPEN = false

    fun isEnabled(): Boolean = FRIEND_ROOM_OPEN
}
