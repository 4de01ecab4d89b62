/*
 * Keeps cached threads by thread id and appends those that pass matchesScope after a freshly
 * loaded list. Each merge first drops every cached entry whose id the fresh list already holds.
 * Synchronized on the instance.
 */
package app.chat

import app.model.ConversationThread
import app.model.SessionScope

class MergedTaskCache {
    val items = LinkedHashMap<String, ConversationThread>()

    @Synchronized
    fun merge(scope: SessionScope, list: List<ConversationThread>): List<ConversationThread> {
        if (!items.isEmpty()) {
            // Entries that the fresh list already contains are no longer needed here.
            val activeIds = HashSet<String>()
            for (thread in list) {
                activeIds.add(thread.threadId)
            }
            items.keys.removeAll(activeIds)
        }

        // Nothing cached is left, so the caller's own list comes back unchanged.
        if (items.isEmpty()) return list

        val merged = LinkedHashMap<String, ConversationThread>()
        // A repeated id in the list keeps its first position but takes its last value.
        for (thread in list) { merged[thread.threadId] = thread }
        for ((id, thread) in items) {
            if (matchesScope(thread, scope)) {
                merged.putIfAbsent(id, thread)
            }
        }
        return merged.values.toList()
    }
}
