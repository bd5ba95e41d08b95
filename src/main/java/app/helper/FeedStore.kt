package app.helper

import com.sellelin.destiny.utils.JsonUtils
import com.sellelin.destiny.utils.MmkvStore

/**
 * Review ("reversion") mode and the feeds the user chose not to see. The mode is the
 * androidReview flag of the system config, which ConfigHelper keeps in MMKV under
 * "MMKV_REVERSION"; isEnabled and isFilterEnabled are the same flag. The hidden ids (dynamics the
 * user marked "not interested" or reported, and reported users) are kept per user in MMKV under
 * "KEY_HIDDEN_FEED_IDS" as a JSON list, so they stay hidden after a restart.
 */
object FeedStore {

    private const val KEY_HIDDEN_FEED_IDS = "KEY_HIDDEN_FEED_IDS"

    @JvmField
    val instance: FeedStore = this

    fun isReversion(): Boolean = MmkvStore.getBoolean("MMKV_REVERSION", "MMKV_REVERSION", false)

    fun isEnabled(): Boolean = isReversion()

    fun isFilterEnabled(): Boolean = isReversion()

    fun getFeedIds(): List<String> =
        JsonUtils.fromJsonList(MmkvStore.getString(UserRepository.getUserId(), KEY_HIDDEN_FEED_IDS), String::class.java)

    /** Adds id once; an empty id is not kept. */
    fun addFeedId(id: String) {
        if (id.isEmpty()) {
            return
        }
        val ids = getFeedIds().toMutableList()
        if (!ids.contains(id)) {
            ids.add(id)
            MmkvStore.putString(UserRepository.getUserId(), KEY_HIDDEN_FEED_IDS, JsonUtils.toJson(ids))
        }
    }

    fun addIntegerId(id: Int) {
        addFeedId(id.toString())
    }
}
