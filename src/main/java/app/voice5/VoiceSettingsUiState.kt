/*
 * Immutable snapshot of the background-conversation flag, account settings, enrollment phase and a
 * nullable persistence error key.
 */
package app.voice5

import app.voice2.RealtimeVoiceAccountSettings

data class VoiceSettingsUiState(
    val backgroundConversationEnabled: Boolean,
    val accountSettings: RealtimeVoiceAccountSettings,
    val enrollmentPhase: EnrollmentPhase,
    val persistenceErrorKey: String?
)
