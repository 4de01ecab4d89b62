package app.model

import java.time.Instant

/**
 * A conversation message as the session timeline holds it: who sent it, its content blocks, and
 * the event metadata (semantic type, source UUID, stop reason, failure) that decides how it is
 * shown and whether it ends a turn.
 */
data class Message2(
    val messageId: String,
    val role: MessageRole,
    val author: String,
    val content: List<MessagePart>,
    val createdAt: Instant,
    val semanticType: String? = null,
    val sourceMessageUuid: String? = null,
    val stopReason: String? = null,
    val turnFailure: TurnFailure? = null,
)
