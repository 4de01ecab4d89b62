/*
 * Holds a voice message's ID, optional client turn and provider item IDs, and scheduler flag.
 */
package app.model

data class ConversationVoiceMessageIdentity(
    val messageID: String,
    val clientTurnID: String?,
    val providerItemID: String?,
    val isSchedulerResult: Boolean
)
