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
    val sourceTimestamp: Instant? = null,
    val timelineOrder: String? = null,
    val turnID: String? = null,
    val sequenceNumber: Int? = null,
    /** Text of a tool result that arrives as its own message, with no content blocks. */
    val text: String? = null,
    val toolUseId: String? = null,
    val parentToolUseId: String? = null,
    val resultIndex: Int? = null,
    val toolCalls: ToolCalls = ToolCalls(),
    /** Message id of the user message a system interrupt cut short. */
    val interruptTarget: String? = null,
    val sourceParentMessageUuid: String? = null,
    /** The model's thinking that came with the message, blocks joined by blank lines. */
    val thinking: String? = null,
    /** The ids and fragments by which this message replaces or matches other copies of it. */
    val identity: ConversationMessageIdentity = ConversationMessageIdentity(),
    /** The message's text as sent, for a message of text alone. */
    val rawText: String? = null,
    /** Why more content may still come after this message, when it looked final. */
    val contentRecovery: ContentRecoveryReason? = null,
    /** The canonical id of the message this one is a copy or update of. */
    val canonicalMessageId: String? = null,
    /** Where the message came from (a device or client label), when its sources agree on one. */
    val originLabel: String? = null,
    /** Sequence number of the end_turn event that closed the turn this message belongs to. */
    val endTurnSequenceNumber: Int? = null,
) {
    /** A source timestamp anchors the message in the timeline even without a timeline order. */
    val hasTimelineAnchor: Boolean
        get() = sourceTimestamp != null

    fun isUserTurn(): Boolean = role == MessageRole.USER

    /** The tool uses this message made, and the results already seen for them. */
    data class ToolCalls(
        val toolUseIds: Set<String> = emptySet(),
        val results: List<ToolCallResult> = emptyList(),
    )

    data class ToolCallResult(val toolUseId: String, val resultIndex: Int)
}
