/*
 * Exposes a voice history conversation as a Timestamped item, taking its timestamp from the last
 * update time and its label from the conversation id.
 */
package app.chat

import app.model.VoiceHistoryConversation
import java.time.Instant

data class Voice(
    val conversation: VoiceHistoryConversation,
) : Timestamped {
    override val timestamp: Instant get() = conversation.updatedAt

    override val label: String get() = conversation.id
}
