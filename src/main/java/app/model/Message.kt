/*
 * Describes one message as a data class whose equality, hash and copy cover every primary
 * constructor field. It adds secondary constructors for common shapes, a lazily joined plain text
 * and a check for a server-confirmed system interrupt.
 */
package app.model

import java.time.Instant
import java.util.UUID

data class Message(
    val id: String,
    val role: MessageRole,
    val author: String,
    val content: List<MessagePart>,
    val sentAt: Instant,
    val semanticType: String? = null,
    val sourceUUID: String? = null,
    val queueSourceUUID: String? = null,
    val stopReason: String? = null,
    val sequenceNumber: Int? = null,
    val canonicalMessageID: String? = null,
    val identity: ConversationMessageIdentity = ConversationMessageIdentity(),
    val sourceTimestamp: Instant? = null,
    val timelineOrder: String? = null,
    val turnID: String? = null,
    val rawBody: String? = null,
    val thinkingText: String? = null,
    val isThinkingStreaming: Boolean = false,
    val thinkingStreamOwnerID: String? = null,
    val thinkingStreamBlockIndex: Int? = null,
    val systemEvent: ContextEvent? = null,
    val voiceIdentity: ConversationVoiceMessageIdentity? = null,
    val endTurnSequenceNumber: Int? = null,
    val interruptEvidence: SettlementState? = null,
    val isHistoricalInterrupt: Boolean = false,
    val interruptRequestSequenceNumber: Int? = null,
    val localInterruptUserID: String? = null,
    val localInterruptUserSourceUUID: String? = null,
    val turnFailure: TurnFailure? = null,
    val contentBlockRecovery: Any? = null,
    val sentByQbot: Boolean = false
) {
    /**
     * Uses the UUID's string form as the id and puts the body in a single MarkdownBlock, and every
     * other field keeps its default.
     */
    constructor(
        uuid: UUID,
        role: MessageRole,
        author: String,
        body: String,
        sentAt: Instant
    ) : this(
        id = uuid.toString(),
        role = role,
        author = author,
        content = listOf(MarkdownBlock(body)),
        sentAt = sentAt
    )

    /**
     * Like the body form, but takes ready-made content parts and an optional semantic type.
     */
    constructor(
        uuid: UUID,
        role: MessageRole,
        author: String,
        content: List<MessagePart>,
        sentAt: Instant,
        semanticType: String? = null
    ) : this(
        id = uuid.toString(),
        role = role,
        author = author,
        content = content,
        sentAt = sentAt,
        semanticType = semanticType
    )

    /**
     * Takes an id string as is instead of a UUID, wraps the body in one MarkdownBlock and also
     * sets the two source UUID fields.
     */
    constructor(
        id: String,
        role: MessageRole,
        author: String,
        body: String,
        sentAt: Instant,
        semanticType: String? = null,
        sourceUUID: String? = null,
        queueSourceUUID: String? = null
    ) : this(
        id = id,
        role = role,
        author = author,
        content = listOf(MarkdownBlock(body)),
        sentAt = sentAt,
        semanticType = semanticType,
        sourceUUID = sourceUUID,
        queueSourceUUID = queueSourceUUID
    )

    /**
     * Computed once per instance on first read and left out of equality. MarkdownBlock parts give
     * their text and all others give an empty string, so Markdown a, a non-Markdown part and
     * Markdown b give a, two line breaks, then b, and empty content gives an empty string.
     */
    val text: String by lazy {
        content.joinToString("\n") { part ->
            when (part) {
                is MarkdownBlock -> part.text
                else -> ""
            }
        }
    }

    fun visitMarkdownBlocks() {
        content.forEach { part ->
            if (part is MarkdownBlock) {
                // Markdown blocks need no further handling here.
            }
        }
    }

    /**
     * A null semantic type gives false, and the type matches in any letter case, but the result is
     * true only when the interrupt evidence is SERVER_CONFIRMED.
     */
    val isSystemInterrupt: Boolean
        get() = semanticType.equals("system.interrupt", ignoreCase = true) && interruptEvidence == SettlementState.SERVER_CONFIRMED
}
