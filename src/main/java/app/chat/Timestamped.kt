package app.chat

import java.time.Instant

/**
 * A task-list entry (a thread or a voice conversation) with the time it is ordered by and the
 * id it is labelled with.
 */
interface Timestamped {
    val timestamp: Instant
    val label: String
}
