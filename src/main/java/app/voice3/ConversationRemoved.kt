/*
 * Conversation event that carries only the removed conversation's ID. Equality and hashing depend
 * on that ID alone, so two separate instances with the same ID compare equal.
 */
package app.voice3

import app.bridge.StringFormatter

class ConversationRemoved(
    val conversationID: String,
) : ConversationEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationRemoved) return false
        if (conversationID != other.conversationID) return false
        return true
    }

    override fun hashCode(): Int {
        return conversationID.hashCode()
    }

    override fun toString(): String {
        return StringFormatter.wrapValue("Removed(conversationID=", conversationID, ")")
    }
}
