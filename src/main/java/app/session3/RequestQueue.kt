package app.session3

/**
 * The ask-user prompts with options that a conversation waits on, as (thread id, request id) pairs in
 * the order they were seen. It holds [capacity] pairs at most (the oldest goes first), and it takes a
 * pair again when a refresh sees the same prompt again.
 */
class RequestQueue(private val capacity: Int) {
    private val entries = ArrayDeque<Pair<String, String>>()

    @Synchronized
    fun put(threadId: String, requestID: String) {
        entries.addLast(threadId to requestID)
        while (entries.size > capacity) entries.removeFirst()
    }

    /** Drops the oldest entry for this prompt. */
    @Synchronized
    fun remove(threadId: String, requestID: String) {
        entries.remove(threadId to requestID)
    }

    /** Drops every entry for this prompt: an answered prompt waits on nothing. */
    @Synchronized
    fun cancelAll(threadId: String, requestID: String) {
        entries.removeAll { it.first == threadId && it.second == requestID }
    }
}
