package app.voice2

import kotlinx.coroutines.flow.StateFlow

/** Realtime voice settings as the settings screen reads and changes them; each setter returns whether the change was stored. */
interface ToggleListener {
    fun getBackgroundConversationEnabled(): StateFlow<Boolean>

    fun getSelectedVoice(): StateFlow<String>

    fun getAccountSettings(): StateFlow<RealtimeVoiceAccountSettings>

    fun setBackgroundConversationEnabled(value: Boolean): Boolean

    fun selectVoice(value: String): Boolean

    fun setVoiceprintEnabled(value: Boolean): Boolean
}
