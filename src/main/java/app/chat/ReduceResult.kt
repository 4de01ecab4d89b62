package app.chat

import app.diagnostics.LogLevel
import app.model.Message

/**
 * What the message reducer makes of one incoming message: the thread's new message list (null when
 * the message changes nothing), the message that is active after it, the log line that tells which
 * rule applied, and the source uuid whose covered placeholder is to be removed.
 */
data class ReduceResult(
    val messages: List<Message>? = null,
    val activeMessageID: String? = null,
    val logMessage: String? = null,
    val logLevel: LogLevel? = null,
    val coveredMessageUUIDForRemove: String? = null,
)
