/*
 * Conversation event holding a conversation ID, with data-class equality.
 */
package app.voice3

data class MembershipCommitted(
    val conversationID: String,
) : ConversationEvent
