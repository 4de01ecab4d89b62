/*
 * Value record of one voice-history message; providerItemID and sourceSchedulerMessageID are
 * nullable, and the latter defaults to null.
 */
package app.voice3

import app.model.MessageRole

data class VoiceHistoryMessage(
    val clientMessageID: String,
    val role: MessageRole,
    val clientTurnID: String,
    val messageKind: MessageKind,
    val text: String,
    val providerItemID: String?,
    val sourceSchedulerMessageID: String? = null,
)
