/*
 * Holds one voice history message with its sequence number, client turn id and an optional
 * app.model.Message2 counterpart.
 */
package app.voice6

import app.voice3.MessageKind
import app.model.MessageRole
import java.time.Instant

data class Message2(
    val id: String,
    val role: MessageRole,
    val kind: MessageKind,
    val text: String,
    val sequenceNumber: Long,
    val createdAt: Instant,
    val clientTurnID: String,
    val canonicalMessage: app.model.Message2?,
)
