/*
 * Carries a message id, its channel and its text together.
 */
package app.voice4

data class RealtimeVoiceSchedulerUpdate(
    val messageId: String,
    val channel: DeepLinkCallback,
    val text: String
)
