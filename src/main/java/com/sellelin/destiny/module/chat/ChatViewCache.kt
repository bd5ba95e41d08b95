package com.sellelin.destiny.module.chat

/**
 * The open chat rooms (ChatStackView), one per chat partner, kept by the partner's user id
 * (ChatStackView.targetUserID) while RoomChatActivity is closed or floating. A session "of type t"
 * is one whose stack holds a sub view of that type: 2 live, 3 chat, 4 video date.
 */
object ChatViewCache {
    private val sessions = LinkedHashMap<String, ChatStackView>()

    fun putSession(userId: String, session: ChatStackView) {
        sessions[userId] = session
    }

    fun getSession(userId: String): ChatStackView? = sessions[userId]

    fun removeSession(userId: String): ChatStackView? = sessions.remove(userId)

    /** The first session (in the order they were opened) whose stack holds a sub view of [type]. */
    fun findSessionByType(type: Int): ChatStackView? =
        sessions.values.firstOrNull { it.hasSubViewOfType(type) }

    fun hasSessionWith(type: Int): Boolean = findSessionByType(type) != null

    fun hasSessionOfType(type: Int): Boolean = hasSessionWith(type)

    fun isInMode(type: Int): Boolean = hasSessionWith(type)

    /** True while a video date (type 4) is open. */
    fun isInVideoState(): Boolean = hasSessionWith(4)

    /** Tears down every session's sub views (each then leaves the cache) and forgets the rest. */
    fun clearAll() {
        for (session in sessions.values.toList()) {
            session.destroyAllSubViews()
        }
        sessions.clear()
    }
}
