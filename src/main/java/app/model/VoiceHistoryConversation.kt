package app.model

import java.time.Instant

/**
 * Defaults describe an unpinned, unarchived conversation with sequence number 0.
 */
data class VoiceHistoryConversation(
    val id: String,
    val locale: String? = null,
    val title: String? = null,
    val currentSequenceNumber: Long = 0,
    val createdAt: Instant,
    val updatedAt: Instant,
    val isPinned: Boolean = false,
    val isArchived: Boolean = false,
) {
    /** [isArchived] and [isPinned] under the names the local session page reads them by. */
    val archived: Boolean get() = isArchived
    val pinned: Boolean get() = isPinned
}
