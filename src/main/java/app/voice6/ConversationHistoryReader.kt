package app.voice6

import app.chat.SessionController
import app.model.Message
import app.voice3.MessageKind

/**
 * An attached conversation's message as a voice timeline message: its text, its sequence number (0 when it has
 * none, which the timeline sorts last), its send time and its turn.
 */
internal fun Message.toVoiceMessage(): Message2 = Message2(
    id = id,
    role = role,
    kind = MessageKind.TRANSCRIPT,
    text = text,
    sequenceNumber = (sequenceNumber ?: 0).toLong(),
    createdAt = sentAt,
    clientTurnID = turnID.orEmpty(),
    canonicalMessage = null,
)

/** Resumes from the attached conversation's own messages (as voice timeline messages). */
internal suspend fun VoiceHistorySession.resumeCanonical(history: List<Message>, read: ApprovalSubmitFunction) =
    resumeCanonical(history.map { it.toVoiceMessage() }, read)

/**
 * The text the attached conversation now holds for [message] (the conversation message of the same id); null when the
 * conversation holds no such message or it has no text.
 */
internal fun SessionController.readConversationContent(message: Message2): String? =
    getActiveSession()?.messages?.firstOrNull { it.id == message.id }?.text?.takeIf { it.isNotBlank() }

/** The result of a typed voice turn: the text sent, whether it failed, and the message shown for a failure. */
typealias TypedTurnResult = (String, Boolean, String?) -> Unit
