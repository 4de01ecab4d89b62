/*
 * Conversation event carrying an updated conversation and a flag, `updatesTitle`, that says
 * whether the title changes. Two events are equal only when both the conversation and the flag
 * match.
 */
package app.voice3

import app.model.VoiceHistoryConversation

class ConversationUpdated(val conversation: VoiceHistoryConversation, val updatesTitle: Boolean) : ConversationEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationUpdated) return false
        if (conversation != other.conversation) return false
        if (updatesTitle != other.updatesTitle) return false
        return true
    }

    override fun hashCode(): Int {
        var result = conversation.hashCode()
        // The standard 31-multiplier combine means the same conversation with different flag
        // values hashes differently.
        result = 31 * result + updatesTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "Updated(conversation=$conversation, updatesTitle=$updatesTitle)"
    }
}
