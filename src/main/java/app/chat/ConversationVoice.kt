package app.chat

import app.model.VoiceHistoryConversation
import java.time.Instant

/** A voice conversation's row of the home task list, ordered by its last update. */
data class ConversationVoice(val conversation: VoiceHistoryConversation) : Timestamped {
    override val timestamp: Instant
        get() = conversation.updatedAt

    override val label: String
        get() = conversation.id
}
