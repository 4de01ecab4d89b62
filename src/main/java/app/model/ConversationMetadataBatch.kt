/*
 * Threads with known unread ids; withThreads replaces only the thread list.
 */
package app.model

data class ConversationMetadataBatch(
    val threads: List<ConversationThread>,
    val unreadKnownIds: Set<String>,
) {
    fun withThreads(threads: List<ConversationThread>): ConversationMetadataBatch = copy(threads = threads)
}
