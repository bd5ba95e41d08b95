package app.client.core.helper

import app.helper.FeedStore

/**
 * The users the current user blocked. Blocking one (ReportUserPopup) records the user's id in
 * FeedStore, kept per user in MMKV, so the list is always there to read once a user is logged in.
 */
object BlockListManager {

    fun isLoaded(): Boolean = true

    /** The blocked users' ids; hidden feed ids that are not user ids (dynamics) are skipped. */
    fun getBlockedUserIds(): List<Int> = FeedStore.getFeedIds().mapNotNull { it.toIntOrNull() }
}
