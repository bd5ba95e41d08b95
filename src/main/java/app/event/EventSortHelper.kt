/*
 * Releases results in the order tags were added: only the oldest pending tag's result reaches
 * callback, posted to the main thread. A result for a later tag waits until every earlier tag is
 * removed. Delivery does not remove the tag, so removeTag must be called to advance.
 */
package app.event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 用于事件排序
 */
class EventSortHelper {
    private val pendingTags = LinkedHashMap<Int, Any?>()
    var callback: ((Int, Any?)->Unit)? = null

    @Synchronized
    fun addTag(tag: Int) {
        // Re-adding an existing tag clears its result but keeps its place in the order.
        pendingTags[tag] = null
    }

    @Synchronized
    fun checkPending() {
        if (pendingTags.isEmpty())return
        val item = pendingTags.entries.iterator().next()
        if (item.value != null) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.invoke(item.key, item.value)
            }
        }
    }

    @Synchronized
    fun removeTag(tag: Int?, notify: Boolean = true) {
        tag ?: return
        pendingTags.remove(tag)
        if (notify) checkPending()
    }

    @Synchronized
    fun setResult(tag: Int, result: Any) {
        if (pendingTags.containsKey(tag).not()) return
        pendingTags[tag] = result
        checkPending()
    }
}
