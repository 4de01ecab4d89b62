/*
 * Saves a valid voiceprint profile as account settings, records the outcome in a shared error
 * state and returns whether saving succeeded.
 */
package app.voice5

import androidx.compose.runtime.MutableState
import app.voice2.RealtimeVoiceAccountSettings
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice2.ToggleListener
import app.voice2.VoiceprintProfile

internal class PersistSettingsAction(
    private val store: ToggleListener,
    private val errorState: MutableState<String?>,
) : suspend (VoiceprintProfile) -> Boolean {

    override suspend fun invoke(profile: VoiceprintProfile): Boolean {
        val repository = store as RealtimeVoiceSettingsRepository
        // An invalid profile is never saved and counts as a failure, so the error key still gets
        // set below.
        val saved = if (!profile.isValid) {
            false
        } else {
            repository.saveAccountSettings(
                RealtimeVoiceAccountSettings(
                    true,
                    true,
                    profile,
                )
            )
        }
        // Success clears any earlier error, and failure sets the persistence error key.
        errorState.value = if (saved) null else "realtime_voice.settings.persistence_error"
        return saved
    }
}
