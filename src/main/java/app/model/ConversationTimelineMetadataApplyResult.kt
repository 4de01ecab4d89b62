/*
 * Pairs a message list after a metadata apply with the one updated message.
 */
package app.model

data class ConversationTimelineMetadataApplyResult(
    val messages: List<Message>,
    val updatedMessage: Message,
)
