/*
 * Holds one page of conversation threads and voice conversations, together with its paging state
 * and an ordered list of session IDs. The init block copies the constructor parameters into
 * read-only properties. withThreads rebuilds a page with new threads and leaves everything else
 * unchanged. Equality and hash cover all six properties.
 */
package app.model

class ConversationThreadPage(
    threads: List<ConversationThread>,
    hasMore: Boolean,
    nextOffset: Int,
    serverReportedHasMore: Boolean?,
    voiceConversations: List<VoiceHistoryConversation> = emptyList(),
    // By default: thread session IDs first, then voice conversation session IDs.
    orderedSessionIDs: List<String> = threads.map { it.id } + voiceConversations.map { it.id }
) {
    val threads: List<ConversationThread>
    val hasMore: Boolean
    val nextOffset: Int
    val serverReportedHasMore: Boolean?
    val voiceConversations: List<VoiceHistoryConversation>
    val orderedSessionIDs: List<String>
    // Passes the existing orderedSessionIDs through instead of recomputing the default, so the
    // order does not follow the new threads. For example, threads a and b with voice v give a, b,
    // v, and withThreads of just b still reports a, b, v.
    fun withThreads(updated: List<ConversationThread>): ConversationThreadPage {
        return ConversationThreadPage(updated, hasMore, nextOffset, serverReportedHasMore, voiceConversations, orderedSessionIDs)
    }

    override fun toString(): String {
        return "ConversationThreadPage(threads=" + threads + ", hasMore=" + hasMore + ", nextOffset=" + nextOffset + ", serverReportedHasMore=" + serverReportedHasMore + ", voiceConversations=" + voiceConversations + ", orderedSessionIDs=" + orderedSessionIDs + ")"
    }

    override fun hashCode(): Int {
        var result = threads.hashCode()
        result = 31 * result + hasMore.hashCode()
        result = 31 * result + nextOffset
        // A null serverReportedHasMore contributes 0 to the hash.
        result = 31 * result + (if (serverReportedHasMore == null) 0 else serverReportedHasMore.hashCode())
        result = 31 * result + voiceConversations.hashCode()
        result = 31 * result + orderedSessionIDs.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationThreadPage) return false
        if (threads != other.threads) return false
        if (hasMore != other.hasMore) return false
        if (nextOffset != other.nextOffset) return false
        if (serverReportedHasMore != other.serverReportedHasMore) return false
        if (voiceConversations != other.voiceConversations) return false
        if (orderedSessionIDs != other.orderedSessionIDs) return false
        return true
    }

    // Assigns each declared property exactly once. Kotlin requires these vals, which have no
    // initializers, to be set before construction ends.
    init {
        this.threads = threads
        this.hasMore = hasMore
        this.nextOffset = nextOffset
        this.serverReportedHasMore = serverReportedHasMore
        this.voiceConversations = voiceConversations
        this.orderedSessionIDs = orderedSessionIDs
    }
}
