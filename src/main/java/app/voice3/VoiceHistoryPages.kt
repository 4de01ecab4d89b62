package app.voice3

import app.model.ConversationMessagePage
import app.model.Message
import app.model.Message2
import app.model.MessageRole

/**
 * A voice conversation's message page as its timeline page: each message as a stored message of [conversationId],
 * grouped into turns by its turn id (a message without one is its own turn). A turn's sequence number is its lowest
 * positive one, and it is anchored when it holds a user message; turns and their messages are in timeline order.
 */
internal fun ConversationMessagePage.toConversationState(conversationId: String): VoiceHistoryTimelinePage {
    val stored = messages.map { it.toStoredVoiceMessage(conversationId) }
    val turns = stored.groupBy { it.clientTurnID }.map { (turnId, turnMessages) ->
        VoiceHistoryTimelineTurn(
            clientTurnId = turnId,
            sequenceNumber = turnMessages.map { it.sequenceNumber }.filter { it > 0L }.minOrNull() ?: 0L,
            hasUserAnchor = turnMessages.any { it.role == MessageRole.USER },
            messages = turnMessages.sortedWith(compareBy({ it.sortedTimelineSequenceKey }, { it.createdAt })),
        )
    }.sortedWith(compareBy({ it.sortedTimelineSequenceKey }, { it.acceptedAt }))
    return VoiceHistoryTimelinePage(turns, hasMore, (nextAfterSequenceNumber ?: 0).toLong())
}

/** One conversation message as a stored voice message; a scheduler projection keeps its kind. */
private fun Message.toStoredVoiceMessage(conversationId: String): VoiceHistoryStoredMessage =
    VoiceHistoryStoredMessage(
        id = id,
        conversationID = conversationId,
        clientMessageID = sourceUUID ?: id,
        sequenceNumber = (sequenceNumber ?: 0).toLong(),
        role = role,
        clientTurnID = turnID ?: id,
        messageKind = if (semanticType == MessageKind.ASSISTANT_SCHEDULER_PROJECTION.rawValue) {
            MessageKind.ASSISTANT_SCHEDULER_PROJECTION
        } else {
            MessageKind.TRANSCRIPT
        },
        text = text,
        providerItemID = null,
        createdAt = sentAt,
        canonicalMessage = Message2(
            messageId = id,
            role = role,
            author = author,
            content = content,
            createdAt = sentAt,
            semanticType = semanticType,
            sourceMessageUuid = sourceUUID,
            stopReason = stopReason,
            sourceTimestamp = sourceTimestamp,
            timelineOrder = timelineOrder,
            turnID = turnID,
            sequenceNumber = sequenceNumber,
        ),
    )
