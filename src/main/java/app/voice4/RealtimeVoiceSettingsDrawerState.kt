/*
 * Values shown in the voice settings drawer: the chosen voice, whether it can change, and two
 * toggles.
 */
package app.voice4

import app.realtime.VoiceConfig

data class RealtimeVoiceSettingsDrawerState(
    val selectedVoice: VoiceConfig,
    val canSelectVoice: Boolean,
    val backgroundConversationEnabled: Boolean,
    val isVoiceprintEnabled: Boolean,
)
