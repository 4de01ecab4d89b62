/*
 * Holds automation ids for composer elements, each with a default string except the root id, which
 * defaults to null.
 */
package app.chat

data class ComposerAutomation(
    val rootAutomationId: String? = null,
    val inputAutomationId: String = "composer.input",
    val modelAutomationId: String = "composer.modelRow",
    val realtimeVoiceEntryAutomationId: String = "composer.realtimeVoiceButton",
    val realtimeVoiceMuteAutomationId: String = "composer.voiceButton",
    val realtimeVoiceEndAutomationId: String = "realtimeVoice.endButton",
)
