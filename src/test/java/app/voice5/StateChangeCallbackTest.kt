package app.voice5

import app.voice2.RealtimeVoiceAccountSettings
import app.voice2.VoiceprintProfile
import org.junit.Assert.assertEquals
import org.junit.Test

class StateChangeCallbackTest {
    private fun tapped(variant: Int, enabled: Boolean, settings: RealtimeVoiceAccountSettings): Any? {
        var sent: Any? = null
        val state = VoiceSettingsUiState(enabled, settings, EnrollmentPhase.Idle, null)
        StateChangeCallback({ value: Any? -> sent = value }, state, variant).invoke()
        return sent
    }

    @Test
    fun voiceprintEntryAsksForConsentThenARecordingBeforeTurningOn() {
        val profile = VoiceprintProfile(DoubleArray(13), DoubleArray(13), 1L)
        assertEquals(VoiceAction.OpenConsent, tapped(1, false, RealtimeVoiceAccountSettings(false, false, null)))
        assertEquals(VoiceAction.OpenEnrollment, tapped(1, false, RealtimeVoiceAccountSettings(true, false, null)))
        assertEquals(VoiceAction.TurnOn, tapped(1, false, RealtimeVoiceAccountSettings(true, false, profile)))
        assertEquals(VoiceAction.TurnOff, tapped(1, false, RealtimeVoiceAccountSettings(true, true, profile)))
        // The other variant toggles background conversation to the opposite of its current value.
        assertEquals(true, tapped(0, false, RealtimeVoiceAccountSettings.DEFAULT_SETTINGS))
    }
}
