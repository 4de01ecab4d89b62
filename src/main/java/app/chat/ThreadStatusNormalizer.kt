package app.chat

import app.model.ConversationThread

/**
 * The thread with its session status in the one spelling the lists compare: trimmed, lower case,
 * `_` for `-`; a blank status counts as none. The same thread when nothing changes.
 */
fun ConversationThread.withNormalizedStatus(): ConversationThread {
    val normalized = sessionStatus?.trim()?.lowercase()?.replace('-', '_')?.takeIf { it.isNotEmpty() }
    return if (normalized == sessionStatus) this else copy(sessionStatus = normalized)
}
