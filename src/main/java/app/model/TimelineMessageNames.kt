package app.model

/*
 * The timeline merge reads a message's fields under the names of the stream model (sourceUuid, rawBody,
 * thinkingText); Message2 holds them as sourceMessageUuid, rawText and thinking. Same fields, the merge's names.
 */

val Message2.sourceUuid: String? get() = sourceMessageUuid

val Message2.rawBody: String? get() = rawText

val Message2.thinkingText: String? get() = thinking

/** The text shown for the message: its markdown blocks joined by blank lines, else its own text. */
fun Message2.displayText(): String {
    val markdown = content.filterIsInstance<MarkdownBlock>()
    return if (markdown.isNotEmpty()) markdown.joinToString("\n\n") { it.text } else rawText ?: text ?: ""
}

/** A copy with fields replaced under the merge's names. */
fun Message2.copy(
    messageId: String = this.messageId,
    content: List<MessagePart> = this.content,
    stopReason: String? = this.stopReason,
    sequenceNumber: Int? = this.sequenceNumber,
    sourceUuid: String? = sourceMessageUuid,
    rawBody: String? = rawText,
    thinkingText: String? = thinking,
    endTurnSequenceNumber: Int? = this.endTurnSequenceNumber,
    identity: ConversationMessageIdentity = this.identity,
): Message2 = copy(
    messageId = messageId,
    content = content,
    stopReason = stopReason,
    sequenceNumber = sequenceNumber,
    sourceMessageUuid = sourceUuid,
    rawText = rawBody,
    thinking = thinkingText,
    endTurnSequenceNumber = endTurnSequenceNumber,
    identity = identity,
)

/** The fragment's key (delivery id and ordinal) as one string, for sets of seen fragments. */
fun MarkdownFragment.toDeliveryKey(): String = "$deliveryID#$ordinal"

/**
 * Where a message went in the timeline: the new list, the message's index in it, why it went there
 * ("known_owner", "history_owner", "canonical_snapshot", "timeline_order_anchor", "content_time_anchor"),
 * whether it was folded into an existing entry, and how many redundant entries were dropped.
 */
data class TimelinePlacement(
    val messages: List<Message2>,
    val index: Int,
    val reason: String,
    val merged: Boolean,
    val removedCount: Int,
)
