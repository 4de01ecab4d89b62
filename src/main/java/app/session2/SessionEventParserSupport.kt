package app.session2

import app.model.Message
import app.model.Message2
import app.model.MessageRole
import com.alnevio.mobile.data.repositories.ConversationSupport
import com.alnevio.mobile.data.repositories.SessionEventDTO
import java.time.Instant

/*
 * What SessionEventParser2 reads from the event DTO and the model under its own names, over the
 * DTO's members: the DTO builds its messages as Message2, the stream event carries the timeline's
 * Message.
 */

/** A copy of the list that later changes to the source do not reach. */
internal fun <T> List<T>.copySafe(): List<T> = toList()

/** The payload's own type, else the event type. */
internal fun SessionEventDTO.payloadType(): String = ApprovalCardParser.asString(payload["type"]) ?: eventType

/** [message] with the DTO's content recovery reason (withContentRecovery over the timeline's Message). */
internal fun SessionEventDTO.resolveMessage(message: Message?): Message? {
    val recovery = contentRecoveryReason() ?: return message
    val base = message ?: Message(
        id = eventId,
        role = MessageRole.SYSTEM,
        author = "System",
        content = emptyList(),
        sentAt = try {
            ApprovalCardParser.parseTimestamp(createdAt)
        } catch (e: TimestampParseException) {
            return message
        },
        semanticType = "system.content_block_recovery",
        sourceUUID = ApprovalCardParser.asString(payload["uuid"]),
    )
    return base.copy(contentBlockRecovery = recovery)
}

/**
 * The message the event carries, as the timeline's Message: an approval, a question, its answers,
 * a plan exit, a tool use, else the event's own content; none for internal notices.
 */
internal fun ConversationSupport.toThreadMessage(dto: SessionEventDTO): Message? {
    if (dto.isInternalNotice()) return null
    val type = dto.payloadType()
    // An unparsable creation time falls back to now, as the DTO's own events do.
    val timestamp = try {
        ApprovalCardParser.parseTimestamp(dto.createdAt)
    } catch (e: Exception) {
        Instant.now()
    }
    val parsed = dto.approvalEvent() ?: dto.questionEvent() ?: dto.answersEvent() ?: dto.exitPlanEvent()
        ?: dto.toolUseEvent(dto.eventId, type, timestamp)
        ?: dto.toMessage(dto.eventId, type, timestamp, ApprovalCardParser.asString(dto.payload["uuid"]))
        ?: return null
    return dto.withTimelineMetadata(parsed).toThreadMessage()
}

/** The same message under the timeline model's fields. */
internal fun Message2.toThreadMessage(): Message = Message(
    id = messageId,
    role = role,
    author = author,
    content = content,
    sentAt = createdAt,
    semanticType = semanticType,
    sourceUUID = sourceMessageUuid,
    stopReason = stopReason,
    sequenceNumber = sequenceNumber,
    canonicalMessageID = canonicalMessageId,
    identity = identity,
    sourceTimestamp = sourceTimestamp,
    timelineOrder = timelineOrder,
    turnID = turnID,
    rawBody = rawText,
    thinkingText = thinking,
    endTurnSequenceNumber = endTurnSequenceNumber,
    turnFailure = turnFailure,
    contentBlockRecovery = contentRecovery,
)

/** Permission mode ids from a list of mode entries: plain strings, or objects naming the mode. */
internal object PermissionModeParser {
    fun extractModeIds(values: List<Any?>): List<String>? {
        val ids = values.mapNotNull { value ->
            when (value) {
                is String -> value.trim()
                is Map<*, *> -> listOf("id", "mode", "value", "key").firstNotNullOfOrNull { key ->
                    ApprovalCardParser.asString(value[key])?.trim()?.takeIf { it.isNotEmpty() }
                }
                else -> null
            }?.takeIf { it.isNotEmpty() }
        }
        return ids.takeIf { it.isNotEmpty() }
    }
}
