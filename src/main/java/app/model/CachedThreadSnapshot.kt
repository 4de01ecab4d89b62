/*
 * Holds a conversation thread with its latest event position and answered request IDs.
 */
package app.model

data class CachedThreadSnapshot(
    val thread: ConversationThread,
    val latestSequenceNumber: Int?,
    val latestEventID: String?,
    val answeredRequestIDs: Set<String>,
    val hasCachedEvents: Boolean,
)
